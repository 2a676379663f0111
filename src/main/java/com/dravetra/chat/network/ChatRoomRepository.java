/*
 * Manages one chat room's state, which is split between the Firebase Realtime Database node
 * chats/{chatId} under the service account path and REST calls through ChatApi. Setters write
 * Firebase values without waiting for a result, and the observe methods return streams of Firebase
 * changes. REST calls are composed with SchedulerTransformers.singleSchedulers. Methods that touch
 * both stores take both the numeric backend id and the Firebase string chat key.
 */
package com.dravetra.chat.network;

import com.google.firebase.database.DatabaseReference;

import com.dravetra.chat.api.ChatApi;
import com.dravetra.chat.attachment.ChangeEvent;
import com.dravetra.chat.attachment.MapEvent;
import com.dravetra.chat.conversation.Conversation;
import com.dravetra.chat.conversation.ConversationStatus;
import com.dravetra.chat.conversation.MessageType;
import com.dravetra.chat.visitor.ChatDetails;
import com.dravetra.chat.visitor.ContactData;
import com.dravetra.chat.visitor.ChatIdRequest;
import com.dravetra.chat.visitor.CrmContact;
import com.dravetra.chat.visitor.VisitInfo;
import com.dravetra.chat.util.DatabaseObservables;
import com.dravetra.chat.util.SchedulerTransformers;
import com.dravetra.chat.util.ServiceAccountPath;

import java.util.List;

import rx.Observable;
import rx.Single;

public class ChatRoomRepository {

    private final DatabaseReference database;
    private final ChatApi api;

    public ChatRoomRepository(ServiceAccountPath serviceAccountPath, ChatApi api) {
        this.database = serviceAccountPath.getPath();
        this.api = api;
    }

    /**
     * The Firebase flag is written at once, when this method is called. The REST call runs only
     * when the returned Single is subscribed, so the flag changes even if that call fails or never
     * runs.
     */
    public Single<Void> setVisitorBlocked(Long id, String chatId, boolean blocked) {
        database.child("chats").child(chatId).child("visitorBlocked").setValue(blocked);
        Single<Void> result;
        if (blocked) {
            result = api.blockVisitor(new ChatIdRequest(id));
        } else {
            result = api.unblockVisitor(new ChatIdRequest(id));
        }
        return result.compose(SchedulerTransformers.singleSchedulers());
    }

    /**
     * IP blocking only calls the backend; no Firebase flag is written for it.
     */
    public Single<Void> setVisitorIpBlocked(Long id, boolean blocked) {
        Single<Void> result;
        if (blocked) {
            result = api.blockVisitorIp(new ChatIdRequest(id));
        } else {
            result = api.unblockVisitorIp(new ChatIdRequest(id));
        }
        return result.compose(SchedulerTransformers.singleSchedulers());
    }

    public Observable<Conversation> observeChat(String chatId) {
        final DatabaseReference reference = database.child("chats").child(chatId);
        return c.f.a.c_2.h(reference, Conversation.class);
    }

    public Single<ChatDetails> getChatInfo(long chatId) {
        return api.getChatInfo(chatId);
    }

    public Single<Conversation> getChat(String chatId) {
        final DatabaseReference reference = database.child("chats").child(chatId);
        return DatabaseObservables.getValueSingle(reference, Conversation.class);
    }

    public Observable<MapEvent<Conversation>> observeChats() {
        final DatabaseReference reference = database.child("chats");
        return DatabaseObservables.observeChildren(reference, Conversation.class);
    }

    /**
     * Each child under userActivity is keyed by user key, as written by
     * FirebaseChatRepository.setUserActivity; observeUserText follows the same layout for
     * userText.
     */
    public Observable<ChangeEvent<MessageType>> observeUserActivity(String chatId) {
        final DatabaseReference reference = database.child("chats").child(chatId)
                .child("userActivity");
        return DatabaseObservables.observeChanges(reference, MessageType.class);
    }

    public Observable<ChangeEvent<String>> observeUserText(String chatId) {
        final DatabaseReference reference = database.child("chats").child(chatId)
                .child("userText");
        return DatabaseObservables.observeChanges(reference, String.class);
    }

    public Single<Void> sendToCrm(Long id, VisitInfo visitInfo, String note) {
        // The contact is built from the visitor's name, email and phone plus the given note.
        ContactData contact = new ContactData(visitInfo.getName(), visitInfo.getEmail(), visitInfo.getPhone(), note);
        return api.sendToCrm(new CrmContact(id, contact))
                .compose(SchedulerTransformers.singleSchedulers());
    }

    public void setOperators(String chatId, List<String> operators) {
        final DatabaseReference reference = database.child("chats").child(chatId).child("operators");
        // setValue replaces the whole list, so callers must pass every operator, not only the new
        // ones.
        reference.setValue(operators);
    }

    public void setStatus(String chatId, ConversationStatus status) {
        final DatabaseReference reference = database.child("chats").child(chatId).child("status");
        reference.setValue(status);
    }

    public void setNoAnswerRequired(String chatId) {
        // This only ever sets the flag to true; nothing here clears it.
        database.child("chats").child(chatId).child("noAnswerRequired").setValue(true);
    }

}
