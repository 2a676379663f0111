/*
 * Single no-argument callback that MainActivity implements to end the session.
 */
package com.dravetra.chat.presenter.callback;

public interface LogoutListener {
    void logout();
}
