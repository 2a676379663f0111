package com.dravetra.chat.presentation.chat.injection;

import com.dravetra.chat.di.ChatComponent;
import com.dravetra.chat.presentation.BasePresenter;
import com.dravetra.chat.presentation.chat.actions.ChatActionsPresenter;
import com.dravetra.chat.presenter.ChatBaseView;
import com.dravetra.chat.util.ServiceLocator;
import com.dravetra.chat.util.UserStorage;

/**
 * A presenter of one chat, whose action menu reports to this presenter's view.
 */
public abstract class ChatPresenterBase<V extends ChatBaseView> extends BasePresenter<V> {
    protected final UserStorage userStorage;
    protected final ChatComponent chatComponent;
    private ChatActionsPresenter chatState;

    public ChatPresenterBase() {
        userStorage = ServiceLocator.getAppComponent().userStorage();
        // The chat component is ensured before it is read; every presenter here keeps this order.
        ServiceLocator.ensureChatComponent();
        chatComponent = ServiceLocator.getChatComponent();
    }

    public ChatActionsPresenter getChatState() {
        if (chatState == null) {
            // Created on first call and then kept, so all callers share one actions presenter
            // bound to this presenter's view state.
            chatState = new ChatActionsPresenter(getViewState(), chatComponent);
        }
        return chatState;
    }
}
