/*
 * Builds the ChatApi client by letting Retrofit generate an implementation of that interface.
 */
package com.dravetra.chat.di;

import com.dravetra.chat.api.ChatApi;

import retrofit2.Retrofit;

public class ApiServiceModule {

    ChatApi createApiService(Retrofit retrofit) {
        return retrofit.create(ChatApi.class);
    }
}
