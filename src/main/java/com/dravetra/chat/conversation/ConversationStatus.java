/*
 * Values of Conversation.status; Conversation parcels them by ordinal, so their declaration order
 * matters.
 */
package com.dravetra.chat.conversation;

public enum ConversationStatus {

    work,
    lost,
    ended,
    auto_ended;
}
