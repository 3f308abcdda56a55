/*
 * Minimal presenter whose only state is a lazily created CompositeDisposable: addDispose collects
 * subscriptions and onDestroy clears them, while the other lifecycle hooks do nothing.
 */
package com.dorderel.gaodeditu.base;

import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.dorderel.mvpframe.mvp.IBaseView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenterImpl<V extends IBaseView> implements IBasePresenter<V> {

    /**
     * 用于管理所有请求
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void onCreate() {

    }

    @Override
    public void onAttach(V mView) {

    }

    @Override
    public void onDestroy() {
        unDispose();
    }

    @Override
    public void addDispose(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void unDispose() {
        if (mCompositeDisposable != null) {
            // clear disposes every held subscription but leaves the container usable, so later
            // addDispose calls still work.
            mCompositeDisposable.clear();
        }
    }
}
