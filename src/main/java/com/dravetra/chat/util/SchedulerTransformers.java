package com.dravetra.chat.util;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchedulerTransformers {
    public static <T> Observable.Transformer<T, T> observableSchedulers() {
        // Work subscribes on Schedulers.io() and results are delivered on the Android main thread.
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Single.Transformer<T, T> singleSchedulers() {
        // Same scheduling as observableSchedulers, for Single.
        return single -> single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
