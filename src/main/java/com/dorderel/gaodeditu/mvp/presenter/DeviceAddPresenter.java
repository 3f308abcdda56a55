/*
 * Backs the screen that adds, binds and edits devices. Each of the four request methods asks
 * DeviceModel for a call, runs it on the RxJava IO scheduler and delivers results on the Android
 * main thread. The stream is tied to the view's lifecycle through RxUtils and passed to
 * buildObserver with one of four callback fields. Every callback shows the progress bar on
 * subscribe and hides it on complete or error, reports failures through showError, and on success
 * calls showResult followed by a success tip.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.app.Activity;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.mvp.model.DeviceModel;
import com.dorderel.gaodeditu.mvp.model.DeviceModelImpl;
import com.dorderel.gaodeditu.mvp.view.IDeviceAddView;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;
import com.dorderel.mvpframe.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class DeviceAddPresenter extends BasePresenter<IDeviceAddView> {
    /**
     * Data source for all four requests; it is set once in the constructor and never reassigned in
     * this class.
     */
    private DeviceModel devicesModel;

    public DeviceAddPresenter(Activity context) {
        super(context);
        // The model is built directly here, so each presenter instance gets its own
        // DeviceModelImpl.
        devicesModel = new DeviceModelImpl();
    }

    /**
     * Sends the serial number and car number through addNewCar; both success and failure reach the
     * view through addNewCarCallback.
     */
    public void addCar(String serNum, String carNum) {

        // subscribeOn keeps the request off the main thread, while observeOn brings the callbacks
        // back to it, which they need because every one of them touches mView.
        devicesModel.addNewCar(serNum, carNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<List<Device>>(), addNewCarCallback));
    }

    /**
     * Replaces oldDeviceNum with newDeviceNum; results go to modifyDeviceCallback, whose success
     * tip is the update text rather than the add text.
     */
    public void modifyDevice(String oldDeviceNum, String newDeviceNum) {

        devicesModel.modifyDevice(oldDeviceNum, newDeviceNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<List<Device>>(), modifyDeviceCallback));
    }

    /**
     * Takes the request fields as a map built by the caller; the chain matches addCar, but
     * failures go through bindNewDeviceCallback, which also matches codes 2005 and 2006.
     */
    public void bindDeviceNew(Map<String,String> bindMap) {

        devicesModel.bindDeviceNew(bindMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<List<Device>>(), bindNewDeviceCallback));
    }

    /**
     * Map-based counterpart of modifyDevice that reports through modifyDeviceNewCallback.
     */
    public void modifyDeviceNew(Map<String,String> modifyMap) {

        devicesModel.modifyDeviceNew(modifyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<List<Device>>(), modifyDeviceNewCallback));
    }

    /**
     * Handles addCar results; like the other callback fields it is created with the instance but
     * reads mView and mContext only when a method is invoked.
     */
    HttpCallback addNewCarCallback = new HttpCallback<List<Device>>() {
        @Override
        public void onSubscribe(Object d) {
            // Shown as soon as the request is subscribed; within this callback only onComplete and
            // onError hide it.
            mView.showProgressBar();
        }

        @Override
        public void onComplete() {
            mView.dissProgressBar();
        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
            // The bar is hidden here as well as in onComplete, so the error path also clears it.
            mView.dissProgressBar();
        }

        @Override
        public void onFailed(HttpResult response) {
            // The server's own message is shown first; when the error code is non-empty a second
            // showError follows with a localized text, so a coded failure sends two messages in
            // turn and a null or empty code sends only the server's.
            mView.showError(response.getErrorMsg());
            if (!StringUtils.isNullOrEmpty(response.getErrorCode())) {
                // Codes are compared as strings and the first matching branch wins; any non-empty
                // code not listed falls to tip_request_error. Example: code 2002 shares the
                // tip_car_or_device_num_bound text with 2001.
                if (response.getErrorCode().equals("3020")) {
                    mView.showError("");
                } else if (response.getErrorCode().equals("9002")) {
                    mView.showError(mContext.getString(R.string.tip_param_error));
                } else if (response.getErrorCode().equals("2000")) {
                    mView.showError(mContext.getString(R.string.tip_device_num_not_exist));
                } else if (response.getErrorCode().equals("2001")
                        || response.getErrorCode().equals("2002")) {
                    mView.showError(mContext.getString(R.string.tip_car_or_device_num_bound));
                } else if (response.getErrorCode().equals("2003")) {
                    mView.showError(mContext.getString(R.string.tip_add_upto_five));
                } else if (response.getErrorCode().equals("9002")) {
                    mView.showError(mContext.getString(R.string.tip_param_error));
                } else {
                    mView.showError(mContext.getString(R.string.tip_request_error));
                }
            }
        }

        @Override
        public void onResponse(List<Device> response) {
            // showResult runs before the success tip, and the tip is shown through showError.
            mView.showResult();
            mView.showError(mContext.getString(R.string.tip_device_add_success));
        }
    };

    /**
     * Handles modifyDevice results with a narrower table than addNewCarCallback: 2002 and 2003 are
     * not matched and fall to tip_request_error, while 2005 maps to tip_not_verify_code.
     */
    HttpCallback modifyDeviceCallback = new HttpCallback<List<Device>>() {
        @Override
        public void onSubscribe(Object d) {
            mView.showProgressBar();
        }

        @Override
        public void onComplete() {
            mView.dissProgressBar();
        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
            mView.dissProgressBar();
        }

        @Override
        public void onFailed(HttpResult response) {
            // Same two-step reporting as addNewCarCallback: server text first, then the mapped
            // text when a code is present.
            mView.showError(response.getErrorMsg());
            if (!StringUtils.isNullOrEmpty(response.getErrorCode())) {
                if (response.getErrorCode().equals("9002")) {
                    mView.showError(mContext.getString(R.string.tip_param_error));
                } else if (response.getErrorCode().equals("2000")) {
                    mView.showError(mContext.getString(R.string.tip_device_num_not_exist));
                } else if (response.getErrorCode().equals("2001")) {
                    mView.showError(mContext.getString(R.string.tip_car_or_device_num_bound));
                } else if (response.getErrorCode().equals("2005")) {
                    mView.showError(mContext.getString(R.string.tip_not_verify_code));
                } else {
                    mView.showError(mContext.getString(R.string.tip_request_error));
                }
            }
        }

        @Override
        public void onResponse(List<Device> response) {
            mView.showResult();
            // The update tip, not the add tip, marks a successful modification.
            mView.showError(mContext.getString(R.string.tip_device_update_success));
        }
    };

    /**
     * Handles bindDeviceNew results with the widest table in this class: every code
     * addNewCarCallback matches, plus 2005 and 2006.
     */
    HttpCallback bindNewDeviceCallback = new HttpCallback<List<Device>>() {
        @Override
        public void onSubscribe(Object d) {
            mView.showProgressBar();
        }

        @Override
        public void onComplete() {
            mView.dissProgressBar();
        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
            mView.dissProgressBar();
        }

        @Override
        public void onFailed(HttpResult response) {
            // Server message first; the branches below then override it with a localized text
            // whenever a code is present.
            mView.showError(response.getErrorMsg());
            if (!StringUtils.isNullOrEmpty(response.getErrorCode())) {
                if (response.getErrorCode().equals("3020")) {
                    mView.showError("");
                } else if (response.getErrorCode().equals("9002")) {
                    mView.showError(mContext.getString(R.string.tip_param_error));
                } else if (response.getErrorCode().equals("2000")) {
                    mView.showError(mContext.getString(R.string.tip_device_num_not_exist));
                } else if (response.getErrorCode().equals("2001")
                        || response.getErrorCode().equals("2002")) {
                    mView.showError(mContext.getString(R.string.tip_car_or_device_num_bound));
                } else if (response.getErrorCode().equals("2003")) {
                    mView.showError(mContext.getString(R.string.tip_add_upto_five));
                } else if (response.getErrorCode().equals("9002")) {
                    mView.showError(mContext.getString(R.string.tip_param_error));
                } else if (response.getErrorCode().equals("2005")) {
                    mView.showError(mContext.getString(R.string.tip_not_verify_code));
                } else if (response.getErrorCode().equals("2006")) {
                    mView.showError(mContext.getString(R.string.tip_verify_code_error));
                } else {
                    mView.showError(mContext.getString(R.string.tip_request_error));
                }
            }
        }

        @Override
        public void onResponse(List<Device> response) {
            mView.showResult();
            // A successful bind shows the same add tip as addCar.
            mView.showError(mContext.getString(R.string.tip_device_add_success));
        }
    };
    /**
     * Handles modifyDeviceNew results: the modifyDeviceCallback table plus 2006, and the update
     * tip on success.
     */
    HttpCallback modifyDeviceNewCallback = new HttpCallback<List<Device>>() {
        @Override
        public void onSubscribe(Object d) {
            mView.showProgressBar();
        }

        @Override
        public void onComplete() {
            mView.dissProgressBar();
        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
            mView.dissProgressBar();
        }

        @Override
        public void onFailed(HttpResult response) {
            mView.showError(response.getErrorMsg());
            if (!StringUtils.isNullOrEmpty(response.getErrorCode())) {
                if (response.getErrorCode().equals("9002")) {
                    mView.showError(mContext.getString(R.string.tip_param_error));
                } else if (response.getErrorCode().equals("2000")) {
                    mView.showError(mContext.getString(R.string.tip_device_num_not_exist));
                } else if (response.getErrorCode().equals("2001")) {
                    mView.showError(mContext.getString(R.string.tip_car_or_device_num_bound));
                } else if (response.getErrorCode().equals("2005")) {
                    mView.showError(mContext.getString(R.string.tip_not_verify_code));
                } else if (response.getErrorCode().equals("2006")) {
                    mView.showError(mContext.getString(R.string.tip_verify_code_error));
                } else {
                    mView.showError(mContext.getString(R.string.tip_request_error));
                }
            }
        }

        @Override
        public void onResponse(List<Device> response) {
            mView.showResult();
            // Same success path as modifyDeviceCallback, so both modify variants give the user the
            // same feedback.
            mView.showError(mContext.getString(R.string.tip_device_update_success));
        }
    };
}
