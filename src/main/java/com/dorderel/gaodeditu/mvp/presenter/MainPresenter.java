/*
 * Loads the home screen data and keeps device, Wi-Fi, banner and user state in `Global` up to
 * date. Each public method takes an Observable from `MainModel` or `DeviceModel` and subscribes to
 * it on the io scheduler. Results are observed on the main thread and bound with
 * `RxUtils.bindToLifecycle(mView)`. The call then goes through `buildObserver` to one
 * `HttpCallback` field, which updates `mView` and `Global`. The index and default-device callbacks
 * share a Wi-Fi merge step: a locally saved password replaces a device's password when its saved
 * time is newer. The three upload callbacks clear their pending `Global` entry only on success.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.app.Activity;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.data.bean.VersionUpdateBean;
import com.dorderel.gaodeditu.data.entity.Banner;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.DeviceCheck;
import com.dorderel.gaodeditu.data.entity.User;
import com.dorderel.gaodeditu.data.entity.WiFiData;
import com.dorderel.gaodeditu.event.DeviceDefaultChangeEvent;
import com.dorderel.gaodeditu.mvp.model.DeviceModel;
import com.dorderel.gaodeditu.mvp.model.DeviceModelImpl;
import com.dorderel.gaodeditu.mvp.model.MainModel;
import com.dorderel.gaodeditu.mvp.model.MainModelImpl;
import com.dorderel.gaodeditu.mvp.view.IMainView;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.RxUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class MainPresenter extends BasePresenter<IMainView> {
    /**
     * Both models are created once in the constructor and shared by every request this presenter
     * sends.
     */
    private MainModel mainModel;
    private DeviceModel deviceModel;

    public MainPresenter(Activity context) {
        super(context);
        mainModel = new MainModelImpl();
        deviceModel = new DeviceModelImpl();
    }

    HttpCallback getIndexInfoCallback = new HttpCallback<UserLoginBean>() {
        @Override
        public void onSubscribe(Object d) {

        }

        @Override
        public void onComplete() {

        }

        // Network or parsing errors show the throwable's message as it is, which may be null.
        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
        }

        @Override
        public void onFailed(HttpResult response) {
            // An empty error code and code "3020" both show an empty message, and every other code
            // shows the index-info failure tip.
            if (StringUtils.isNullOrEmpty(response.getErrorCode())) {
                mView.showError("");
            } else if (response.getErrorCode().equals("3020")) {
                mView.showError("");
            } else {
                mView.showError(mContext.getString(R.string.tip_index_info_failed));
            }

        }

        @Override
        public void onResponse(UserLoginBean response) {
            // A null response leaves the view and all `Global` state unchanged.
            if (response != null) {

                mView.setIndexInfo(response);
                // User, user name and token are saved before the device list, so the `Global`
                // state is in place before the device loop runs.
                User user = response.getUserInfo();

                Global.setUser(user);
                Global.saveUserName(user.getPhoneNum());
                //保存七牛token
                Global.saveQnyToken(response.getQNYToken());
                List<Device> list = response.getDeviceList();
                if (list != null && list.size() > 0) {
                    for (Device device : list) {
                        // Only devices that have a Wi-Fi name are considered for the local
                        // password override, and the rest keep the server password.
                        if (device != null && !StringUtils.isNullOrEmpty(device.getWifiName())) {
                            //本地保存wifi信息
                            Map<String, String> wifiInfo = Global.getWifiInfo();
                            if (wifiInfo != null) {
                                String serNum = wifiInfo.get("serNum");
                                // The local record (keys "serNum", "upTime", "pwd") belongs to a
                                // single device, so it applies only to the device whose serial
                                // number matches.
                                if (!StringUtils.isNullOrEmpty(serNum) && serNum.equals(device.getSerNum())) {
                                    if (!StringUtils.isNullOrEmpty(device.getWifiUpTime())) {
                                        // Both times are parsed with `Long.valueOf`, so each must
                                        // be a decimal digit string, and the saved "upTime" must
                                        // be present.
                                        long wifiTime = Long.valueOf(device.getWifiUpTime());
                                        long upTime = Long.valueOf(wifiInfo.get("upTime"));
                                        // Example: saved upTime 200 and device wifiUpTime 150 give
                                        // 200 > 150, so the saved password is written into the
                                        // device; equal times keep the server password.
                                        if (upTime > wifiTime) {
                                            //如果本地wifi信息更新时间大于设备提交wifi时间，使用本地密码
                                            device.setWifiPwd(wifiInfo.get("pwd"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Only a non-empty list is stored, so a null or empty list leaves the earlier
                    // valid device list in `Global`.
                    Global.setValidDeviceList(list);
                }
                List<Banner> bannerList = response.getAppBannerList();
                if (bannerList != null && bannerList.size() > 0) {
                    // As with devices, an empty or missing banner list keeps the banners stored
                    // earlier.
                    Global.setBannerList(bannerList);
                }

                // The application's uid is set from the token held in `Global`.
                MainApplication.setUid(Global.getToken());
            }
        }
    };

    /**
     * Fetches index info; `getIndexInfoCallback` above handles the reply.
     */
    public void getIndexInfo() {
        mainModel.indexInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<>(), getIndexInfoCallback));
    }


    HttpCallback updateVersionCallback = new HttpCallback<VersionUpdateBean>() {
        @Override
        public void onSubscribe(Object d) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
        }

        // Server-side failures of the version check are ignored, so the view is told nothing.
        @Override
        public void onFailed(HttpResult response) {

        }

        @Override
        public void onResponse(VersionUpdateBean response) {
            // The response is passed on without a null check, so the view must handle a null bean.
            mView.setVersionUpdate(response);
        }
    };

    public void updateVersion() {
        mainModel.updateVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<>(), updateVersionCallback));
    }


    HttpCallback uplaodDeviceCheckCallback = new HttpCallback<DeviceCheck>() {
        @Override
        public void onSubscribe(Object d) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onFailed(HttpResult response) {

        }

        @Override
        public void onResponse(DeviceCheck response) {
            // Success clears the stored check info. Errors and failures leave it in place, so a
            // later call can upload it again.
            Global.setCheckInfo(null);
        }
    };

    /**
     * `fieldMap` goes straight to the model; its keys are set by the caller.
     */
    public void uploadDeviceCheck(Map<String, String> fieldMap) {
        deviceModel.uploadDeviceCheck(fieldMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<>(), uplaodDeviceCheckCallback));

    }

    HttpCallback getDeviceListCallback = new HttpCallback<List<Device>>() {
        @Override
        public void onSubscribe(Object d) {

        }

        @Override
        public void onComplete() {

        }


        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
        }

        @Override
        public void onFailed(HttpResult response) {
            mView.showError(response.getErrorMsg());
        }

        @Override
        public void onResponse(List<Device> response) {
            // The same list goes to the view and to `Global`, with no null or empty check, so an
            // empty reply also clears the global list.
            mView.setDeviceList(response);
            Global.setDeviceList(response);
        }
    };

    public void getDeviceList() {
        deviceModel.getDeviceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<>(), getDeviceListCallback));
    }


    HttpCallback setDefaultDeviceCallback = new HttpCallback<List<Device>>() {
        @Override
        public void onSubscribe(Object d) {

        }

        @Override
        public void onComplete() {

        }


        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
            L.e("onError", e.getMessage());
        }

        @Override
        public void onFailed(HttpResult response) {
            // An empty error code shows nothing at all. Codes "3020", "9002" and "2000" have their
            // own messages, and any other code gets the generic request-error tip.
            if (StringUtils.isNullOrEmpty(response.getErrorCode())) {

            } else if (response.getErrorCode().equals("3020")) {
                mView.showError("");
            } else if (response.getErrorCode().equals("9002")) {
                mView.showError(mContext.getString(R.string.tip_param_error));

            } else if (response.getErrorCode().equals("2000")) {
                mView.showError(mContext.getString(R.string.tip_device_num_not_exist));
            } else {
                mView.showError(mContext.getString(R.string.tip_request_error));
            }
        }

        @Override
        public void onResponse(List<Device> response) {
            // `showError` is used here to show the success tip, and it runs before the null check,
            // even for a null response.
            mView.showError(mContext.getString(R.string.tip_default_device_success));
            if (response != null) {
                mView.setDeviceList(response);
                if (response.size() > 0) {
                    for (Device device : response) {
                        //本地保存wifi信息
                        Map<String, String> wifiInfo = Global.getWifiInfo();
                        if (wifiInfo != null) {
                            String serNum = wifiInfo.get("serNum");
                            if (!StringUtils.isNullOrEmpty(serNum)) {
                                if (serNum.equals(device.getSerNum())) {
                                    if (!StringUtils.isNullOrEmpty(device.getWifiUpTime())) {
                                        long wifiTime = Long.valueOf(device.getWifiUpTime());
                                        long upTime = Long.valueOf(wifiInfo.get("upTime"));
                                        // Same rule as in the index callback: a saved upTime
                                        // greater than the device's wifiUpTime swaps in the saved
                                        // password.
                                        if (upTime > wifiTime) {
                                            //如果本地wifi信息更新时间大于设备提交wifi时间，使用本地密码
                                            device.setWifiPwd(wifiInfo.get("pwd"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //写入默认设备到全局
                    Global.setDeviceList(response);
                }
                // The event is posted for any non-null response, even an empty list whose contents
                // were not written to `Global`.
                EventBus.getDefault().post(new DeviceDefaultChangeEvent());
            }
        }
    };

    public void setDefaultDevice(String serNum) {
        deviceModel.setDefaultDevice(serNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<>(), setDefaultDeviceCallback));

    }

    /**
     * 申报设备型号
     */

    HttpCallback uploadDeviceModelCallback = new HttpCallback<String>() {
        @Override
        public void onSubscribe(Object d) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onFailed(HttpResult response) {

        }

        @Override
        public void onResponse(String response) {
            // On success the pending model info in `Global` is cleared. Errors and failures leave
            // it for another upload.
            Global.setModelInfo(null);
        }
    };

    public void uploadDeviceModel(Map<String, String> fieldMap) {
        deviceModel.uploadDeviceModel(fieldMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<>(), uploadDeviceModelCallback));

    }

    /**
     * 上传设备wifi密码
     */
    HttpCallback uploadWifiInfoCallback = new HttpCallback<WiFiData>() {
        @Override
        public void onSubscribe(Object d) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable e) {
            // Errors are only logged. The saved Wi-Fi record stays, because `setWifiInfo(null)`
            // below runs only on success.
            L.d("MainonError" + e.getMessage());
        }

        @Override
        public void onFailed(HttpResult response) {

        }

        @Override
        public void onResponse(WiFiData response) {
            // Clearing the saved record after a successful upload also means later device replies
            // no longer get the local password override.
            Global.setWifiInfo(null);

        }
    };

    /**
     * `fieldMap` goes to `uploadDeviceWifiInfo` in the model.
     */
    public void uploadWifiInfo(Map<String, String> fieldMap) {
        deviceModel.uploadDeviceWifiInfo(fieldMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<>(), uploadWifiInfoCallback));

    }

}
