/*
 * Creates an AuthRepository around the given ChatApi, building a new one on every call.
 */
package com.dravetra.chat.di;

import com.dravetra.chat.api.ChatApi;

public class SessionModule {
    com.dravetra.chat.network.AuthRepository provideAuthRepository(ChatApi api) {
        return new com.dravetra.chat.network.AuthRepository(api);
    }
}
