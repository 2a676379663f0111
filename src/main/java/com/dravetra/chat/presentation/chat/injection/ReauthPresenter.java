package com.dravetra.chat.presentation.chat.injection;

import com.dravetra.chat.conversation.ConversationStatus;
import com.dravetra.chat.di.ChatComponent;
import com.dravetra.chat.presentation.BasePresenter;
import com.dravetra.chat.presenter.MainView;
import com.dravetra.chat.util.ServiceLocator;
import com.dravetra.chat.util.UserStorage;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;

/**
 * The signed-in session behind the main screen: finds the operator's user key, shows the first
 * screen, keeps the push token registered, and ends the session when the server asks the
 * operator to log in again or the operator logs out.
 */
public class ReauthPresenter extends BasePresenter<MainView> {
    private final UserStorage userStorage;
    private ChatComponent chatComponent;

    public ReauthPresenter() {
        userStorage = ServiceLocator.getAppComponent().userStorage();
    }

    @Override
    protected void onFirstViewAttach() {
        // The component is first read here, not in the constructor, so the other methods that use
        // it need a first attach before they are called.
        ServiceLocator.ensureChatComponent();
        chatComponent = ServiceLocator.getChatComponent();
        getViewState().loadStarted();
        addSubscription(chatComponent.usersRepository().findOperatorKey().subscribe(key -> {
            // Called before the key is checked, so the loading state ends in both outcomes.
            getViewState().loadFinished();
            if (key == null) {
                getViewState().firebaseUserNotFoundError();
                return;
            }
            // Stored before the first screen is shown, so anything that reads the user id from
            // storage finds it.
            userStorage.setUserId(key);
            getViewState().firstLoaded(key);
            getViewState().showFirstScreen();
            // Push registration starts only once an operator key has been found.
            chatComponent.pushTokenManager().start();
            // The server sets the flag when the operator has to log in again.
            addSubscription(chatComponent.usersRepository().observeUser(key).subscribe(user -> {
                if (user != null && user.getReauth()) {
                    // Marked first, so the check that follows sees the logged-out state and logs
                    // out.
                    userStorage.markLoggedOut();
                    checkReauthRequired();
                }
            }, Throwable::printStackTrace));
        }, error -> {
            error.printStackTrace();
            getViewState().loadFinished();
            getViewState().fatalError();
        }));
    }

    /**
     * Opens the chat if it is still in work, else says it has ended.
     */
    public void verifyChatStatus(String chatId) {
        addSubscription(chatComponent.chatRoomRepository().getChat(chatId).subscribe(chat -> {
            // Only a chat in work opens; a missing chat, any other status, or an error all report
            // the chat as ended.
            if (chat != null && chat.getStatus() == ConversationStatus.work) {
                getViewState().gotoChat(chatId);
            } else {
                getViewState().errorChatIsClosed();
            }
        }, error -> getViewState().errorChatIsClosed()));
    }

    /**
     * After a fresh log-in a request to log in again is settled.
     */
    public void reauthenticate(String userKey) {
        chatComponent.usersRepository().setReauth(userKey, false);
    }

    public void checkReauthRequired() {
        if (userStorage.isLoggedOut()) {
            getViewState().logout();
        }
    }

    /**
     * Unregisters the push token, signs out and drops the session's objects.
     */
    public void clearSession() {
        // Not waited for: sign-out and the reset go on while the token is still being removed.
        chatComponent.pushTokenManager().stop().subscribe(v -> {
        }, Throwable::printStackTrace);
        FirebaseAuth.getInstance().signOut();
        try {
            // A failure to clear the stored user is logged, and the session is still ended.
            userStorage.setUser(null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        userStorage.markLoggedOut();
        // Reset last, after the component's push token manager has been used.
        ServiceLocator.reset();
    }
}
