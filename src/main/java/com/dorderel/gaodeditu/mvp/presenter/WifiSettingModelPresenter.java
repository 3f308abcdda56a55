/*
 * Uploads device Wi-Fi settings through DeviceModel and reports the outcome to IWiFiSettingView.
 * The request runs on an IO thread and returns on the main thread. buildObserver wraps the
 * callback below, which maps errors and server error codes to showError. A successful upload
 * passes the returned WiFiData to showResult.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.app.Activity;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.data.entity.WiFiData;
import com.dorderel.gaodeditu.mvp.model.DeviceModel;
import com.dorderel.gaodeditu.mvp.model.DeviceModelImpl;
import com.dorderel.gaodeditu.mvp.view.IWiFiSettingView;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class WifiSettingModelPresenter extends BasePresenter<IWiFiSettingView> {
    private DeviceModel mDriveModel;

    public WifiSettingModelPresenter(Activity activity) {
        super(activity);
        // Each presenter owns its own model instance.
        mDriveModel = new DeviceModelImpl();
    }

    /**
     * fieldMap goes unchanged to DeviceModel.uploadDeviceWifiInfo; the response payload is parsed
     * as WiFiData.
     */
    public void uploadWifiPasswordModel(Map<String, String> fieldMap){
        mDriveModel.uploadDeviceWifiInfo(fieldMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(buildObserver(new HttpResult<WiFiData>(), uploadWifiPwdCallback));
    }

    /**
     * onSubscribe and onComplete do nothing, so the view hears only through showError or
     * showResult.
     */
    HttpCallback uploadWifiPwdCallback = new HttpCallback<WiFiData>() {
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
            // Server error codes map to tip strings, and "1014" yields an empty message. A null
            // code falls through to the generic request-error tip.
            if("1014".equals(response.getErrorCode())){
                mView.showError("");
            }else if("2004".equals(response.getErrorCode())) {
                mView.showError(mContext.getString(R.string.tip_device_bind));
            }else if("2201".equals(response.getErrorCode())) {
                mView.showError(mContext.getString(R.string.tip_no_data));
            } else{
                mView.showError(mContext.getString(R.string.tip_request_error));
            }
        }

        @Override
        public void onResponse(WiFiData result) {
            // The parsed WiFiData goes to the view as received.
            mView.showResult(result);
        }
    };
}
