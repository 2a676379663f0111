package com.dravetra.chat.ui.callback;

import c.b.a.h_2;

import com.dravetra.chat.model.version.VersionInfo;

/**
 * Callback surface for app start-up events, so multiple listeners can be driven through
 * AppEventMulticaster.
 */
public interface AppEventListener extends h_2 {

    void showUpdateDialog(VersionInfo update);

    void startApp(boolean startListeners);

    void showFirebaseError();
}
