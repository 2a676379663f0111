/*
 * Declares the app-wide dependency graph. It offers injection into the three auth presenters,
 * accessors for the shared helpers, and a factory that builds the per-session ChatComponent from a
 * RepositoryModule.
 */
package com.dravetra.chat.di;

import com.dravetra.chat.api.ChatApi;
import com.dravetra.chat.network.AuthRepository;
import com.dravetra.chat.ui.auth.PasswordResetPresenter;
import com.dravetra.chat.ui.auth.RegisterPresenter;
import com.dravetra.chat.ui.auth.TokenLoginPresenter;
import com.dravetra.chat.util.ChatFileRegistry;
import com.dravetra.chat.util.DownloadStore;
import com.dravetra.chat.util.UpdateChecker;
import com.dravetra.chat.util.UserStorage;

/**
 * The app-wide object graph: one instance of each helper for the whole process.
 */
public interface AppComponent {
    /**
     * Fills the presenter's injectable members; call it before the presenter uses them.
     */
    void inject(PasswordResetPresenter presenter);

    void inject(RegisterPresenter presenter);

    void inject(TokenLoginPresenter presenter);

    /**
     * Each call returns a new ChatComponent, so a new session gets its own repositories while it
     * shares this graph's helpers.
     */
    ChatComponent createChatComponent(RepositoryModule module);

    UserStorage userStorage();

    ChatApi chatApi();

    AuthRepository authRepository();

    UpdateChecker updateChecker();

    DownloadStore downloadStore();

    ChatFileRegistry chatFileRegistry();
}
