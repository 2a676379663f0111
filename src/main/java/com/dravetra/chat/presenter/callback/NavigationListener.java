/*
 * Callback that MainActivity implements to return to the root screen and refresh it with a
 * conversation.
 */
package com.dravetra.chat.presenter.callback;

import com.dravetra.chat.conversation.Conversation;

public interface NavigationListener {
    void updateNavigation(Conversation navigationEntry);
}
