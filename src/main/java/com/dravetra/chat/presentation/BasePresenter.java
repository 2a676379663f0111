package com.dravetra.chat.presentation;

import c.b.a.f_2;

import com.arellomobile.mvp.MvpView;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<View extends MvpView> extends f_2<View> {
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Clears the collected subscriptions after the parent teardown runs.
     */
    @Override
    public void j() {
        super.j();
        // releases the subscriptions collected via addSubscription
        subscriptions.clear();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }
}
