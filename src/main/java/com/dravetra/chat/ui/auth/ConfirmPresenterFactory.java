package com.dravetra.chat.ui.auth;

import c.b.a.h_2;
import c.b.a.l;
import c.b.a.n.a;

import com.dravetra.chat.login.FranchiseBroadcaster;

/**
 * Creates the FranchiseBroadcaster presenter.
 */
public class ConfirmPresenterFactory extends l {

    @Override
    public a<? extends h_2> a() {
        return new FranchiseBroadcaster();
    }
}
