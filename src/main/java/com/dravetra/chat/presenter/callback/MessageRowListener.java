/*
 * Callbacks from a chat message row: marking a message read by key, long clicks, opening file or
 * image URLs, and plain clicks.
 */
package com.dravetra.chat.presenter.callback;

import com.dravetra.chat.conversation.ChatMessage;

public interface MessageRowListener {
    void markMessageRead(String messageKey);

    void onMessageLongClicked(ChatMessage chatMessage);

    void openFile(String url);

    void openImage(String url);

    void onItemClicked();
}
