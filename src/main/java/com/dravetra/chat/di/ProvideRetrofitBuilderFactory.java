/*
 * Supplies the Retrofit.Builder that later receives a base URL. Each get() resolves the converter
 * factory and the OkHttpClient and passes them to NetworkModule.provideRetrofitBuilder, which
 * returns a new builder already holding both plus the RxJava call adapter.
 */
package com.dravetra.chat.di;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {

    private final NetworkModule module;
    private final Provider<Converter.Factory> converterProvider;
    private final Provider<OkHttpClient> okHttpProvider;

    public ProvideRetrofitBuilderFactory(
            NetworkModule module,
            Provider<Converter.Factory> converterProvider,
            Provider<OkHttpClient> okHttpProvider) {
        this.module = module;
        this.converterProvider = converterProvider;
        this.okHttpProvider = okHttpProvider;
    }

    public static Factory<Retrofit.Builder> create(
            NetworkModule module,
            Provider<Converter.Factory> converterProvider,
            Provider<OkHttpClient> okHttpProvider) {
        return new ProvideRetrofitBuilderFactory(module, converterProvider, okHttpProvider);
    }

    @Override
    public Retrofit.Builder get() {
        // The builder comes back unbuilt and mutable; NetworkModule.provideRetrofit sets the base
        // URL on this same object before calling build().
        return Preconditions.checkNotNull(
                module.provideRetrofitBuilder(converterProvider.get(), okHttpProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
