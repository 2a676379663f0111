/*
 * Who sent a message, decoded from an integer by ordinal.
 */
package com.dravetra.chat.attachment;

/**
 * Message sender
 */
public enum MessageSender {
    MY,
    OTHERS,
    MISSED;

    /**
     * Only 0 to 2 are valid; any other value throws ArrayIndexOutOfBoundsException.
     */
    public static MessageSender valueOf(int value) {
        return MessageSender.values()[value];
    }
}
