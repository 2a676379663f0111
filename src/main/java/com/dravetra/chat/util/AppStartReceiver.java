/*
 * Reacts to any broadcast it gets by posting ChatApp.onAppStart to ChatApp.handler, so the start
 * hook runs later on that handler's thread.
 */
package com.dravetra.chat.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravetra.chat.app.ChatApp;

public class AppStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ChatApp.handler.post(ChatApp::onAppStart);
    }

}
