package com.dravetra.chat.app;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dravetra.chat.services.ChatNotificationService;
import com.dravetra.chat.util.LocaleUtils;
import com.dravetra.chat.util.ServiceLocator;

public class ChatApp extends Application {
    /**
     * Runs work on the main thread, e.g. the restart that AppStartReceiver asks for.
     */
    public static Handler handler;

    private static ChatApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before onAppStart below, which reads it. A call to onAppStart before onCreate would
        // find it null.
        instance = this;
        // Bound to the main looper, so posts run on the UI thread whichever thread sends them.
        handler = new Handler(Looper.getMainLooper());
        LocaleUtils.applyLanguage(this);
        ServiceLocator.init(this);
        onAppStart();
    }

    /**
     * Starts the keep-alive service; it broadcasts on destroy, which brings the app back here.
     */
    public static void onAppStart() {
        // Every call sends a start intent. A service that is already running receives it as
        // another onStartCommand.
        instance.startService(new Intent(instance, ChatNotificationService.class));
    }
}
