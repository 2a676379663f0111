/*
 * Dagger factory that supplies ChatApi. Each get() takes a Retrofit from its provider and hands it
 * to ApiServiceModule.createApiService, so the API stack is resolved at that moment rather than at
 * construction.
 */
package com.dravetra.chat.di;

import com.dravetra.chat.api.ChatApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<ChatApi> {

    private final ApiServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ApiServiceFactory(ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<ChatApi> create(
            ApiServiceModule module, Provider<Retrofit> retrofitProvider) {
        return new ApiServiceFactory(module, retrofitProvider);
    }

    @Override
    public ChatApi get() {
        // If the module returns null, Preconditions.checkNotNull throws NullPointerException with
        // this message, so a null never reaches an injection site.
        return Preconditions.checkNotNull(
                module.createApiService(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
