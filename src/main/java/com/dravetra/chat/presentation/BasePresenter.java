package com.dravetra.chat.presentation;

import c.b.a.f_2;
import c.b.a.h_2;

import rx.i_2;
import rx.r.b_2;

public class BasePresenter<View extends h_2> extends f_2<View> {
    private b_2 subscriptions = new b_2();

    /**
     * Clears the collected subscriptions after the parent teardown runs.
     */
    @Override
    public void j() {
        super.j();
        // releases the subscriptions collected via addSubscription
        subscriptions.b();
    }

    protected void addSubscription(i_2 subscription) {
        subscriptions.a(subscription);
    }
}
