package com.dravetra.chat.api;

import com.dravetra.chat.auth.AuthResponse;
import com.dravetra.chat.auth.LoginRequest;
import com.dravetra.chat.auth.TokenPair;
import com.dravetra.chat.offline.OfflineMessagePage;
import com.dravetra.chat.sync.ChatOverview;
import com.dravetra.chat.sync.ChatSnapshot;
import com.dravetra.chat.upload.UploadResult;
import com.dravetra.chat.visitor.ChatDetails;
import com.dravetra.chat.visitor.ChatEvent;
import com.dravetra.chat.visitor.ChatIdRequest;
import com.dravetra.chat.model.remote.visitor.SendToEmailRequest;

import g.w;

import i.q.a;
import i.q.b_2;
import i.q.e_2;
import i.q.g_2;
import i.q.j_2;
import i.q.m;
import i.q.n;
import i.q.o;
import i.q.q;
import i.q.s;

import java.util.Map;

import rx.Single;
import rx.c_2;

/**
 * Retrofit declaration of the chat backend; every call is relative to the configured base URL and
 * returns a cold Rx source, so nothing is sent until it is subscribed.
 */
public interface ChatApi {

    @m("auth/login")
    Single<AuthResponse> login(@a LoginRequest request);

    @m("auth/update_token")
    Single<Void> refreshToken();

    /**
     * The same path is used with a different method for update, register and delete of the GCM
     * token pair.
     */
    @n("chat/client/gcm")
    Single<Void> updateGcm(@a TokenPair request);

    @m("chat/client/gcm")
    Single<Void> registerGcm(@a TokenPair request);

    /**
     * DELETE normally has no body, so hasBody is set to let the token pair be sent with it.
     */
    @g_2(method = "DELETE", path = "chat/client/gcm", hasBody = true)
    Single<Void> deleteGcm(@a TokenPair token);

    /**
     * Query keys and values are passed already encoded, so bracketed filter keys go out as built
     * by the caller.
     */
    @e_2("chat/client/offline_messages")
    Single<OfflineMessagePage> getOfflineMessages(@s(encoded = true) Map<String, String> params);

    @e_2("chat/client/history")
    Single<ChatOverview> getHistory(@s(encoded = true) Map<String, String> params);

    @e_2("chat/client/history/info/{id}")
    Single<ChatSnapshot> getHistoryInfo(@q("id") long chatId);

    @b_2("chat/client/history/{id}")
    Single<Void> deleteHistory(@q("id") long chatId);

    @n("chat/client/history/{id}/restore")
    Single<Void> restoreHistory(@q("id") long chatId);

    @m("chat/client/send_crm")
    Single<Void> sendToCrm(@a ChatEvent request);

    @m("chat/client/send_to_email")
    Single<Void> sendToEmail(@a SendToEmailRequest request);

    @e_2("chat/client/info/{id}")
    Single<ChatDetails> getChatInfo(@q("id") long chatId);

    @m("chat/client/visitor/block")
    Single<Void> blockVisitor(@a ChatIdRequest request);

    @m("chat/client/visitor/unblock")
    Single<Void> unblockVisitor(@a ChatIdRequest request);

    @m("chat/client/visitor/block_ip")
    Single<Void> blockVisitorIp(@a ChatIdRequest request);

    @m("chat/client/visitor/unblock_ip")
    Single<Void> unblockVisitorIp(@a ChatIdRequest request);

    /**
     * Multipart upload returning an Observable rather than a Single; both parts are prebuilt
     * multipart parts.
     */
    @j_2
    @m("chat/client/upload_file")
    c_2<UploadResult> uploadFile(@o w.b_2 operatorId, @o w.b_2 attachment);
}
