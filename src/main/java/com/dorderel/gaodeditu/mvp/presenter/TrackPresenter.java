/*
 * Drives the track list screen: paging through tracks, deleting a track, loading the device list
 * and changing the default device. Each public method runs a model call on an IO thread, observes
 * it on the main thread, binds it to the view's lifecycle and hands the outcome to its own
 * HttpCallback field. Device lists are pushed both to the view and to the shared Global device
 * list. A successful default-device change also posts a DeviceDefaultChangeEvent on the EventBus,
 * so other subscribers can react.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.app.Activity;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.TrackListBean;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.event.DeviceDefaultChangeEvent;
import com.dorderel.gaodeditu.mvp.model.DeviceModel;
import com.dorderel.gaodeditu.mvp.model.DeviceModelImpl;
import com.dorderel.gaodeditu.mvp.model.MainModel;
import com.dorderel.gaodeditu.mvp.model.MainModelImpl;
import com.dorderel.gaodeditu.mvp.model.TrackModel;
import com.dorderel.gaodeditu.mvp.model.TrackModelImpl;
import com.dorderel.gaodeditu.mvp.view.ITrackView;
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

/**
 * 轨迹列表 Presenter
 */

public class TrackPresenter extends BasePresenter<ITrackView> {


    private MainModel mainModel;
    private TrackModel mTrackModel;
    DeviceModel deviceModel;

    /**
     * All three models are built here, once per presenter, and shared by every request it makes.
     */
    public TrackPresenter(Activity context) {
        super(context);
        mainModel = new MainModelImpl();
        mTrackModel = new TrackModelImpl();
        deviceModel = new DeviceModelImpl();
    }

    /**
     * 获取轨迹列表
     *
     * @param curPageIndex 当前页码
     * @param pageCount    每页数量
     */
    public void getTrackList(Integer curPageIndex, Integer pageCount) {

        // The page index and page size go to the model unchanged. The result is handled by
        // getTrackListCallback.
        mTrackModel.getTrackList(curPageIndex, pageCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.<HttpResult<TrackListBean>>bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<TrackListBean>(), getTrackListCallback));
    }

    /**
     * No progress is shown while the list loads. Only the failure and response paths touch the
     * view.
     */
    HttpCallback getTrackListCallback = new HttpCallback<TrackListBean>() {

        @Override
        public void onSubscribe(Object o) {

        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
        }

        @Override
        public void onFailed(HttpResult httpResult) {
            // Code 1014 goes to showDeleteError with an empty message, and 3000 goes to the
            // device-binding tip. Every other code gets the generic request-error tip.
            if ("1014".equals(httpResult.getErrorCode())) {
                mView.showDeleteError("");
            } else if ("3000".equals(httpResult.getErrorCode())) {
                mView.showError(mContext.getString(R.string.tip_device_bind));
            } else {
                mView.showError(mContext.getString(R.string.tip_request_error));
            }
        }

        @Override
        public void onResponse(TrackListBean response) {
            // The bean is handed over as received, with no null check.
            mView.setTrackList(response);
        }

        @Override
        public void onComplete() {

        }
    };


    /**
     * 删除轨迹
     */
    public void deleteTrack(String tid) {

        // The track id is passed as a String. The outcome goes to deleteTrackCallback, which
        // manages a progress dialog.
        mTrackModel.deleteTrack(tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.<HttpResult<String>>bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<String>(), deleteTrackCallback));
    }

    /**
     * Progress is shown in onSubscribe and dismissed in onError, onFailed and onComplete.
     * onResponse does not dismiss it itself.
     */
    HttpCallback deleteTrackCallback = new HttpCallback<String>() {

        @Override
        public void onSubscribe(Object o) {
            mView.showProgress();
        }

        @Override
        public void onError(Throwable e) {
            mView.dissProgress();
            mView.showDeleteError(e.getMessage());
        }

        @Override
        public void onFailed(HttpResult httpResult) {
            mView.dissProgress();
            // Most codes report through showDeleteError, but 3001 goes to the plain showError with
            // the no-data tip.
            if ("1014".equals(httpResult.getErrorCode())) {
                mView.showDeleteError("");
            } else if ("2004".equals(httpResult.getErrorCode())) {
                mView.showDeleteError(mContext.getString(R.string.tip_device_bind));
            } else if ("3001".equals(httpResult.getErrorCode())) {
                mView.showError(mContext.getString(R.string.tip_no_data));
            } else {
                mView.showDeleteError(mContext.getString(R.string.tip_request_error));
            }
        }

        @Override
        public void onResponse(String response) {
            // The server's result string is forwarded unchanged for the view to act on.
            mView.deleteResult(response);
        }

        @Override
        public void onComplete() {
            mView.dissProgress();
        }
    };


    /**
     * 设备列表
     */
    public void getDeviceList() {
        // Fetches all devices. On success, the result is stored globally as well as shown.
        deviceModel.getDeviceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.<HttpResult<List<Device>>>bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<List<Device>>(), getDeviceListCallback));
    }

    /**
     * Failures show the server's own error message rather than a mapped string resource.
     */
    HttpCallback getDeviceListCallback = new HttpCallback<List<Device>>() {

        @Override
        public void onSubscribe(Object disposable) {

        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
        }

        @Override
        public void onFailed(HttpResult httpResult) {
            mView.showError(httpResult.getErrorMsg());
        }

        @Override
        public void onResponse(List<Device> response) {
            // The view is updated first. The list is then stored in Global, where other code reads
            // devices from.
            mView.setDeviceList(response);
            Global.setDeviceList(response);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * 设置默认设备
     */
    public void setDefaultDevice(String serNum) {
        // The server answers with the updated device list, which setDefaultDeviceCallback uses to
        // refresh both the view and the global cache.
        deviceModel.setDefaultDevice(serNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.<HttpResult<List<Device>>>bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<List<Device>>(), setDefaultDeviceCallback));
    }

    HttpCallback setDefaultDeviceCallback = new HttpCallback<List<Device>>() {

        @Override
        public void onSubscribe(Object disposable) {
        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
            L.e("onError", e.getMessage());
        }

        @Override
        public void onFailed(HttpResult httpResult) {

            // A null or empty error code shows nothing at all. Code 3020 shows an empty message,
            // 9002 and 2000 have their own tips, and any other code gets the generic request-error
            // tip.
            if (!StringUtils.isNullOrEmpty(httpResult.getErrorCode())) {
                if (httpResult.getErrorCode().equals("3020")) {
                    mView.showError("");
                } else if (httpResult.getErrorCode().equals("9002")) {
                    mView.showError(mContext.getString(R.string.tip_param_error));
                } else if (httpResult.getErrorCode().equals("2000")) {
                    mView.showError(mContext.getString(R.string.tip_device_num_not_exist));
                } else {
                    mView.showError(mContext.getString(R.string.tip_request_error));
                }
            }
        }

        @Override
        public void onResponse(List<Device> response) {
            // The success tip is shown before the response is checked, so it appears even when the
            // body is null.
            mView.showError(mContext.getString(R.string.tip_default_device_success));
            // A null list skips the view update, the global update and the event post.
            if (response != null) {
                mView.setDeviceList(response);
                if (response != null && response.size() > 0) {
                    for (Device device : response) {
                        // Devices are matched against the saved Wi-Fi info by its "serNum" entry.
                        // Only a device whose serial number equals that value is considered.
                        Map<String, String> wifiInfo = Global.getWifiInfo();
                        if (wifiInfo != null) {
                            String serNum = wifiInfo.get("serNum");
                            if (!StringUtils.isNullOrEmpty(serNum) && serNum.equals(device.getSerNum())) {
                                String upTime = device.getWifiUpTime();
                                if (!StringUtils.isNullOrEmpty(upTime)) {
                                    // Both times must be numeric strings, because Long.valueOf
                                    // throws NumberFormatException otherwise. For example, with a
                                    // server time of 100 and a saved "upTime" of 200, 200 > 100,
                                    // so the saved "pwd" replaces the device's password. With
                                    // equal or older saved times, the server password is kept.
                                    long wifiUpTime = Long.valueOf(upTime);
                                    long wifiUpTimeNowNet = Long.valueOf(wifiInfo.get("upTime"));
                                    // 保存的 WiFi 信息较新时沿用其密码
                                    if (wifiUpTimeNowNet > wifiUpTime) {
                                        device.setWifiPwd(wifiInfo.get("pwd"));
                                    }
                                }
                            }
                        }
                    }
                    // Global is updated only for a non-empty list. An empty list still reaches the
                    // view and still triggers the event.
                    Global.setDeviceList(response);
                }
                // Posted for every non-null response, so subscribers learn of the change even when
                // the list is empty.
                EventBus.getDefault().post(new DeviceDefaultChangeEvent());
            }
        }

        @Override
        public void onComplete() {
        }
    };


}
