package com.dravetra.chat.presenter.callback;

public interface ChatIdListener {
    void onChatJoined(String chatId);

    void onChatLeft(String chatId);

    void onChatRenamed(String chatId, String newName);
}
