/*
 * Produces OfflineMessagesRepository instances by resolving a ChatApi and passing it to
 * RepositoryModule.provideOfflineMessagesRepository. As with the other single-input repository
 * factories, no instance is kept here, so every get() returns a newly constructed repository.
 */
package com.dravetra.chat.di;

import com.dravetra.chat.api.ChatApi;
import com.dravetra.chat.network.OfflineMessagesRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideOfflineMessagesRepositoryFactory implements Factory<OfflineMessagesRepository> {

    private final RepositoryModule module;
    private final Provider<ChatApi> apiServiceProvider;

    public ProvideOfflineMessagesRepositoryFactory(RepositoryModule module, Provider<ChatApi> apiServiceProvider) {
        this.module = module;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static Factory<OfflineMessagesRepository> create(
            RepositoryModule module, Provider<ChatApi> apiServiceProvider) {
        return new ProvideOfflineMessagesRepositoryFactory(module, apiServiceProvider);
    }

    @Override
    public OfflineMessagesRepository get() {
        // The ChatApi is fetched first; if building it throws, that exception leaves this get()
        // unchanged.
        return Preconditions.checkNotNull(
                module.provideOfflineMessagesRepository(apiServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
