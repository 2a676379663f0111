package com.dravetra.chat.presentation.chat.injection;

import com.dravetra.chat.attachment.FullSnapshotEvent;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.di.ChatComponent;
import com.dravetra.chat.presentation.BasePresenter;
import com.dravetra.chat.presenter.DrawerView;
import com.dravetra.chat.util.ConnectionObserver;
import com.dravetra.chat.util.DatabaseObservables;
import com.dravetra.chat.util.ServiceLocator;
import com.dravetra.chat.util.UserStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * The drawer: the operator's profile and online switch, the connection state, the total of unread
 * messages and the section shown.
 */
public class NavigationPresenter extends BasePresenter<DrawerView> {
    private final UserStorage userStorage;
    private final ChatComponent chatComponent;
    private final Map<String, Conversation> chats = new HashMap<>();

    public NavigationPresenter() {
        userStorage = ServiceLocator.getAppComponent().userStorage();
        ServiceLocator.ensureChatComponent();
        chatComponent = ServiceLocator.getChatComponent();
    }

    @Override
    protected void onFirstViewAttach() {
        // The stored user is shown at once, and the observed profile replaces it as it arrives.
        getViewState().setData(userStorage.getUser());
        addSubscription(chatComponent.usersRepository().observeUser(userStorage.getUserId())
                .subscribe(user -> {
                    // Null user values are skipped, so the last profile shown stays.
                    if (user != null) {
                        getViewState().updateMyProfile(user);
                    }
                }, Throwable::printStackTrace));
        addSubscription(ConnectionObserver.observe().subscribe(getViewState()::updateConnectedState, Throwable::printStackTrace));
        addSubscription(chatComponent.chatRoomRepository().observeChats().subscribe(event -> {
            // A full snapshot replaces the map, and every other event is applied as a change.
            if (event instanceof FullSnapshotEvent) {
                chats.clear();
                chats.putAll(((FullSnapshotEvent<Conversation>) event).getValue());
            } else {
                DatabaseObservables.applyChange(event, chats);
            }
            // The total is recounted over all chats on each event, with negative counts taken as
            // zero: 3, -1 and 2 give 5.
            int unread = 0;
            for (Conversation chat : chats.values()) {
                unread += Math.max(chat.getUnreadCount(), 0);
            }
            getViewState().updateMessagesCount(unread);
        }, Throwable::printStackTrace));
        // Called only after all three subscriptions are set up.
        getViewState().onFirstLoad();
    }

    /**
     * Shows the section of the drawer item with this id.
     */
    public void showSection(int itemId) {
        getViewState().showView(itemId);
    }

    /**
     * The online switch: whether chats are offered to this operator.
     */
    public void setChatNotifications(boolean online) {
        chatComponent.usersRepository().setOnline(userStorage.getUserId(), online);
    }

    public void closeDrawer() {
        getViewState().closeDrawer();
    }
}
