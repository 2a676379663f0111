/*
 * Holds app-wide Dagger components in static fields: init builds the app component from a context,
 * and the chat component is created from it on demand.
 */
package com.dravetra.chat.util;

import android.content.Context;

import com.dravetra.chat.di.AppComponent;
import com.dravetra.chat.di.ChatComponent;
import com.dravetra.chat.di.DaggerAppComponent;
import com.dravetra.chat.di.ContextModule;
import com.dravetra.chat.di.RepositoryModule;

public class ServiceLocator {
    private static AppComponent appComponent;
    private static ChatComponent chatComponent;

    public static void reset() {
        chatComponent = null;
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Null until ensureChatComponent runs, and null again after reset.
     */
    public static ChatComponent getChatComponent() {
        return chatComponent;
    }

    public static void init(Context ctx) {
        DaggerAppComponent.Builder builder = DaggerAppComponent.builder();
        builder.contextModule(new ContextModule(ctx));
        appComponent = builder.build();
    }

    /**
     * init must run first, since the chat component comes from appComponent; after reset, a call
     * builds a fresh one.
     */
    public static void ensureChatComponent() {
        if (chatComponent == null) {
            chatComponent = appComponent.createChatComponent(new RepositoryModule());
        }
    }

}
