package com.dravetra.chat.visitor;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Data sent for a chat
 */
public class CrmContact {
    private final ContactData data;
    private final Long chatId;

    /**
     * Output has the form {"chat_id": ..., "data": ...}, with data serialized from the ContactData.
     */
    public CrmContact(Long chatId, ContactData data) {
        this.chatId = chatId;
        this.data = data;
    }

    @JsonProperty("chat_id")
    public Long getChatId() {
        return chatId;
    }

    public ContactData getData() {
        return data;
    }
}
