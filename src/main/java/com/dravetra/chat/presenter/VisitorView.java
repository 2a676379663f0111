package com.dravetra.chat.presenter;

import android.util.Pair;

import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.model.user.ChatUser;
import com.dravetra.chat.attachment.ChangeEvent;

import java.util.List;

/**
 * The view methods replayed by VisitorViewDispatcher, together with those it gets from ChatBaseView.
 */
public interface VisitorView extends ChatBaseView
{
    void setMyName(String name);
    void updateVisitor(ChatUser chatUser);
    /**
     * The first parameter is the chat id; the list pairs a String with each ChatUser.
     */
    void setOperators(String chatId, List<Pair<String, ChatUser>> operators);
    void firstLoad();
    void updateChat(Conversation chat);
    void updateOperator(ChangeEvent<ChatUser> chatUserChangeEvent);
    void setChatClosed();

}
