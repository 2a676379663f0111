/*
 * Declares the four calls LoginBroadcaster relays to each subscribed view.
 */
package com.dravetra.chat.login;

import com.arellomobile.mvp.MvpView;

public interface LoginView extends MvpView {

    void startMain();

    void showLogin();

    void showErrorCode(int errorCode);

    void showFirebaseError();
}
