/*
 * Creates DownloadStore instances for injection by resolving the Context and passing it to
 * AppModule.provideDownloadStore. Since that method constructs a new store on each call, every
 * get() returns a distinct object.
 */
package com.dravetra.chat.di;

import android.content.Context;

import com.dravetra.chat.util.DownloadStore;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDownloadStoreFactory implements Factory<DownloadStore> {

    private final AppModule module;
    private final Provider<Context> contextProvider;

    public ProvideDownloadStoreFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static Factory<DownloadStore> create(AppModule module, Provider<Context> contextProvider) {
        return new ProvideDownloadStoreFactory(module, contextProvider);
    }

    @Override
    public DownloadStore get() {
        // Null from the module is rejected with NullPointerException before it can be injected.
        return Preconditions.checkNotNull(
                module.provideDownloadStore(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
