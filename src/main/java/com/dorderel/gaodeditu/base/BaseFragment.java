package com.dorderel.gaodeditu.base;

import com.dorderel.mvpframe.mvp.IBasePresenter;

/**
 * Page template of the app (see the framework's BaseFragment), which also keeps whether the page is
 * the one shown: EventBus events reach every page, and isVisible tells the shown one.
 */
public abstract class BaseFragment<P extends IBasePresenter> extends com.dorderel.mvpframe.base.BaseFragment<P> {

    protected boolean isVisible;

    @Override
    public void onVisible() {
        isVisible = true;
    }

    @Override
    public void onInvisible() {
        isVisible = false;
    }
}
