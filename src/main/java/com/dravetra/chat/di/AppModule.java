/*
 * Builds app-level helpers by passing each one the Context or network objects it needs. Every
 * method constructs a fresh object per call and nothing is cached here, so whether instances are
 * shared depends on how the calling factories are wired.
 */
package com.dravetra.chat.di;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dravetra.chat.api.ChatApi;
import com.dravetra.chat.util.ChatFileRegistry;
import com.dravetra.chat.util.DownloadStore;
import com.dravetra.chat.util.UpdateChecker;
import com.dravetra.chat.util.UserStorage;

import okhttp3.OkHttpClient;

public class AppModule {
    UpdateChecker provideUpdateChecker(Context context, OkHttpClient okClient) {
        return new UpdateChecker(context, okClient);
    }

    UserStorage provideUserStorage(Context context, ObjectMapper mapper) {
        return new UserStorage(context, mapper);
    }

    DownloadStore provideDownloadStore(Context context) {
        return new DownloadStore(context);
    }

    ChatFileRegistry provideChatFileRegistry(ChatApi api) {
        return new ChatFileRegistry(api);
    }
}
