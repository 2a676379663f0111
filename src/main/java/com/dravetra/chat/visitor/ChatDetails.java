/*
 * Pairs a chat's ChatInfo with its VisitInfo, read from the chat_info and visit keys of one JSON
 * object; with default Jackson settings a part whose key is absent stays null.
 */
package com.dravetra.chat.visitor;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Chat information
 */
public class ChatDetails {
    private final ChatInfo chatInfo;
    private final VisitInfo visitInfo;

    public ChatDetails(@JsonProperty("chat_info") ChatInfo chatInfo,
                       @JsonProperty("visit") VisitInfo visitInfo) {
        this.chatInfo = chatInfo;
        this.visitInfo = visitInfo;
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public VisitInfo getVisitInfo() {
        return visitInfo;
    }
}
