/*
 * Produces the Retrofit instance by taking a configured builder from its provider and finishing it
 * through NetworkModule.provideRetrofit.
 */
package com.dravetra.chat.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class ProvideRetrofitFactory implements Factory<Retrofit> {

    private final NetworkModule module;
    private final Provider<Retrofit.Builder> builderProvider;

    public ProvideRetrofitFactory(
            NetworkModule module, Provider<Retrofit.Builder> builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    public static Factory<Retrofit> create(
            NetworkModule module, Provider<Retrofit.Builder> builderProvider) {
        return new ProvideRetrofitFactory(module, builderProvider);
    }

    @Override
    public Retrofit get() {
        // The builder provider runs first; provideRetrofit then applies the base URL and calls
        // build().
        return Preconditions.checkNotNull(
                module.provideRetrofit(builderProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
