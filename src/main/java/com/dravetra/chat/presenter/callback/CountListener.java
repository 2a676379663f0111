/*
 * Single callback that reports a new integer count to its listener.
 */
package com.dravetra.chat.presenter.callback;

public interface CountListener {
    void onCountChanged(int value);
}
