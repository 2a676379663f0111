package com.dravetra.chat.presentation.chat.injection;

import android.util.Pair;

import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.attachment.ChangeType;
import com.dravetra.chat.attachment.FullSnapshotEvent;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.conversation.ConversationStatus;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.presenter.VisitorView;
import com.dravetra.chat.util.DatabaseObservables;
import com.dravetra.chat.util.SchedulerTransformers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The visitor's details: the visit data from the server, and the visitor, chat and operators as
 * they change in the database.
 */
public class ChatInfoPresenter extends ChatPresenterBase<VisitorView> {
    private final Map<String, ChatUser> users = new HashMap<>();
    private Conversation chat;

    @Override
    protected void onFirstViewAttach() {
        getViewState().firstLoad();
    }

    /**
     * The users the opening screen already knows.
     */
    public void setOperators(Map<String, ChatUser> knownUsers) {
        // Users from the opening screen go in first. Database snapshots later overwrite the same
        // keys.
        users.putAll(knownUsers);
    }

    public void loadChat(String chatId, Conversation openedChat) {
        // chat must be set before any subscription, because showUsers and both handlers read it.
        chat = openedChat;
        getViewState().loadStarted();
        // Visit info is loaded for history chats and live chats alike.
        addSubscription(chatComponent.chatRoomRepository().getChatInfo(openedChat.getApiId())
                .compose(SchedulerTransformers.singleSchedulers())
                .subscribe(details -> {
                    getViewState().loadFinished();
                    getViewState().setVisitInfo(details.getChatInfo(), details.getVisitInfo());
                }, error -> {
                    error.printStackTrace();
                    getViewState().setError(error);
                }));
        // A chat from the history (no chat id) is not followed in the database.
        if (chatId == null) {
            showUsers();
            return;
        }
        // A full snapshot is merged and shown in full. Any other event is taken as a single change
        // and applied to the map. The view hears of it only when the key is the visitor or one of
        // the current chat's operators.
        addSubscription(chatComponent.usersRepository().observeUsers().subscribe(event -> {
            if (event instanceof FullSnapshotEvent) {
                users.putAll(((FullSnapshotEvent<ChatUser>) event).getValue());
                showUsers();
                return;
            }
            ChangeEvent<ChatUser> change = (ChangeEvent<ChatUser>) event;
            DatabaseObservables.applyChange(event, users);
            if (change.getKey().equals(chat.getVisitor())) {
                getViewState().updateVisitor(change.getValue());
            } else if (chat.getOperators() != null && chat.getOperators().contains(change.getKey())) {
                getViewState().updateOperator(change);
            }
        }, Throwable::printStackTrace));
        addSubscription(chatComponent.chatRoomRepository().observeChat(chatId).subscribe(value -> {
            if (value == null) {
                return;
            }
            // previous is never null here: it starts as openedChat, which loadChat already
            // dereferenced.
            Conversation previous = chat;
            chat = value;
            getViewState().updateChat(value);
            // Operators who joined or left the chat.
            List<String> before = operatorsOf(previous);
            List<String> after = operatorsOf(value);
            // ADDED is sent only for operators whose user is known. REMOVED is sent for every
            // operator who left, carrying users.get(key), which is null for an unknown user.
            for (String key : after) {
                if (!before.contains(key) && users.containsKey(key)) {
                    getViewState().updateOperator(new ChangeEvent<>(ChangeType.ADDED, key, users.get(key)));
                }
            }
            for (String key : before) {
                if (!after.contains(key)) {
                    getViewState().updateOperator(new ChangeEvent<>(ChangeType.REMOVED, key, users.get(key)));
                }
            }
            // Only a move out of work closes the screen. Later updates from a closed chat do not
            // call it again.
            if (previous.getStatus() == ConversationStatus.work && value.getStatus() != ConversationStatus.work) {
                getViewState().setChatClosed();
            }
        }, Throwable::printStackTrace));
    }

    private void showUsers() {
        String myKey = userStorage.getUserId();
        // My name is shown only once my user is known.
        if (users.containsKey(myKey)) {
            getViewState().setMyName(users.get(myKey).getName());
        }
        if (users.containsKey(chat.getVisitor())) {
            getViewState().updateVisitor(users.get(chat.getVisitor()));
        }
        List<Pair<String, ChatUser>> operators = new ArrayList<>();
        for (String key : operatorsOf(chat)) {
            if (users.containsKey(key)) {
                operators.add(Pair.create(key, users.get(key)));
            }
        }
        getViewState().setOperators(myKey, operators);
    }

    /**
     * A null list becomes a new empty list. Otherwise the chat's own list is returned, not a copy.
     */
    private static List<String> operatorsOf(Conversation chat) {
        return chat.getOperators() != null ? chat.getOperators() : new ArrayList<>();
    }
}
