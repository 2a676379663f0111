/*
 * Handles incoming Firebase push messages in two steps: the badge value in the data payload sets
 * the launcher icon count, then chat invitations are relayed as a local broadcast. The local
 * broadcast only reaches receivers registered in this process, such as the one MainActivity keeps
 * registered while it is resumed.
 */
package com.dravetra.chat.services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import me.leolin.shortcutbadger.ShortcutBadger;

import java.util.Map;

public class ChatFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The badge is applied for every message type, before the invitation check.
        h(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        if (data != null) {
            // Only data messages whose type is chat_invitation are relayed; others stop after the
            // badge update.
            if ("chat_invitation".equals(data.get("type"))) {
                Intent intent = new Intent("firebase-remote-message");
                intent.setPackage(getPackageName());
                // Every data key is copied as a String extra, so chatId arrives under the same key
                // MainActivity's receiver reads.
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
                // The notification body is stored under message and overwrites a data entry of
                // that name; without a notification part, message must come from the data payload
                // or the receiver shows nothing.
                RemoteMessage.Notification notification = remoteMessage.getNotification();
                if (notification != null) {
                    intent.putExtra("message", notification.getBody());
                }
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }

    /**
     * Sets the launcher badge count from the badge data entry; a missing entry leaves the badge
     * untouched.
     */
    public void h(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (data != null) {
            String badge = data.get("badge");
            if (badge != null) {
                int value;
                try {
                    value = Integer.parseInt(badge);
                } catch (NumberFormatException e) {
                    value = 0;
                }
                ShortcutBadger.applyCount(this, value);
            }
        }
    }
}
