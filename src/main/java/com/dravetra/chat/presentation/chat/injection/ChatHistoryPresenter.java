package com.dravetra.chat.presentation.chat.injection;

import com.dravetra.chat.conversation.ChatMessage;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.presenter.WidgetView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A chat from the history, read-only: its messages and users as the server kept them.
 */
public class ChatHistoryPresenter extends ChatEventPresenter<WidgetView> {
    private final Map<String, ChatUser> users = new HashMap<>();

    @Override
    protected void onFirstViewAttach() {
        getViewState().firstLoad();
    }

    public Map<String, ChatUser> getUsers() {
        return users;
    }

    public void loadHistory(Conversation chat) {
        getViewState().loadStarted();
        showDownloads();
        addSubscription(chatComponent.historyRepository().getHistoryInfo(chat.getApiId()).subscribe(snapshot -> {
            if (snapshot.getUsers() != null) {
                users.putAll(snapshot.getUsers());
            }
            getViewState().setData(userStorage.getUserId(), users, snapshot.getChat() != null ? snapshot.getChat() : chat);
            // A history chat takes no uploads, but the list needs their map before the messages.
            getViewState().setUploadProgresses(new HashMap<>());
            // The messages come in the order they were sent; their position is their key.
            Map<String, ChatMessage> messages = new LinkedHashMap<>();
            List<ChatMessage> list = snapshot.getChatMessages();
            for (int index = 0; list != null && index < list.size(); index++) {
                messages.put(String.valueOf(index), list.get(index));
            }
            getViewState().setChatMessages(messages);
            getViewState().loadFinished();
        }, error -> {
            error.printStackTrace();
            getViewState().setError(error);
        }));
    }
}
