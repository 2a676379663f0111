package com.dravetra.chat.login;

import c.b.a.h_2;

/**
 * Screen-side calls of the login flow, fanned out by LoginBroadcaster.
 */
public interface LoginView extends h_2 {

    void startMain();

    void showLogin();

    void showErrorCode(int errorCode);

    void showFirebaseError();
}
