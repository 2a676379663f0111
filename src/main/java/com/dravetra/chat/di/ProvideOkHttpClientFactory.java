/*
 * Builds the OkHttpClient by resolving UserStorage and ObjectMapper and passing both to
 * NetworkModule.provideOkHttpClient, which wires them into its interceptors. Each get() constructs
 * a separate client, with its own connection pool, unless the provider wrapping this factory
 * caches the result.
 */
package com.dravetra.chat.di;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dravetra.chat.util.UserStorage;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class ProvideOkHttpClientFactory implements Factory<OkHttpClient> {

    private final NetworkModule module;
    private final Provider<UserStorage> userStorageProvider;
    private final Provider<ObjectMapper> objectMapperProvider;

    public ProvideOkHttpClientFactory(
            NetworkModule module,
            Provider<UserStorage> userStorageProvider,
            Provider<ObjectMapper> objectMapperProvider) {
        this.module = module;
        this.userStorageProvider = userStorageProvider;
        this.objectMapperProvider = objectMapperProvider;
    }

    public static Factory<OkHttpClient> create(
            NetworkModule module,
            Provider<UserStorage> userStorageProvider,
            Provider<ObjectMapper> objectMapperProvider) {
        return new ProvideOkHttpClientFactory(module, userStorageProvider, objectMapperProvider);
    }

    @Override
    public OkHttpClient get() {
        // UserStorage is resolved before ObjectMapper, following Java's left-to-right argument
        // evaluation; the module then adds the auth and error interceptors and sets 30-second
        // timeouts.
        return Preconditions.checkNotNull(
                module.provideOkHttpClient(userStorageProvider.get(), objectMapperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
