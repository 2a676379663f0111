/*
 * Base presenter for the MVP views: subclasses register Rx subscriptions through addSubscription,
 * and onDestroy unsubscribes them all so no result reaches a destroyed presenter.
 */
package com.dravetra.chat.presentation;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.MvpView;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<View extends MvpView> extends MvpPresenter<View> {
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releases the subscriptions collected via addSubscription
        subscriptions.clear();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }
}
