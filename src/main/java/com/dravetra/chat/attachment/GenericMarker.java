package com.dravetra.chat.attachment;

/**
 * Declares no members; the type parameter is only a label for implementers.
 */
public interface GenericMarker<T> {
}
