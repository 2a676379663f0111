package com.dravetra.chat.ui.auth;

import c.b.a.h_2;
import c.b.a.l;
import c.b.a.n.a;

import com.dravetra.chat.login.AuthBroadcaster;

/**
 * Creates the AuthBroadcaster presenter.
 */
public class InvitePresenterFactory extends l {

    @Override
    public a<? extends h_2> a() {
        return new AuthBroadcaster();
    }
}
