/*
 * Supplies the ObjectMapper configured in NetworkModule; it needs no inputs, and each get() builds
 * and configures a new mapper.
 */
package com.dravetra.chat.di;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideObjectMapperFactory implements Factory<ObjectMapper> {

    private final NetworkModule module;

    public ProvideObjectMapperFactory(NetworkModule module) {
        this.module = module;
    }

    public static Factory<ObjectMapper> create(NetworkModule module) {
        return new ProvideObjectMapperFactory(module);
    }

    @Override
    public ObjectMapper get() {
        // A null mapper would surface here as NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideObjectMapper(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
