/*
 * Backs the device list screen. Each of the four DevicePresenter methods sends one DeviceModel
 * request on the IO scheduler, observes it on the main thread bound to the view's lifecycle, and
 * routes the result to a matching callback field. Every success callback hands the returned list
 * to the view. It then puts the locally stored Wi-Fi password on the matching device when that
 * copy is newer, saves a non-empty list to Global and posts a DeviceDefaultChangeEvent on
 * EventBus. The list fetch shows no progress indicator; the other three show and hide one.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.app.Activity;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.event.DeviceDefaultChangeEvent;
import com.dorderel.gaodeditu.mvp.model.DeviceModel;
import com.dorderel.gaodeditu.mvp.model.DeviceModelImpl;
import com.dorderel.gaodeditu.mvp.view.IDeviceView;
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

public class DevicePresenterImpl extends BasePresenter<IDeviceView> implements DevicePresenter {

    /**
     * Created once in the constructor and shared by all four requests.
     */
    private DeviceModel devicesModel;

    public DevicePresenterImpl(Activity context) {
        super(context);
        devicesModel = new DeviceModelImpl();
    }

    @Override
    public void getDeviceList() {
        // Its callback neither shows nor hides a progress indicator, unlike the three operations
        // below.
        devicesModel.getDeviceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<List<Device>>(), getDeviceListCallback));
    }

    /**
     * Asks for serNum to become the default device; the List<Device> in the response replaces the
     * cached list through setDefaultDeviceCallback.
     */
    @Override
    public void setDefaultDevice(String serNum) {
        devicesModel.setDefaultDevice(serNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<List<Device>>(), setDefaultDeviceCallback));
    }

    /**
     * Removes serNum; the returned list replaces the cached one through deleteDeviceCallback.
     */
    @Override
    public void deleteDevice(String serNum) {
        devicesModel.deleteDevice(serNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<List<Device>>(), deleteDeviceCallback));
    }

    /**
     * Sends serNum with validCode; setValidDeviceCallback is the only callback here that maps code
     * 2007.
     */
    @Override
    public void setValidDevice(String serNum, String validCode) {
        devicesModel.setValidDevice(serNum, validCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<List<Device>>(), setValidDeviceCallback));
    }

    /**
     * Plain list fetch: no progress UI, and failures show only the server's message or the
     * throwable's message, with no code mapping.
     */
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

        // The view receives the list before the Wi-Fi passwords are patched; for a null or empty
        // list the patch and the Global update are skipped, leaving the previously cached list in
        // place, but the event at the end is still posted.
        @Override
        public void onResponse(List<Device> response) {
            ((IDeviceView) mView).setDeviceList(response);

            if (response != null && response.size() > 0) {
                //设置最新的wifi密码
                for (Device device : response) {
                    // Global.getWifiInfo is read again for each device; the map is used through
                    // the keys serNum, pwd and upTime.
                    Map<String, String> wifiInfo = Global.getWifiInfo();
                    if (wifiInfo != null) {
                        String serNum = wifiInfo.get("serNum");
                        // A device is considered only if its serial number equals the stored one
                        // and its server-side Wi-Fi update time is non-empty.
                        if (!StringUtils.isNullOrEmpty(serNum)
                                && serNum.equals(device.getSerNum())
                                && !StringUtils.isNullOrEmpty(device.getWifiUpTime())) {
                            //接口wifi修改时间,
                            long wifiTime = Long.valueOf(device.getWifiUpTime());
                            //wifi配置时间
                            long upTime = Long.valueOf(wifiInfo.get("upTime"));
                            // Both times are parsed as longs and compared numerically, and the
                            // stored password wins only when strictly newer. Example: server
                            // wifiUpTime 1000 and stored upTime 1500 replace the password, while
                            // equal times keep the server's.
                            if (upTime > wifiTime) {
                                device.setWifiPwd(wifiInfo.get("pwd"));
                            }
                        }
                    }
                }
                //修改设备列表
                Global.setDeviceList(response);
            }
            // Posted on every success, including an empty or null list, so listeners are notified
            // even when nothing was cached.
            EventBus.getDefault().post(new DeviceDefaultChangeEvent());

        }
    };
    /**
     * Callback for setDefaultDevice; it wraps the request in showProgress and dissProgress.
     */
    HttpCallback setDefaultDeviceCallback = new HttpCallback<List<Device>>() {
        @Override
        public void onSubscribe(Object d) {
            mView.showProgress();
        }

        @Override
        public void onComplete() {
            mView.dissProgress();
        }

        @Override
        public void onError(Throwable e) {
            // Progress is closed before the message is shown, and the error is also logged through
            // L, which no other callback here does.
            mView.dissProgress();
            mView.showError(e.getMessage());
            L.e("onError", e.getMessage());
        }

        @Override
        public void onFailed(HttpResult response) {
            // Unlike the list callback, the server's own message is not shown: only a mapped text
            // appears, and a null or empty code shows nothing. Any non-empty code other than 3020,
            // 9002 and 2000 gets tip_request_error.
            if (!StringUtils.isNullOrEmpty(response.getErrorCode())) {
                if (response.getErrorCode().equals("3020")) {
                    mView.showError("");
                } else if (response.getErrorCode().equals("9002")) {
                    mView.showError(mContext.getString(R.string.tip_param_error));
                } else if (response.getErrorCode().equals("2000")) {
                    mView.showError(mContext.getString(R.string.tip_device_num_not_exist));
                } else {
                    mView.showError(mContext.getString(R.string.tip_request_error));
                }
            }

        }

        @Override
        public void onResponse(List<Device> response) {
            // The success tip comes first, then deviceOperation receives the list; the caching
            // steps after it repeat those of getDeviceListCallback.
            mView.showError(mContext.getString(R.string.tip_default_device_success));
            ((IDeviceView) mView).deviceOperation(response);

            // Same password patch as the list fetch, so the cached list keeps a newer locally
            // stored password after the default changes.
            if (response != null && response.size() > 0) {
                //设置最新的wifi密码
                for (Device device : response) {
                    Map<String, String> wifiInfo = Global.getWifiInfo();
                    if (wifiInfo != null) {
                        String serNum = wifiInfo.get("serNum");
                        if (!StringUtils.isNullOrEmpty(serNum)
                                && serNum.equals(device.getSerNum())
                                && !StringUtils.isNullOrEmpty(device.getWifiUpTime())) {
                            //接口wifi修改时间,
                            long wifiTime = Long.valueOf(device.getWifiUpTime());
                            //wifi配置时间
                            long upTime = Long.valueOf(wifiInfo.get("upTime"));
                            if (upTime > wifiTime) {
                                device.setWifiPwd(wifiInfo.get("pwd"));
                            }
                        }
                    }
                }
                //修改设备列表
                Global.setDeviceList(response);
            }
            // Fires even when the list came back empty, so subscribers always learn that the
            // default may have changed.
            EventBus.getDefault().post(new DeviceDefaultChangeEvent());

        }
    };

    /**
     * Callback for deleteDevice; its failure table matches setDefaultDeviceCallback's, but errors
     * are not logged.
     */
    HttpCallback deleteDeviceCallback = new HttpCallback<List<Device>>() {
        @Override
        public void onSubscribe(Object d) {
            mView.showProgress();
        }

        @Override
        public void onComplete() {
            mView.dissProgress();
        }

        @Override
        public void onError(Throwable e) {
            mView.dissProgress();
            mView.showError(e.getMessage());
        }

        @Override
        public void onFailed(HttpResult response) {
            if (!StringUtils.isNullOrEmpty(response.getErrorCode())) {
                if (response.getErrorCode().equals("3020")) {
                    mView.showError("");
                } else if (response.getErrorCode().equals("9002")) {
                    mView.showError(mContext.getString(R.string.tip_param_error));
                } else if (response.getErrorCode().equals("2000")) {
                    mView.showError(mContext.getString(R.string.tip_device_num_not_exist));
                } else {
                    mView.showError(mContext.getString(R.string.tip_request_error));
                }
            }

        }

        @Override
        public void onResponse(List<Device> response) {
            // If the returned list is empty, Global keeps its old list because the block below is
            // skipped, yet deviceOperation still gets the empty list and the event is still
            // posted.
            mView.showError(mContext.getString(R.string.tip_delete_device_success));
            ((IDeviceView) mView).deviceOperation(response);

            // Wi-Fi password patch identical to the other success callbacks.
            if (response != null && response.size() > 0) {
                //设置最新的wifi密码
                for (Device device : response) {
                    Map<String, String> wifiInfo = Global.getWifiInfo();
                    if (wifiInfo != null) {
                        String serNum = wifiInfo.get("serNum");
                        if (!StringUtils.isNullOrEmpty(serNum)
                                && serNum.equals(device.getSerNum())
                                && !StringUtils.isNullOrEmpty(device.getWifiUpTime())) {
                            //接口wifi修改时间,
                            long wifiTime = Long.valueOf(device.getWifiUpTime());
                            //wifi配置时间
                            long upTime = Long.valueOf(wifiInfo.get("upTime"));
                            if (upTime > wifiTime) {
                                device.setWifiPwd(wifiInfo.get("pwd"));
                            }
                        }
                    }
                }
                //修改设备列表
                Global.setDeviceList(response);
            }
            EventBus.getDefault().post(new DeviceDefaultChangeEvent());

        }
    };
    /**
     * Callback for setValidDevice, with the largest code table in this class: 3020, 9002, 2000,
     * 2005, 2006 and 2007 each have their own branch.
     */
    HttpCallback setValidDeviceCallback = new HttpCallback<List<Device>>() {
        @Override
        public void onSubscribe(Object d) {
            mView.showProgress();
        }

        @Override
        public void onComplete() {
            mView.dissProgress();
        }

        @Override
        public void onError(Throwable e) {
            mView.dissProgress();
            mView.showError(e.getMessage());
        }

        @Override
        public void onFailed(HttpResult response) {
            // Codes are checked in order as strings; a code outside the six listed gets
            // tip_request_error, and a null or empty one shows nothing.
            if (!StringUtils.isNullOrEmpty(response.getErrorCode())) {
                if (response.getErrorCode().equals("3020")) {
                    mView.showError("");
                } else if (response.getErrorCode().equals("9002")) {
                    mView.showError(mContext.getString(R.string.tip_param_error));
                } else if (response.getErrorCode().equals("2000")) {
                    mView.showError(mContext.getString(R.string.tip_device_num_not_exist));
                } else if (response.getErrorCode().equals("2005")) {
                    mView.showError(mContext.getString(R.string.tip_not_verify_code));
                } else if (response.getErrorCode().equals("2006")) {
                    mView.showError(mContext.getString(R.string.tip_verify_code_error));
                } else if (response.getErrorCode().equals("2007")) {
                    mView.showError(mContext.getString(R.string.tip_device_not_launch));
                } else {
                    mView.showError(mContext.getString(R.string.tip_request_error));
                }
            }
        }

        // No success tip is shown here, unlike for setting the default or deleting; the view only
        // gets the list through deviceOperation before the usual password patch and cache update.
        @Override
        public void onResponse(List<Device> response) {
            ((IDeviceView) mView).deviceOperation(response);

            if (response != null && response.size() > 0) {
                //设置最新的wifi密码
                for (Device device : response) {
                    Map<String, String> wifiInfo = Global.getWifiInfo();
                    if (wifiInfo != null) {
                        String serNum = wifiInfo.get("serNum");
                        if (!StringUtils.isNullOrEmpty(serNum)
                                && serNum.equals(device.getSerNum())
                                && !StringUtils.isNullOrEmpty(device.getWifiUpTime())) {
                            //接口wifi修改时间,
                            long wifiTime = Long.valueOf(device.getWifiUpTime());
                            //wifi配置时间
                            long upTime = Long.valueOf(wifiInfo.get("upTime"));
                            if (upTime > wifiTime) {
                                device.setWifiPwd(wifiInfo.get("pwd"));
                            }
                        }
                    }
                }
                //修改设备列表
                Global.setDeviceList(response);
            }
            // Posted after every successful validation, the same notification the other three
            // callbacks send.
            EventBus.getDefault().post(new DeviceDefaultChangeEvent());

        }
    };


}
