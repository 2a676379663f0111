/*
 * Started-only service that asks to be restarted after being killed and, when destroyed, sends a
 * start broadcast scoped to this app's package.
 */
package com.dravetra.chat.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ChatNotificationService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates a sticky service after killing it, calling onStartCommand again
        // with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Intent intent = new Intent("com.envybox.chat.start");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
