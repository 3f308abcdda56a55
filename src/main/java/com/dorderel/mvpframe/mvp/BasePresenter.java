package com.dorderel.mvpframe.mvp;

import android.content.Context;

import com.dorderel.gaodeditu.base.BasePresenterImpl;

/**
 * Presenter with its context and view. The request plumbing (addDispose/unDispose) is the one of
 * BasePresenterImpl.
 */
public class BasePresenter<V extends IBaseView> extends BasePresenterImpl<V> {

    protected Context mContext;

    /**
     * Set by onAttach, cleared by onDestroy.
     */
    protected V mView;

    public BasePresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAttach(V view) {
        this.mView = view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView = null;
    }
}
