package com.dravetra.chat.util;

/**
 * Completion callback with no result or error details.
 */
public interface Callback {
    void onComplete();
    void onError();
}
