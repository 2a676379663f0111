/*
 * Produces UpdateChecker instances by resolving a Context and the configured OkHttpClient and
 * passing them to AppModule.provideUpdateChecker. Because the client comes from the network stack,
 * the checker gets the same interceptors and 30-second timeouts set there.
 */
package com.dravetra.chat.di;

import android.content.Context;

import com.dravetra.chat.util.UpdateChecker;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class ProvideUpdateCheckerFactory implements Factory<UpdateChecker> {

    private final AppModule module;
    private final Provider<Context> contextProvider;
    private final Provider<OkHttpClient> okHttpProvider;

    public ProvideUpdateCheckerFactory(AppModule module, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.okHttpProvider = okHttpProvider;
    }

    public static Factory<UpdateChecker> create(
            AppModule module, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpProvider) {
        return new ProvideUpdateCheckerFactory(module, contextProvider, okHttpProvider);
    }

    @Override
    public UpdateChecker get() {
        // The Context is resolved before the OkHttpClient; a null result from the module becomes a
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideUpdateChecker(contextProvider.get(), this.okHttpProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
