/*
 * Supplies the Retrofit Converter.Factory by taking an ObjectMapper from its provider and wrapping
 * it through NetworkModule.provideConverterFactory. Request and response bodies are therefore read
 * and written with that mapper's settings.
 */
package com.dravetra.chat.di;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Converter;

public final class ProvideConverterFactoryFactory implements Factory<Converter.Factory> {

    private final NetworkModule module;
    private final Provider<ObjectMapper> objectMapperProvider;

    public ProvideConverterFactoryFactory(
            NetworkModule module, Provider<ObjectMapper> objectMapperProvider) {
        this.module = module;
        this.objectMapperProvider = objectMapperProvider;
    }

    public static Factory<Converter.Factory> create(
            NetworkModule module, Provider<ObjectMapper> objectMapperProvider) {
        return new ProvideConverterFactoryFactory(module, objectMapperProvider);
    }

    @Override
    public Converter.Factory get() {
        // Each call builds a new Jackson converter factory around whatever mapper the provider
        // returns at that moment.
        return Preconditions.checkNotNull(
                module.provideConverterFactory(objectMapperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
