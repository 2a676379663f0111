package com.dravetra.chat.network;

import c.d.b.g.e_2;

import com.dravetra.chat.api.ChatApi;
import com.dravetra.chat.attachment.GenericMarker;
import com.dravetra.chat.model.firebase.conversation.ChatMessage;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.conversation.MessageType;
import com.dravetra.chat.model.remote.visitor.SendToEmailRequest;
import com.dravetra.chat.util.DatabaseObservables;
import com.dravetra.chat.util.SchedulerTransformers;
import com.dravetra.chat.util.ServiceAccountPath;

import java.util.ArrayList;
import java.util.List;

import rx.Single;
import rx.c_2;

public class FirebaseChatRepository {

    private final e_2 database;
    private final ChatApi api;

    public FirebaseChatRepository(final ServiceAccountPath serviceAccountPath, ChatApi api) {
        this.database = serviceAccountPath.getPath();
        this.api = api;
    }

    /**
     * The chat's existing operator list is modified in place and the whole list is written back; a
     * key already present is added again.
     */
    public void addOperator(final String chatId, final Conversation chat, final String userKey) {
        final List<String> operators;

        if (chat.getOperators() != null) {
            operators = chat.getOperators();
        } else {
            operators = new ArrayList<>();
        }

        operators.add(userKey);

        database.F("chats").F(chatId).F("operators").L(operators);
    }

    /**
     * Messages stream ordered by their sentAt child.
     */
    public c_2<GenericMarker<ChatMessage>> observeMessages(String chatId) {
        final e_2 reference = database.F("chat-messages")
                .F(chatId);
        return DatabaseObservables.observeMap(reference.m("sentAt"), ChatMessage.class);
    }

    public void markChatRead(final String chatId) {
        final e_2 reference = database.F("chats").F(chatId);

        // Resets the unread counter and marks the last message read as two separate writes, not
        // one atomic update.
        reference.F("unreadCount").L(0);
        reference.F("lastMessage").F("status").L("read");
    }

    public void markMessageRead(final String chatId, final String messageId) {
        final e_2 reference = database.F("chat-messages").F(chatId)
                .F(messageId)
                .F("status");

        reference.L("read");
    }

    public void setUserActivity(final String chatId, final String userKey, final MessageType activity) {
        final e_2 reference = database.F("chats").F(chatId)
                .F("userActivity").F(userKey);
        reference.L(activity);
    }

    public void setUserText(String chatId, String userKey, String text) {
        final e_2 reference = database.F("chats").F(chatId)
                .F("userText").F(userKey);
        reference.L(text);
    }


    public Single<Void> sendTranscriptByEmail(Long chatId, String email) {
        SendToEmailRequest body = new SendToEmailRequest(chatId, email);
        return api.sendToEmail(body)
                .a(SchedulerTransformers.singleSchedulers());
    }

    public void sendMessage(String chatId, ChatMessage message) {
        // A push key is generated first so the message can be written under a fresh, time-ordered
        // id.
        String messageId = database.F("chat-messages").F(chatId).I().G();
        database.F("chat-messages").F(chatId).F(messageId).L(message);
        // Only visible message types become the chat's last message
        switch (message.getType()) {
            // Other message types are stored but leave lastMessage unchanged.
            case invitation:
            case text:
            case image:
            case file:
            case joined:
            case left:
                database.F("chats").F(chatId).F("lastMessage").L(message);
                break;
        }
    }
}
