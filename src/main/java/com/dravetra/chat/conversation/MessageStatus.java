/*
 * Values of ChatMessage.status; ChatMessage parcels them by ordinal, so reordering them changes
 * what parcels decode to.
 */
package com.dravetra.chat.conversation;

public enum MessageStatus {
    sent,
    delivered,
    read,
}
