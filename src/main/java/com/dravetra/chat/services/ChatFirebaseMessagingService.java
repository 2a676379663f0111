package com.dravetra.chat.services;

import android.content.Intent;

import com.google.firebase.messaging.b_2;

import f.a.a.c_2;

import java.util.Map;

public class ChatFirebaseMessagingService extends com.google.firebase.messaging.a {

    @Override
    public void g(b_2 remoteMessage) {
        Map<String, String> data = remoteMessage.f();
        if (data != null) {
            if ("chat_invitation".equals(data.get("type"))) {
                Intent intent = new Intent("firebase-remote-message");
                intent.setPackage(getPackageName());
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
                b_2.a notification = remoteMessage.p();
                if (notification != null) {
                    intent.putExtra("message", notification.a());
                }
                sendBroadcast(intent);
            }
        }
    }

    @Override
    public void h(b_2 remoteMessage) {
        Map<String, String> data = remoteMessage.f();
        if (data != null) {
            String badge = data.get("badge");
            if (badge != null) {
                int value;
                try {
                    value = Integer.parseInt(badge);
                } catch (NumberFormatException e) {
                    value = 0;
                }
                c_2.a(this, value);
            }
        }
    }
}
