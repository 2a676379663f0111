/*
 * Writes and reads chat messages and per-chat state in Firebase. Messages live under
 * chat-messages/{chatId}/{messageId} and summary fields under chats/{chatId}. Writes are setValue
 * calls that do not wait for a result, and observeMessages streams the messages ordered by sentAt.
 * sendMessageByEmail goes through ChatApi on the shared schedulers, and sendMessage keeps the
 * chat's lastMessage in step with the visible messages.
 */
package com.dravetra.chat.network;

import com.google.firebase.database.DatabaseReference;

import com.dravetra.chat.api.ChatApi;
import com.dravetra.chat.attachment.MapEvent;
import com.dravetra.chat.conversation.ChatMessage;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.conversation.MessageType;
import com.dravetra.chat.visitor.EmailMessage;
import com.dravetra.chat.util.DatabaseObservables;
import com.dravetra.chat.util.SchedulerTransformers;
import com.dravetra.chat.util.ServiceAccountPath;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Single;

public class FirebaseChatRepository {

    private final DatabaseReference database;
    private final ChatApi api;

    public FirebaseChatRepository(final ServiceAccountPath serviceAccountPath, ChatApi api) {
        this.database = serviceAccountPath.getPath();
        this.api = api;
    }

    /**
     * Appends userKey to the list that getOperators returns, or to a new list when that is null,
     * then writes the whole list back. No duplicate check is made, so adding a key that is already
     * present stores it twice.
     */
    public void addOperator(final String chatId, final Conversation chat, final String userKey) {
        final List<String> operators;

        if (chat.getOperators() != null) {
            operators = chat.getOperators();
        } else {
            operators = new ArrayList<>();
        }

        operators.add(userKey);

        database.child("chats").child(chatId).child("operators").setValue(operators);
    }

    public Observable<MapEvent<ChatMessage>> observeMessages(String chatId) {
        final DatabaseReference reference = database.child("chat-messages")
                .child(chatId);
        // orderByChild sorts the query's results by each message's sentAt value.
        return DatabaseObservables.observeMap(reference.orderByChild("sentAt"), ChatMessage.class);
    }

    public void markChatRead(final String chatId) {
        final DatabaseReference reference = database.child("chats").child(chatId);

        // Clears the unread counter and marks the chat's copy of lastMessage as read; the message
        // itself under chat-messages is marked separately by markMessageRead.
        reference.child("unreadCount").setValue(0);
        reference.child("lastMessage").child("status").setValue("read");
    }

    public void markMessageRead(final String chatId, final String messageId) {
        final DatabaseReference reference = database.child("chat-messages").child(chatId)
                .child(messageId)
                .child("status");

        reference.setValue("read");
    }

    public void setUserActivity(final String chatId, final String userKey, final MessageType activity) {
        final DatabaseReference reference = database.child("chats").child(chatId)
                .child("userActivity").child(userKey);
        reference.setValue(activity);
    }

    public void setUserText(String chatId, String userKey, String text) {
        final DatabaseReference reference = database.child("chats").child(chatId)
                .child("userText").child(userKey);
        reference.setValue(text);
    }


    public Single<Void> sendMessageByEmail(Long chatId, String message) {
        EmailMessage body = new EmailMessage(chatId, message);
        return api.sendToEmail(body)
                .compose(SchedulerTransformers.singleSchedulers());
    }

    public void sendMessage(String chatId, ChatMessage message) {
        // push() creates a new unique, time-ordered key on the client without a server round trip,
        // and the message is then written under that key.
        String messageId = database.child("chat-messages").child(chatId).push().getKey();
        database.child("chat-messages").child(chatId).child(messageId).setValue(message);
        // Only visible message types become the chat's last message
        switch (message.getType()) {
            case invitation:
            case text:
            case image:
            case file:
            case joined:
            case left:
                // lastMessage holds a full copy of the message, and markChatRead later sets that
                // copy's status to read.
                database.child("chats").child(chatId).child("lastMessage").setValue(message);
                break;
        }
    }
}
