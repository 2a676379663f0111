// Stand-in for the Firebase Cloud Messaging client, written for this project; not the real library.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Receives push messages: when started with action "com.google.firebase.MESSAGING_EVENT" it builds
 * a {@link RemoteMessage} from the intent's String extras and calls
 * {@link #onMessageReceived(RemoteMessage)}. The extra "gcm.notification.body" is the notification
 * body; every other String extra goes into the data.
 */
public class FirebaseMessagingService extends Service {
    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    static final String EXTRA_NOTIFICATION_BODY = "gcm.notification.body";

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Map<String, String> data = new LinkedHashMap<>();
            String body = null;
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (!(value instanceof String)) {
                        continue;
                    }
                    if (EXTRA_NOTIFICATION_BODY.equals(key)) {
                        body = (String) value;
                    } else {
                        // Other "gcm." or "google." keys stay in the data here; the real client
                        // leaves them out.
                        data.put(key, (String) value);
                    }
                }
            }
            onMessageReceived(new RemoteMessage(data, body));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
