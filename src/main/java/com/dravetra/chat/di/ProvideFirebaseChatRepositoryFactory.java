/*
 * Builds FirebaseChatRepository instances by resolving a ServiceAccountPath and a ChatApi and
 * handing both to RepositoryModule.provideFirebaseChatRepository. It takes the same inputs in the
 * same order as the chat-room factory. A new repository is constructed on every get(), while
 * sharing of the path and API objects is decided by their providers.
 */
package com.dravetra.chat.di;

import com.dravetra.chat.api.ChatApi;
import com.dravetra.chat.network.FirebaseChatRepository;
import com.dravetra.chat.util.ServiceAccountPath;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideFirebaseChatRepositoryFactory implements Factory<FirebaseChatRepository> {

    private final RepositoryModule module;
    private final Provider<ServiceAccountPath> serviceAccountPathProvider;
    private final Provider<ChatApi> apiServiceProvider;

    public ProvideFirebaseChatRepositoryFactory(
            RepositoryModule module,
            Provider<ServiceAccountPath> serviceAccountPathProvider,
            Provider<ChatApi> apiServiceProvider) {
        this.module = module;
        this.serviceAccountPathProvider = serviceAccountPathProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static Factory<FirebaseChatRepository> create(
            RepositoryModule module,
            Provider<ServiceAccountPath> serviceAccountPathProvider,
            Provider<ChatApi> apiServiceProvider) {
        return new ProvideFirebaseChatRepositoryFactory(module, serviceAccountPathProvider, apiServiceProvider);
    }

    @Override
    public FirebaseChatRepository get() {
        // Arguments are evaluated left to right: the path provider runs first, then the API
        // provider, and an exception from either means the module method is not reached.
        return Preconditions.checkNotNull(
                module.provideFirebaseChatRepository(serviceAccountPathProvider.get(), apiServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
