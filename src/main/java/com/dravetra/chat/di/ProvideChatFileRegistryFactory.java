/*
 * Produces ChatFileRegistry instances by fetching a ChatApi and handing it to
 * AppModule.provideChatFileRegistry. Because that method constructs a registry per call, every
 * get() yields a new one.
 */
package com.dravetra.chat.di;

import com.dravetra.chat.api.ChatApi;
import com.dravetra.chat.util.ChatFileRegistry;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideChatFileRegistryFactory implements Factory<ChatFileRegistry> {

    private final AppModule module;
    private final Provider<ChatApi> apiServiceProvider;

    public ProvideChatFileRegistryFactory(AppModule module, Provider<ChatApi> apiServiceProvider) {
        this.module = module;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static Factory<ChatFileRegistry> create(
            AppModule module, Provider<ChatApi> apiServiceProvider) {
        return new ProvideChatFileRegistryFactory(module, apiServiceProvider);
    }

    @Override
    public ChatFileRegistry get() {
        // A null result is turned into a NullPointerException with the message below rather than
        // being injected.
        return Preconditions.checkNotNull(
                module.provideChatFileRegistry(apiServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
