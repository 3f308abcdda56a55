/*
 * Requests a device's check code and saves a new one through DeviceModel, passing each result to
 * the IDeviceVerifyView. Both calls run the model request on the io scheduler and deliver on the
 * main thread. Each then applies RxUtils.bindToLifecycle(mView) and hands the stream to
 * buildObserver together with a callback field. The read callback drives no progress bar, while
 * the save callback shows one on subscribe and hides it on completion, error or server failure.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.app.Activity;

import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.data.entity.DeviceVerifyCode;
import com.dorderel.gaodeditu.mvp.model.DeviceModel;
import com.dorderel.gaodeditu.mvp.model.DeviceModelImpl;
import com.dorderel.gaodeditu.mvp.view.IDeviceVerifyView;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;
import com.dorderel.mvpframe.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Description: 设备校验
 */

public class DeviceVerifyPresenter extends BasePresenter<IDeviceVerifyView> {

    /**
     * Created once in the constructor as DeviceModelImpl, and both requests go through it.
     */
    private DeviceModel devicesModel;

    public DeviceVerifyPresenter(Activity context) {
        super(context);
        devicesModel = new DeviceModelImpl();
    }

    /**
     * 获取校验码
     * @param serNum  设备编号
     */
    public void getCheckCode(String serNum) {
        // Reads the current check code for serNum, and buildObserver routes the outcome into
        // getCheckCodeCallback.
        devicesModel.getCheckCode(serNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<DeviceVerifyCode>(), getCheckCodeCallback));
    }

    /**
     * Built once with the presenter and shared by every getCheckCode call; it shows no progress
     * bar, so a read stays silent until a result or error arrives.
     */
    HttpCallback<DeviceVerifyCode> getCheckCodeCallback = new HttpCallback<DeviceVerifyCode>() {
        @Override
        public void onSubscribe(Object o) {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
        }

        @Override
        public void onFailed(HttpResult e) {
            // A server-side failure reaches the view only as its error code, not as a message.
            mView.onFailed(e.getErrorCode());
        }

        @Override
        public void onResponse(DeviceVerifyCode deviceVerifyCode) {
            mView.showResult(deviceVerifyCode.getCheckCode());
        }
    };

    /**
     * 保存校验码
     * @param serNum  设备编号
     * @param checkCode 校验码
     */
    public void setCheckCode(String serNum, String checkCode) {
        devicesModel.setCheckCode(serNum, checkCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<DeviceVerifyCode>(), setCheckCodeCallback));
    }

    /**
     * Shared by every setCheckCode call; the progress bar shown in onSubscribe is hidden again on
     * completion, on error or on a failed result.
     */
    HttpCallback<DeviceVerifyCode> setCheckCodeCallback = new HttpCallback<DeviceVerifyCode>() {
        @Override
        public void onSubscribe(Object o) {
            mView.showProgressBar();
        }

        @Override
        public void onComplete() {
            mView.dissProgressBar();
        }

        @Override
        public void onError(Throwable e) {
            mView.dissProgressBar();
            mView.showError(e.getMessage());
        }

        @Override
        public void onFailed(HttpResult e) {
            mView.dissProgressBar();
            mView.onFailed(e.getErrorCode());
        }

        @Override
        public void onResponse(DeviceVerifyCode deviceVerifyCode) {
            mView.showSetResult(deviceVerifyCode.getCheckCode());
        }
    };

}
