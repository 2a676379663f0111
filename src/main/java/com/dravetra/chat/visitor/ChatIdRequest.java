/*
 * Request body that Jackson serializes through the annotated getter, so the chat id is written
 * under the chat_id key.
 */
package com.dravetra.chat.visitor;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request body identifying a chat
 */
public class ChatIdRequest {
    private final long chatId;

    public ChatIdRequest(long chatId) {
        this.chatId = chatId;
    }

    @JsonProperty("chat_id")
    public long getChatId() {
        return chatId;
    }
}
