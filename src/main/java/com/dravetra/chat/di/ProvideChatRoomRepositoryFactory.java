/*
 * Builds ChatRoomRepository instances from two inputs, a ServiceAccountPath and a ChatApi, by
 * resolving both providers and passing them to RepositoryModule.provideChatRoomRepository. In the
 * shown modules the path comes from ClientModule over the Firebase root and the API from
 * ApiServiceModule over Retrofit, so one get() can reach both stacks.
 */
package com.dravetra.chat.di;

import com.dravetra.chat.api.ChatApi;
import com.dravetra.chat.network.ChatRoomRepository;
import com.dravetra.chat.util.ServiceAccountPath;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideChatRoomRepositoryFactory implements Factory<ChatRoomRepository> {

    private final RepositoryModule module;
    private final Provider<ServiceAccountPath> serviceAccountPathProvider;
    private final Provider<ChatApi> apiServiceProvider;

    public ProvideChatRoomRepositoryFactory(RepositoryModule module, Provider<ServiceAccountPath> serviceAccountPathProvider, Provider<ChatApi> apiServiceProvider) {
        this.module = module;
        this.serviceAccountPathProvider = serviceAccountPathProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static Factory<ChatRoomRepository> create(
            RepositoryModule module, Provider<ServiceAccountPath> serviceAccountPathProvider, Provider<ChatApi> apiServiceProvider) {
        return new ProvideChatRoomRepositoryFactory(module, serviceAccountPathProvider, apiServiceProvider);
    }

    @Override
    public ChatRoomRepository get() {
        // Java evaluates arguments left to right, so the ServiceAccountPath provider is asked
        // before the ChatApi provider. If the first throws, the second is never called and no
        // repository is built.
        return Preconditions.checkNotNull(
                module.provideChatRoomRepository(serviceAccountPathProvider.get(), apiServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
