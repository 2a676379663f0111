/*
 * Values of ChatMessage.subType; their declaration order fixes the ordinal that ChatMessage writes
 * into parcels.
 */
package com.dravetra.chat.conversation;

public enum MessageSubType {
    introduction,
    auto_end,
    close_chat,
    close_lost_chat,
    not_require_answer,
    close_window,
    open_window,
    start_download,
    auto_reply,
    rating,
    visitor_blocked,
    visitor_unblocked,
}
