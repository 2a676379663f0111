/*
 * Builds ServiceAccountPath by resolving the Firebase root DatabaseReference and UserStorage and
 * passing both to ClientModule.provideServiceAccountPath. This path is the shared input for the
 * Firebase-backed repositories in RepositoryModule, and each get() constructs a new one unless the
 * wrapping provider caches it.
 */
package com.dravetra.chat.di;

import com.dravetra.chat.util.ServiceAccountPath;
import com.dravetra.chat.util.UserStorage;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideServiceAccountPathFactory implements Factory<ServiceAccountPath> {

    private final ClientModule module;
    private final Provider<com.google.firebase.database.DatabaseReference> clientProvider;
    private final Provider<UserStorage> configProvider;

    public ProvideServiceAccountPathFactory(
            ClientModule module,
            Provider<com.google.firebase.database.DatabaseReference> clientProvider,
            Provider<UserStorage> configProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
    }

    public static Factory<ServiceAccountPath> create(
            ClientModule module,
            Provider<com.google.firebase.database.DatabaseReference> clientProvider,
            Provider<UserStorage> configProvider) {
        return new ProvideServiceAccountPathFactory(module, clientProvider, configProvider);
    }

    @Override
    public ServiceAccountPath get() {
        // The database reference is requested before UserStorage because arguments are evaluated
        // left to right; a failure in either provider propagates before the path is built.
        return Preconditions.checkNotNull(
                module.provideServiceAccountPath(clientProvider.get(), configProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
