/*
 * Supplies the Firebase database root reference to the graph by delegating to
 * ClientModule.provideClient; it needs no inputs of its own.
 */
package com.dravetra.chat.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for com.google.firebase.database.DatabaseReference; it asks the module again on every get().
 */
public final class ClientFactory implements Factory<com.google.firebase.database.DatabaseReference> {

    private final ClientModule module;

    public ClientFactory(ClientModule module) {
        this.module = module;
    }

    public static Factory<com.google.firebase.database.DatabaseReference> create(ClientModule module) {
        return new ClientFactory(module);
    }

    @Override
    public com.google.firebase.database.DatabaseReference get() {
        // A null from provideClient becomes a NullPointerException carrying this message instead
        // of being injected.
        return Preconditions.checkNotNull(
                module.provideClient(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
