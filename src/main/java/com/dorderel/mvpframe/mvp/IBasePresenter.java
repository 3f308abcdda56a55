package com.dorderel.mvpframe.mvp;

import io.reactivex.disposables.Disposable;

/**
 * Presenter lifecycle: created, attached to its view, destroyed with it. The requests it starts
 * are kept through addDispose and dropped by unDispose.
 */
public interface IBasePresenter<V extends IBaseView> {

    void onCreate();

    void onAttach(V view);

    void onDestroy();

    void addDispose(Disposable disposable);

    void unDispose();
}
