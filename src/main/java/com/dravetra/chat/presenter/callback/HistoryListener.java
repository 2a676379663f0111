/*
 * Callback asking the host to open a past conversation; MainActivity shows it as a history chat.
 */
package com.dravetra.chat.presenter.callback;

import com.dravetra.chat.conversation.Conversation;

public interface HistoryListener {
    void openHistory(Conversation navigationEntry);
}
