/*
 * Reacts to a refreshed Firebase instance token by logging the event and sending a
 * firebase-token-refresh broadcast restricted to this app's own package.
 */
package com.dravetra.chat.services;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class ChatFirebaseInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        Log.d("Chat", "Firebase token refreshed");
        Intent intent = new Intent("firebase-token-refresh");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
