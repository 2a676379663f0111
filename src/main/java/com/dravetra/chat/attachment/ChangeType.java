package com.dravetra.chat.attachment;

/**
 * Kinds of change to an item
 */
public enum ChangeType {
    ADDED,
    CHANGED,
    REMOVED
}
