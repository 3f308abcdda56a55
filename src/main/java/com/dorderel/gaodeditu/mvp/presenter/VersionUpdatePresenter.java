/*
 * Checks the server for a new app version and reports it to the view. update runs the model call
 * on an IO thread, observes it on the main thread and binds it to the view's lifecycle.
 * updateVersionCallback shows a progress bar on subscribe and hides it on error or completion.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.app.Activity;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.data.bean.VersionUpdateBean;
import com.dorderel.gaodeditu.mvp.model.MainModel;
import com.dorderel.gaodeditu.mvp.model.MainModelImpl;
import com.dorderel.gaodeditu.mvp.view.IVersionUpdateView;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;
import com.dorderel.mvpframe.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 更新版本
 */
public class VersionUpdatePresenter extends BasePresenter<IVersionUpdateView> {

    /**
     * Created in the constructor and used only by update.
     */
    private MainModel mainModel;

    public VersionUpdatePresenter(Activity context) {
        super(context);
        mainModel = new MainModelImpl();
    }

    /**
     * 更新版本信息
     */
    public void update() {
        mainModel.updateVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.<HttpResult<VersionUpdateBean>>bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<VersionUpdateBean>(), updateVersionCallback));
    }

    /**
     * onFailed does not hide the progress bar itself. It is hidden in onError and onComplete.
     */
    HttpCallback updateVersionCallback = new HttpCallback<VersionUpdateBean>() {

        @Override
        public void onSubscribe(Object o) {
            mView.showProgressBar();
        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
            mView.dissProgressBar();
        }

        @Override
        public void onFailed(HttpResult httpResult) {
            // Code 5000 shows the no-update tip. Any other failure shows the server's own message.
            if ("5000".equals(httpResult.getErrorCode())) {
                mView.showError(mContext.getString(R.string.tip_no_update));
            } else {
                mView.showError(httpResult.getErrorMsg());
            }
        }

        @Override
        public void onResponse(VersionUpdateBean result) {
            // The version bean is passed as received, so the view decides what to offer the user.
            mView.showResult(result);
        }

        @Override
        public void onComplete() {
            mView.dissProgressBar();
        }
    };

}
