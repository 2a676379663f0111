package com.dravetra.chat.presenter.callback;

import com.dravetra.chat.conversation.ChatMessage;

public interface ChatNavigationListener {
    void openChat(String conversationId);

    void openChatList(ChatMessage chatMessage);

    void openContact(String conversationId);

    void showChatError(String error);

    void refreshChats();
}
