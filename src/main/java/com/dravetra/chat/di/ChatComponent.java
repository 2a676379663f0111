/*
 * Declares the dependencies of one signed-in session: the repositories, the service account path
 * that several of them are built on, and the push token manager. All of them come from the
 * component that created this one.
 */
package com.dravetra.chat.di;

import com.dravetra.chat.fragments.adapters.ChatAdapter;
import com.dravetra.chat.network.ChatRoomRepository;
import com.dravetra.chat.network.FirebaseChatRepository;
import com.dravetra.chat.network.HistoryRepository;
import com.dravetra.chat.network.OfflineMessagesRepository;
import com.dravetra.chat.network.UsersRepository;
import com.dravetra.chat.util.PushTokenManager;
import com.dravetra.chat.util.ServiceAccountPath;

/**
 * The graph of one signed-in session: the repositories under the user's database path.
 */
public interface ChatComponent {
    /**
     * Member injection for the chat list adapter.
     */
    void inject(ChatAdapter adapter);

    /**
     * One path object is shared by the repositories of the session that need it.
     */
    ServiceAccountPath serviceAccountPath();

    ChatRoomRepository chatRoomRepository();

    FirebaseChatRepository firebaseChatRepository();

    HistoryRepository historyRepository();

    OfflineMessagesRepository offlineMessagesRepository();

    UsersRepository usersRepository();

    PushTokenManager pushTokenManager();
}
