/*
 * Produces HistoryRepository instances from a single input, the ChatApi, by resolving it and
 * passing it to RepositoryModule.provideHistoryRepository. Every get() constructs a new
 * repository.
 */
package com.dravetra.chat.di;

import com.dravetra.chat.api.ChatApi;
import com.dravetra.chat.network.HistoryRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideHistoryRepositoryFactory implements Factory<HistoryRepository> {

    private final RepositoryModule module;
    private final Provider<ChatApi> apiServiceProvider;

    public ProvideHistoryRepositoryFactory(RepositoryModule module, Provider<ChatApi> apiServiceProvider) {
        this.module = module;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static Factory<HistoryRepository> create(
            RepositoryModule module, Provider<ChatApi> apiServiceProvider) {
        return new ProvideHistoryRepositoryFactory(module, apiServiceProvider);
    }

    @Override
    public HistoryRepository get() {
        // A null return from the module becomes a NullPointerException with this message rather
        // than an injected null.
        return Preconditions.checkNotNull(
                module.provideHistoryRepository(apiServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
