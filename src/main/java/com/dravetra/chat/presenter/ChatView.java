package com.dravetra.chat.presenter;

import com.arellomobile.mvp.MvpView;
import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;

import java.util.Map;

/**
 * View contract for the chat list; every method is mirrored by a command in DialogsViewDispatcher,
 * so a new method here needs a matching command and override there.
 */
public interface ChatView extends MvpView {

    /**
     * Set clock skew
     *
     * @param clockSkew Clock skew
     */
    void setClockSkew(long clockSkew);

    /**
     * Open chat
     *
     * @param chatId   Chat ID
     * @param chatInfo Chat user info
     */
    void openChat(String chatId, ChatUser chatInfo);

    /**
     * Set current chat data
     *
     * @param chatId     Chat ID
     * @param messages   Chat users map
     * @param chatStates Conversations map
     */
    void setData(String chatId, Map<String, ChatUser> messages, Map<String, Conversation> chatStates);

    /**
     * Update timers
     */
    void updateTimers();

    /**
     * Indicate that loading has started
     */
    void loadStarted();

    /**
     * Indicate that loading has finished
     */
    void loadFinished();

    /**
     * Indicate first load
     */
    void firstLoad();

    /**
     * Set error
     *
     * @param t Error
     */
    void setError(Throwable t);

    /**
     * Handle user event
     *
     * @param userEvent User event to handle
     */
    void handleUserEvent(ChangeEvent<ChatUser> userEvent);

    /**
     * Handle chat event
     *
     * @param chatEvent Chat event to handle
     */
    void handleChatEvent(ChangeEvent<Conversation> chatEvent);

}
