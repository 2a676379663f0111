/*
 * Builds UsersRepository instances by resolving a ServiceAccountPath and UserStorage and passing
 * them to RepositoryModule.provideUsersRepository. Unlike the other repository factories in this
 * package it takes no ChatApi. Since ServiceAccountPath is itself built from UserStorage, one
 * get() can reach that provider along two routes.
 */
package com.dravetra.chat.di;

import com.dravetra.chat.network.UsersRepository;
import com.dravetra.chat.util.ServiceAccountPath;
import com.dravetra.chat.util.UserStorage;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideUsersRepositoryFactory implements Factory<UsersRepository> {

    private final RepositoryModule module;
    private final Provider<ServiceAccountPath> serviceAccountPathProvider;
    private final Provider<UserStorage> userStorageProvider;

    public ProvideUsersRepositoryFactory(
            RepositoryModule module,
            Provider<ServiceAccountPath> serviceAccountPathProvider,
            Provider<UserStorage> userStorageProvider) {
        this.module = module;
        this.serviceAccountPathProvider = serviceAccountPathProvider;
        this.userStorageProvider = userStorageProvider;
    }

    public static Factory<UsersRepository> create(
            RepositoryModule module,
            Provider<ServiceAccountPath> serviceAccountPathProvider,
            Provider<UserStorage> userStorageProvider) {
        return new ProvideUsersRepositoryFactory(module, serviceAccountPathProvider, userStorageProvider);
    }

    @Override
    public UsersRepository get() {
        // The path provider runs before the storage provider due to left-to-right argument
        // evaluation; a null repository is rejected with NullPointerException.
        return Preconditions.checkNotNull(
                module.provideUsersRepository(serviceAccountPathProvider.get(), userStorageProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
