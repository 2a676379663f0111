/*
 * Exposes the Context held by ContextModule to the graph; get() hands back that stored object
 * rather than creating one.
 */
package com.dravetra.chat.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {

    private final ContextModule module;

    public ContextFactory(ContextModule module) {
        this.module = module;
    }

    public static Factory<Context> create(ContextModule module) {
        return new ContextFactory(module);
    }

    @Override
    public Context get() {
        // A ContextModule built with null fails here, on first use, with NullPointerException.
        return Preconditions.checkNotNull(
                module.getContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
