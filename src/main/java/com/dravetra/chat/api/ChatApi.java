/*
 * Declares the chat backend's HTTP endpoints for Retrofit, which generates the implementation.
 * Each method maps to one path relative to the client's base URL, and its argument becomes the
 * JSON body, a path segment or the query string. Every call except the upload returns an RxJava
 * Single that emits one parsed response or an error, and the Single<Void> calls report only
 * success or failure. The network repositories build the request objects and query maps, and most
 * of them wrap these Singles with SchedulerTransformers.
 */
package com.dravetra.chat.api;

import com.dravetra.chat.auth.AuthResponse;
import com.dravetra.chat.auth.LoginRequest;
import com.dravetra.chat.auth.TokenPair;
import com.dravetra.chat.offline.OfflineMessagePage;
import com.dravetra.chat.sync.ChatOverview;
import com.dravetra.chat.sync.ChatSnapshot;
import com.dravetra.chat.upload.UploadResult;
import com.dravetra.chat.visitor.ChatDetails;
import com.dravetra.chat.visitor.EmailMessage;
import com.dravetra.chat.visitor.ChatIdRequest;
import com.dravetra.chat.visitor.CrmContact;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.Map;

import rx.Observable;
import rx.Single;

public interface ChatApi {

    @POST("auth/login")
    Single<AuthResponse> login(@Body LoginRequest request);

    @POST("auth/update_token")
    Single<Void> refreshToken();

    @PUT("chat/client/gcm")
    Single<Void> updateGcm(@Body TokenPair request);

    @POST("chat/client/gcm")
    Single<Void> registerGcm(@Body TokenPair request);

    @HTTP(method = "DELETE", path = "chat/client/gcm", hasBody = true)
    Single<Void> deleteGcm(@Body TokenPair token);

    /**
     * encoded = true tells Retrofit that the keys and values are already encoded, so it does not
     * percent-encode them; the repositories' keys such as filter[offset] are sent with literal
     * brackets.
     */
    @GET("chat/client/offline_messages")
    Single<OfflineMessagePage> getOfflineMessages(@QueryMap(encoded = true) Map<String, String> params);

    @GET("chat/client/history")
    Single<ChatOverview> getHistory(@QueryMap(encoded = true) Map<String, String> params);

    @GET("chat/client/history/info/{id}")
    Single<ChatSnapshot> getHistoryInfo(@Path("id") long chatId);

    @DELETE("chat/client/history/{id}")
    Single<Void> deleteHistory(@Path("id") long chatId);

    @PUT("chat/client/history/{id}/restore")
    Single<Void> restoreHistory(@Path("id") long chatId);

    @POST("chat/client/send_crm")
    Single<Void> sendToCrm(@Body CrmContact request);

    @POST("chat/client/send_to_email")
    Single<Void> sendToEmail(@Body EmailMessage request);

    @GET("chat/client/info/{id}")
    Single<ChatDetails> getChatInfo(@Path("id") long chatId);

    @POST("chat/client/visitor/block")
    Single<Void> blockVisitor(@Body ChatIdRequest request);

    @POST("chat/client/visitor/unblock")
    Single<Void> unblockVisitor(@Body ChatIdRequest request);

    @POST("chat/client/visitor/block_ip")
    Single<Void> blockVisitorIp(@Body ChatIdRequest request);

    @POST("chat/client/visitor/unblock_ip")
    Single<Void> unblockVisitorIp(@Body ChatIdRequest request);

    /**
     * The caller builds both parts; unlike the other calls, this one returns an Observable.
     */
    @Multipart
    @POST("chat/client/upload_file")
    Observable<UploadResult> uploadFile(@Part MultipartBody.Part file, @Part MultipartBody.Part chatId);
}
