/*
 * Extends ChatScreen with eleven more callbacks. Four take a ChangeEvent of a ChatMessage,
 * MessageType, String or ChatUser, four take a Conversation or a String, and three take nothing.
 * ChatViewDispatcher implements the whole set, so each new method here must be implemented there
 * too.
 */
package com.dravetra.chat.presenter;

import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.conversation.ChatMessage;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.conversation.MessageType;
import com.dravetra.chat.model.user.ChatUser;

public interface ChatEventView extends ChatScreen {

    void handleChatMessage(ChangeEvent<ChatMessage> chatMessage);

    void handleUserActivity(ChangeEvent<MessageType> userActivity);

    void showEmailSentMessage();

    void updateSendButton();

    void handleUserText(ChangeEvent<String> userText);

    void handleChatEvent(Conversation conversation);

    void showEmailError(String emailString);

    void confirmSendEmail(String emailString);

    void setChatClosed();

    void handleUserEvent(ChangeEvent<ChatUser> userChangeEvent);

    void showDraft(String draft);
}
