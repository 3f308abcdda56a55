/*
 * Base RxJava observer that stores the Disposable given to onSubscribe in a protected field, so
 * subclasses can dispose of it or hand it on.
 */
package com.dorderel.mvpframe.http.retrofit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer that keeps its subscription.
 */
public abstract class MyObserver<T> implements Observer<T> {

    protected Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }
}
