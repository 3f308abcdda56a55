package com.dorderel.mvpframe.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.dorderel.mvpframe.mvp.IBaseView;
import com.dorderel.mvpframe.ui.view.CustomDialog;

import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Template of a page: its layout (setLayoutResource), its presenter (initPresenter, may be null),
 * then init(Bundle) and init() once the views are bound. onVisible/onInvisible follow the page
 * being shown or left in a ViewPager. A page with @Subscribe methods is registered on EventBus
 * while its views exist.
 */
public abstract class BaseFragment<P extends IBasePresenter> extends Fragment {

    protected Context mContext;

    protected P mPresenter;

    private Unbinder unbinder;

    private CustomDialog.Builder progressBuilder;

    protected abstract int setLayoutResource();

    protected abstract P initPresenter();

    protected void init(Bundle savedInstanceState) {
    }

    protected void init() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutResource(), container, false);
        unbinder = ButterKnife.bind(this, view);
        if (hasSubscribeMethods()) {
            EventBus.getDefault().register(this);
        }
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.onCreate();
            if (this instanceof IBaseView) {
                mPresenter.onAttach((IBaseView) this);
            }
        }
        init(savedInstanceState);
        init();
        // A pager marks its page as shown before the page's views exist, so the page is shown
        // here; a page inside another page hears it from that page.
        if (getUserVisibleHint() && getParentFragment() == null) {
            onVisible();
        }
        return view;
    }

    /**
     * The hooks run only once the page's views exist; before that the page is not on screen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() == null) {
            return;
        }
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dissProgressDialog();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected void showProgressDialog(int resId) {
        if (progressBuilder == null) {
            progressBuilder = new CustomDialog.Builder(getActivity());
        }
        progressBuilder.show(getString(resId));
    }

    protected void dissProgressDialog() {
        if (progressBuilder != null) {
            progressBuilder.dismiss();
        }
    }

    private boolean hasSubscribeMethods() {
        for (Class<?> c = getClass(); c != BaseFragment.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
