/*
 * Keeps the server's push registration in step with the current Firebase token, storing the last
 * accepted token in preferences. start listens for a local broadcast and syncs at once. Each sync
 * registers a first token or replaces a changed one, and stop unregisters the listener, forgets
 * the stored token and hands back the server deletion.
 */
package com.dravetra.chat.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.dravetra.chat.auth.TokenPair;
import com.dravetra.chat.api.ChatApi;

import rx.Single;

public class PushTokenManager {
    private final Context context;
    private final ChatApi api;

    private final BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            syncToken();
        }
    };

    public PushTokenManager(Context context, ChatApi api) {
        this.context = context;
        this.api = api;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("firebase_token", Context.MODE_PRIVATE);
    }

    // Регистрирует новый токен на сервере или заменяет сохранённый, если он изменился.
    private void syncToken() {
        final String token = FirebaseInstanceId.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            Log.d("FBToken", "token received");
            SharedPreferences prefs = getPrefs();
            String oldToken = prefs.getString("token", null);
            Single<Void> action = null;
            // No stored token means a first registration; a different token is sent together with
            // the old one so the server can swap them; an equal token needs no call.
            if (oldToken == null)
                action = api.registerGcm(new TokenPair(token));
            else if (!TextUtils.equals(oldToken, token)) {
                action = api.updateGcm(new TokenPair(oldToken, token));
            }
            if (action != null) {
                action
                        .compose(SchedulerTransformers.singleSchedulers())
                        .subscribe(v -> prefs.edit().putString("token", token).apply(),
                                Throwable::printStackTrace);
            }
        }
    }

    public void start() {
        context.registerReceiver(tokenReceiver, new IntentFilter(
                "firebase-token-refresh"));
        syncToken();
    }

    public Single<Void> stop() {
        context.unregisterReceiver(tokenReceiver);
        SharedPreferences prefs = getPrefs();
        // The stored token is removed locally before the server call is subscribed; with nothing
        // stored, a null token goes into the TokenPair.
        String token = prefs.getString("token", null);
        prefs.edit().remove("token").apply();
        return api
                .deleteGcm(new TokenPair(token))
                .compose(SchedulerTransformers.singleSchedulers());
    }
}
