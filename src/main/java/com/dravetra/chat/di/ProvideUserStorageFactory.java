/*
 * Produces UserStorage instances by resolving a Context and an ObjectMapper and handing them to
 * AppModule.provideUserStorage. UserStorage in turn feeds the OkHttpClient interceptors, the
 * service account path and the users repository, so this factory sits early in several chains.
 */
package com.dravetra.chat.di;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dravetra.chat.util.UserStorage;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUserStorageFactory implements Factory<UserStorage> {

    private final AppModule module;
    private final Provider<Context> contextProvider;
    private final Provider<ObjectMapper> objectMapperProvider;

    public ProvideUserStorageFactory(
            AppModule module, Provider<Context> contextProvider, Provider<ObjectMapper> objectMapperProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.objectMapperProvider = objectMapperProvider;
    }

    public static Factory<UserStorage> create(
            AppModule module, Provider<Context> contextProvider, Provider<ObjectMapper> objectMapperProvider) {
        return new ProvideUserStorageFactory(module, contextProvider, objectMapperProvider);
    }

    @Override
    public UserStorage get() {
        // The Context provider runs before the ObjectMapper provider; each get() constructs a new
        // UserStorage unless the wrapping provider caches it.
        return Preconditions.checkNotNull(
                module.provideUserStorage(contextProvider.get(), objectMapperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
