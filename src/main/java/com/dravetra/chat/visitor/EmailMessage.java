/*
 * Request body with a chat id and a message text; Jackson writes the id under chat_id from the
 * annotated getter and the text under message from the getter name.
 */
package com.dravetra.chat.visitor;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Message e-mailed to the visitor of a chat
 */
public class EmailMessage {
    private final Long chatId;
    private final String message;

    public EmailMessage(Long chatId, String message) {
        this.chatId = chatId;
        this.message = message;
    }

    @JsonProperty("chat_id")
    public Long getChatId() {
        return chatId;
    }

    public String getMessage() {
        return message;
    }
}
