package com.dravetra.chat.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for c.d.b.g.e_2; it asks the module again on every get().
 */
public final class ClientFactory implements Factory<c.d.b.g.e_2> {

    private final ClientModule module;

    public ClientFactory(ClientModule module) {
        this.module = module;
    }

    public static Factory<c.d.b.g.e_2> create(ClientModule module) {
        return new ClientFactory(module);
    }

    @Override
    public c.d.b.g.e_2 get() {
        // Throws NullPointerException if provideClient returns null.
        return Preconditions.checkNotNull(
                module.provideClient(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
