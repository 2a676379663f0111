/*
 * Dagger factory for AuthRepository. Each get() fetches a ChatApi from its provider and passes it
 * to SessionModule.provideAuthRepository, so whether repositories share one ChatApi depends on how
 * that provider is scoped.
 */
package com.dravetra.chat.di;

import com.dravetra.chat.api.ChatApi;
import com.dravetra.chat.network.AuthRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAuthRepositoryFactory implements Factory<AuthRepository> {

    private final SessionModule module;
    private final Provider<ChatApi> apiServiceProvider;

    public ProvideAuthRepositoryFactory(SessionModule module, Provider<ChatApi> apiServiceProvider) {
        this.module = module;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static Factory<AuthRepository> create(
            SessionModule module, Provider<ChatApi> apiServiceProvider) {
        return new ProvideAuthRepositoryFactory(module, apiServiceProvider);
    }

    @Override
    public AuthRepository get() {
        // The ChatApi is requested before the module is called, so any failure while building the
        // API stack propagates out of this get().
        return Preconditions.checkNotNull(
                module.provideAuthRepository(apiServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
