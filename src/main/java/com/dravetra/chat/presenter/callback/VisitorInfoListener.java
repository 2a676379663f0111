/*
 * Callback asking the host to show a visitor's details for a chat, with a moderator map that
 * MainActivity skips when null.
 */
package com.dravetra.chat.presenter.callback;

import java.util.Map;

import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;

public interface VisitorInfoListener {
    void openVisitorInfo(Conversation conversation, String chatId, ChatUser visitor, Map<String, ChatUser> moderators);
}
