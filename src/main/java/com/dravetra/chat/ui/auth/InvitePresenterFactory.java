package com.dravetra.chat.ui.auth;

import c.b.a.l;
import c.b.a.n.a;

import com.arellomobile.mvp.MvpView;
import com.dravetra.chat.login.AuthBroadcaster;

/**
 * Creates the AuthBroadcaster presenter.
 */
public class InvitePresenterFactory extends l {

    @Override
    public a<? extends MvpView> a() {
        return new AuthBroadcaster();
    }
}
