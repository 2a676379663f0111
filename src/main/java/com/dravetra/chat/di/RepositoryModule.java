/*
 * Constructs repositories and the push-token manager from three kinds of input: the
 * Retrofit-generated ChatApi, the ServiceAccountPath built over the Firebase root, and a Context
 * or UserStorage where a class needs one. Every method builds a new object per call, and nothing
 * is cached or shared by this class itself.
 */
package com.dravetra.chat.di;

import android.content.Context;

import com.dravetra.chat.api.ChatApi;
import com.dravetra.chat.network.ChatRoomRepository;
import com.dravetra.chat.network.FirebaseChatRepository;
import com.dravetra.chat.network.HistoryRepository;
import com.dravetra.chat.network.OfflineMessagesRepository;
import com.dravetra.chat.network.UsersRepository;
import com.dravetra.chat.util.PushTokenManager;
import com.dravetra.chat.util.ServiceAccountPath;
import com.dravetra.chat.util.UserStorage;

public class RepositoryModule {
    /**
     * ChatRoomRepository and FirebaseChatRepository receive the same pair of arguments, path first
     * and API second.
     */
    ChatRoomRepository provideChatRoomRepository(ServiceAccountPath path, ChatApi api) {
        return new ChatRoomRepository(path, api);
    }

    PushTokenManager providePushTokenManager(Context context, ChatApi api) {
        return new PushTokenManager(context, api);
    }

    HistoryRepository provideHistoryRepository(ChatApi api) {
        return new HistoryRepository(api);
    }

    FirebaseChatRepository provideFirebaseChatRepository(ServiceAccountPath path, ChatApi api) {
        return new FirebaseChatRepository(path, api);
    }

    OfflineMessagesRepository provideOfflineMessagesRepository(ChatApi api) {
        return new OfflineMessagesRepository(api);
    }

    /**
     * UsersRepository is the only object built here without a ChatApi; it combines the account
     * path with UserStorage.
     */
    UsersRepository provideUsersRepository(ServiceAccountPath path, UserStorage cfg) {
        return new UsersRepository(path, cfg);
    }
}
