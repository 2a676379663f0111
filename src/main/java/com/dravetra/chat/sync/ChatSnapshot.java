/*
 * Holds one conversation as fetched from the server: the chat itself, its messages, the visit
 * behind it under the key "visit", and the users it refers to, keyed by string. Each part is bound
 * by name through the constructor and returned as read.
 */
package com.dravetra.chat.sync;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dravetra.chat.visitor.VisitInfo;
import com.dravetra.chat.conversation.ChatMessage;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;

import java.util.List;
import java.util.Map;

/**
 * Unlisted keys in the payload are ignored, so only these four are kept.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatSnapshot {
    private final Conversation chat;
    private final List<ChatMessage> chatMessages;
    private final VisitInfo visitInfo;
    /**
     * Any part missing from the payload stays null, including the list and the map, so callers
     * must check before iterating.
     */
    private final Map<String, ChatUser> users;

    public ChatSnapshot(
            @JsonProperty("chat") Conversation chat,
            @JsonProperty("chat_messages") List<ChatMessage> chatMessages,
            @JsonProperty("visit") VisitInfo visitInfo,
            @JsonProperty("users") Map<String, ChatUser> users
    ) {
        this.chat = chat;
        this.chatMessages = chatMessages;
        this.visitInfo = visitInfo;
        this.users = users;
    }

    public Conversation getChat() {
        return chat;
    }

    public List<ChatMessage> getChatMessages() {
        return chatMessages;
    }

    public Map<String, ChatUser> getUsers() {
        return users;
    }

    public VisitInfo getVisitInfo() {
        return visitInfo;
    }
}
