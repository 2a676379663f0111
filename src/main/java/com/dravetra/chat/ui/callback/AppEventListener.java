/*
 * View interface that the presenter drives to show an update dialog, start the app or report a
 * Firebase error.
 */
package com.dravetra.chat.ui.callback;

import com.arellomobile.mvp.MvpView;
import com.dravetra.chat.model.version.VersionInfo;

public interface AppEventListener extends MvpView {

    void showUpdateDialog(VersionInfo update);

    void startApp(boolean startListeners);

    void showFirebaseError();
}
