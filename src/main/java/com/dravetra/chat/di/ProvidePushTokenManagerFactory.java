/*
 * Produces PushTokenManager instances by resolving a Context and a ChatApi and passing them, in
 * that order, to RepositoryModule.providePushTokenManager. No instance is held here, so each get()
 * yields a new manager built over whatever Context and ChatApi the providers return at that
 * moment.
 */
package com.dravetra.chat.di;

import android.content.Context;

import com.dravetra.chat.api.ChatApi;
import com.dravetra.chat.util.PushTokenManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidePushTokenManagerFactory implements Factory<PushTokenManager> {

    private final RepositoryModule module;
    private final Provider<Context> contextProvider;
    private final Provider<ChatApi> apiServiceProvider;

    public ProvidePushTokenManagerFactory(RepositoryModule module, Provider<Context> contextProvider, Provider<ChatApi> apiServiceProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static Factory<PushTokenManager> create(
            RepositoryModule module, Provider<Context> contextProvider, Provider<ChatApi> apiServiceProvider) {
        return new ProvidePushTokenManagerFactory(module, contextProvider, apiServiceProvider);
    }

    @Override
    public PushTokenManager get() {
        // The Context provider runs before the ChatApi provider; an exception from either stops
        // the call before the module is reached.
        return Preconditions.checkNotNull(
                module.providePushTokenManager(contextProvider.get(), this.apiServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
