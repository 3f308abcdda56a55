/*
 * Ties RxJava streams to an Android lifecycle. For a view that is a LifecycleOwner,
 * bindToLifecycle returns a transformer that ends the stream through takeUntil on the observable
 * that destroyOf builds from the lifecycle's ON_DESTROY event.
 */
package com.dorderel.mvpframe.utils;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import com.dorderel.mvpframe.mvp.IBaseView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Cancellable;

/**
 * Rx helpers.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /**
     * Ends the stream when the view (an activity or fragment) is destroyed, so no answer reaches a
     * screen that is gone. A view with no lifecycle leaves the stream as it is.
     */
    public static <T> ObservableTransformer<T, T> bindToLifecycle(final IBaseView view) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // A view that is not a LifecycleOwner gets its upstream back unchanged, so that
                // stream is never cut off.
                if (!(view instanceof LifecycleOwner)) {
                    return upstream;
                }
                // takeUntil completes the stream downstream and disposes of the upstream on the
                // first ON_DESTROY, so an answer arriving later is dropped.
                return upstream.takeUntil(destroyOf(((LifecycleOwner) view).getLifecycle()));
            }
        };
    }

    private static Observable<Lifecycle.Event> destroyOf(final Lifecycle lifecycle) {
        // Each subscription registers its own lifecycle observer, so every bound stream is tracked
        // separately.
        return Observable.create(new ObservableOnSubscribe<Lifecycle.Event>() {
            @Override
            public void subscribe(final ObservableEmitter<Lifecycle.Event> emitter) {
                final GenericLifecycleObserver observer = new GenericLifecycleObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        // Only ON_DESTROY is passed on, and this observable never completes by
                        // itself, which takeUntil does not need because it reacts to the first
                        // item.
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            emitter.onNext(event);
                        }
                    }
                };
                lifecycle.addObserver(observer);
                // Removes the observer when the subscription is disposed, which takeUntil does
                // after the destroy event or when the main stream ends, so the lifecycle keeps no
                // reference to the emitter.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        lifecycle.removeObserver(observer);
                    }
                });
            }
        });
    }
}
