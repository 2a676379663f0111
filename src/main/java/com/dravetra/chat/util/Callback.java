package com.dravetra.chat.util;

/**
 * Closes the screen: onComplete once an action is done, goBack at once.
 */
public interface Callback {
    void onComplete();
    void goBack();
}
