/*
 * Uploads a device model field map through DeviceModel and reports the outcome to
 * IWarningModelView. The request runs on an IO thread, and results come back on the main thread.
 * The subscription is bound to the view's lifecycle through RxUtils. buildObserver wraps the
 * callback below, which turns errors, server error codes and the success string into showError or
 * showResult calls.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.app.Activity;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.mvp.model.DeviceModel;
import com.dorderel.gaodeditu.mvp.model.DeviceModelImpl;
import com.dorderel.gaodeditu.mvp.view.IWarningModelView;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;
import com.dorderel.mvpframe.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class WarningModelPresenter extends BasePresenter<IWarningModelView> {
    private DeviceModel mDriveModel;

    public WarningModelPresenter(Activity activity) {
        super(activity);
        // Each presenter owns its own model instance.
        mDriveModel = new DeviceModelImpl();
    }

    /**
     * fieldMap goes unchanged to DeviceModel.uploadDeviceModel; the result is typed as a String
     * payload.
     */
    public void uploadDriveModel(Map<String, String> fieldMap){
        mDriveModel.uploadDeviceModel(fieldMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<String>(), uploadDriveModelCallback));
    }

    /**
     * onSubscribe and onComplete do nothing, so the view hears only through showError or
     * showResult.
     */
    HttpCallback uploadDriveModelCallback = new HttpCallback<String>() {
        @Override
        public void onSubscribe(Object disposable) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable e) {
            // Transport or parsing errors show the throwable's message, which may be null.
            mView.showError(e.getMessage());
        }

        @Override
        public void onFailed(HttpResult response) {
            // Server error codes map to tip strings, and code "3020" passes an empty message. A
            // null code falls through to the generic request-error tip.
            if("3020".equals(response.getErrorCode())){
                mView.showError("");
            }else if("2101".equals(response.getErrorCode())) {
                mView.showError(mContext.getString(R.string.tip_device_bind));
            }else if("2201".equals(response.getErrorCode())) {
                mView.showError(mContext.getString(R.string.tip_no_data));
            } else{
                mView.showError(mContext.getString(R.string.tip_request_error));
            }
        }

        @Override
        public void onResponse(String result) {
            // The success payload is passed to the view as received.
            mView.showResult(result);
        }
    };
}
