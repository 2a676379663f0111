/*
 * Builds the app graph once, in its constructor, by chaining factory providers. An ObjectMapper
 * feeds user storage, and both feed the OkHttp client. The client and a Jackson converter build
 * Retrofit, and Retrofit builds the ChatApi that several repositories use. DoubleCheck wraps each
 * provider that must give one shared instance; a bare provider creates a new object on every get.
 * ChatComponentImpl is an inner class that reuses the outer providers, so session graphs share the
 * app's single instances but own their repositories.
 */
package com.dravetra.chat.di;

import android.content.Context;

import com.dravetra.chat.api.ChatApi;
import com.dravetra.chat.fragments.adapters.ChatAdapter;
import com.dravetra.chat.network.AuthRepository;
import com.dravetra.chat.network.ChatRoomRepository;
import com.dravetra.chat.network.FirebaseChatRepository;
import com.dravetra.chat.network.HistoryRepository;
import com.dravetra.chat.network.OfflineMessagesRepository;
import com.dravetra.chat.network.UsersRepository;
import com.dravetra.chat.ui.auth.PasswordResetPresenter;
import com.dravetra.chat.ui.auth.PasswordResetPresenter_MembersInjector;
import com.dravetra.chat.ui.auth.RegisterPresenter;
import com.dravetra.chat.ui.auth.RegisterPresenter_MembersInjector;
import com.dravetra.chat.ui.auth.TokenLoginPresenter;
import com.dravetra.chat.ui.auth.TokenLoginPresenter_MembersInjector;
import com.dravetra.chat.util.ChatFileRegistry;
import com.dravetra.chat.util.DownloadStore;
import com.dravetra.chat.util.PushTokenManager;
import com.dravetra.chat.util.ServiceAccountPath;
import com.dravetra.chat.util.UpdateChecker;
import com.dravetra.chat.util.UserStorage;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The component Dagger would generate from the modules, written by hand because the modules carry
 * no annotations. Stateful helpers are single instances.
 */
public final class DaggerAppComponent implements AppComponent {
    private final Provider<Context> contextProvider;
    private final Provider<UserStorage> userStorageProvider;
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final Provider<ChatApi> chatApiProvider;
    private final Provider<AuthRepository> authRepositoryProvider;
    private final Provider<UpdateChecker> updateCheckerProvider;
    private final Provider<DownloadStore> downloadStoreProvider;
    private final Provider<ChatFileRegistry> chatFileRegistryProvider;

    /**
     * Each later factory receives a provider object itself, not its value, so every provider must
     * be assigned before it is passed on.
     */
    private DaggerAppComponent(Builder builder) {
        // The modules are created here rather than passed in; only ContextModule comes from the
        // Builder.
        NetworkModule networkModule = new NetworkModule();
        AppModule appModule = new AppModule();
        contextProvider = ContextFactory.create(builder.contextModule);
        // One ObjectMapper is shared by user storage, the HTTP client and the Retrofit converter.
        Provider<ObjectMapper> objectMapperProvider = DoubleCheck.provider(ProvideObjectMapperFactory.create(networkModule));
        userStorageProvider = DoubleCheck.provider(ProvideUserStorageFactory.create(appModule, contextProvider, objectMapperProvider));
        okHttpClientProvider = DoubleCheck.provider(ProvideOkHttpClientFactory.create(networkModule, userStorageProvider, objectMapperProvider));
        // The providers for the Retrofit builder and the converter factory are not cached
        // themselves. They are reached only through the cached Retrofit provider.
        Provider<Retrofit> retrofitProvider = DoubleCheck.provider(ProvideRetrofitFactory.create(networkModule,
                ProvideRetrofitBuilderFactory.create(networkModule,
                        ProvideConverterFactoryFactory.create(networkModule, objectMapperProvider), okHttpClientProvider)));
        // The new ApiServiceModule is used only for this provider.
        chatApiProvider = DoubleCheck.provider(ApiServiceFactory.create(new ApiServiceModule(), retrofitProvider));
        // Not wrapped in DoubleCheck, so each get on this provider creates a new AuthRepository.
        // For example, every authRepository() call returns a different instance.
        authRepositoryProvider = ProvideAuthRepositoryFactory.create(new SessionModule(), chatApiProvider);
        // The update checker reuses the shared OkHttp client, so it uses the same client
        // configuration as API calls.
        updateCheckerProvider = DoubleCheck.provider(ProvideUpdateCheckerFactory.create(appModule, contextProvider, okHttpClientProvider));
        downloadStoreProvider = DoubleCheck.provider(ProvideDownloadStoreFactory.create(appModule, contextProvider));
        chatFileRegistryProvider = DoubleCheck.provider(ProvideChatFileRegistryFactory.create(appModule, chatApiProvider));
    }

    /**
     * Build the component with builder().contextModule(...).build().
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(PasswordResetPresenter presenter) {
        // A new MembersInjector is made on each call; it reads the cached UserStorage through the
        // provider.
        PasswordResetPresenter_MembersInjector.create(userStorageProvider).injectMembers(presenter);
    }

    @Override
    public void inject(RegisterPresenter presenter) {
        // The register presenter receives an AuthRepository from the uncached provider along with
        // the shared UserStorage.
        RegisterPresenter_MembersInjector.create(authRepositoryProvider, userStorageProvider).injectMembers(presenter);
    }

    @Override
    public void inject(TokenLoginPresenter presenter) {
        TokenLoginPresenter_MembersInjector.create(authRepositoryProvider, userStorageProvider).injectMembers(presenter);
    }

    @Override
    public ChatComponent createChatComponent(RepositoryModule module) {
        // Each call makes a new session graph with its own DoubleCheck providers. Repositories are
        // therefore shared within one session but not across sessions.
        return new ChatComponentImpl(module);
    }

    @Override
    public UserStorage userStorage() {
        // The first call creates the UserStorage, and later calls return that same instance.
        return userStorageProvider.get();
    }

    @Override
    public ChatApi chatApi() {
        return chatApiProvider.get();
    }

    @Override
    public AuthRepository authRepository() {
        return authRepositoryProvider.get();
    }

    @Override
    public UpdateChecker updateChecker() {
        return updateCheckerProvider.get();
    }

    @Override
    public DownloadStore downloadStore() {
        return downloadStoreProvider.get();
    }

    @Override
    public ChatFileRegistry chatFileRegistry() {
        return chatFileRegistryProvider.get();
    }

    public static final class Builder {
        private ContextModule contextModule;

        private Builder() {
        }

        public Builder contextModule(ContextModule contextModule) {
            this.contextModule = contextModule;
            return this;
        }

        public AppComponent build() {
            // Without a ContextModule there is no Context for storage, update checks, downloads or
            // push tokens. build therefore fails fast and names the missing module.
            if (contextModule == null) {
                throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }
    }

    /**
     * A non-static inner class, so it can read outer providers such as userStorageProvider,
     * chatApiProvider and contextProvider.
     */
    private final class ChatComponentImpl implements ChatComponent {
        private final Provider<ServiceAccountPath> serviceAccountPathProvider;
        private final Provider<ChatRoomRepository> chatRoomRepositoryProvider;
        private final Provider<FirebaseChatRepository> firebaseChatRepositoryProvider;
        private final Provider<HistoryRepository> historyRepositoryProvider;
        private final Provider<OfflineMessagesRepository> offlineMessagesRepositoryProvider;
        private final Provider<UsersRepository> usersRepositoryProvider;
        private final Provider<PushTokenManager> pushTokenManagerProvider;

        private ChatComponentImpl(RepositoryModule module) {
            // Each session gets a new ClientModule. Its client provider is not cached, but it is
            // used only inside the cached service account path provider.
            ClientModule clientModule = new ClientModule();
            // The service account path is built from the stored user data. The room, chat and
            // users repositories of this session share it.
            serviceAccountPathProvider = DoubleCheck.provider(ProvideServiceAccountPathFactory.create(clientModule,
                    ClientFactory.create(clientModule), userStorageProvider));
            chatRoomRepositoryProvider = DoubleCheck.provider(ProvideChatRoomRepositoryFactory.create(module, serviceAccountPathProvider, chatApiProvider));
            firebaseChatRepositoryProvider = DoubleCheck.provider(ProvideFirebaseChatRepositoryFactory.create(module, serviceAccountPathProvider, chatApiProvider));
            // The history and offline messages repositories depend only on the API, not on the
            // account path.
            historyRepositoryProvider = DoubleCheck.provider(ProvideHistoryRepositoryFactory.create(module, chatApiProvider));
            offlineMessagesRepositoryProvider = DoubleCheck.provider(ProvideOfflineMessagesRepositoryFactory.create(module, chatApiProvider));
            usersRepositoryProvider = DoubleCheck.provider(ProvideUsersRepositoryFactory.create(module, serviceAccountPathProvider, userStorageProvider));
            // Uses the app-level context and API providers, so the push token manager depends on
            // no other session object.
            pushTokenManagerProvider = DoubleCheck.provider(ProvidePushTokenManagerFactory.create(module, contextProvider, chatApiProvider));
        }

        @Override
        public void inject(ChatAdapter adapter) {
            // ChatAdapter declares nothing to inject.
        }

        @Override
        public ServiceAccountPath serviceAccountPath() {
            // Created on the first call and reused for the life of this ChatComponentImpl.
            return serviceAccountPathProvider.get();
        }

        @Override
        public ChatRoomRepository chatRoomRepository() {
            return chatRoomRepositoryProvider.get();
        }

        @Override
        public FirebaseChatRepository firebaseChatRepository() {
            return firebaseChatRepositoryProvider.get();
        }

        @Override
        public HistoryRepository historyRepository() {
            return historyRepositoryProvider.get();
        }

        @Override
        public OfflineMessagesRepository offlineMessagesRepository() {
            return offlineMessagesRepositoryProvider.get();
        }

        @Override
        public UsersRepository usersRepository() {
            return usersRepositoryProvider.get();
        }

        @Override
        public PushTokenManager pushTokenManager() {
            return pushTokenManagerProvider.get();
        }
    }
}
