/*
 * Reads and writes a device's calibration parameters over a socket, and calls a web service for an
 * upload token and for uploading install info. Both HTTP calls run their model observable on io,
 * deliver on the main thread and go to callback fields that forward to the view without any
 * progress bar. The socket methods share one lazily created SocketClient and one sendMsg field.
 * Each stores its request in sendMsg and installs a fresh callback, then either sends at once if
 * connected or connects and lets the callback's onConnected send sendMsg. closeSocketClient drops
 * the client so the next request builds a new one.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.data.entity.UpToken;
import com.dorderel.gaodeditu.mvp.model.DeviceModel;
import com.dorderel.gaodeditu.mvp.model.DeviceModelImpl;
import com.dorderel.gaodeditu.mvp.model.UploadTokenModel;
import com.dorderel.gaodeditu.mvp.model.UploadTokenModelImpl;
import com.dorderel.gaodeditu.mvp.view.ICameraCalibrationView;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.DeviceConfigAll;
import com.dorderel.gaodeditu.socket.param.data.ParamSettingParam;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class CalibrationPresenter extends BasePresenter<ICameraCalibrationView> {


    /**
     * 俯仰角
     */
    private final int mPitch = 0;
    /**
     * 横航向角
     */
    private final int mYaw = 0;
    /**
     * 侧滚角
     */
    private final int mRoll = 0;
    /**
     * 车辆类型
     */
    private final int mVehType = 1;
    /**
     * OBD标定类型
     */
    private final int mObdType = 1;


    /**
     * 获取上传token
     */
    HttpCallback getUpdownTokenCallback = new HttpCallback<UpToken>() {

        @Override
        public void onSubscribe(Object disposable) {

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
            // A server failure shows a fixed local message; the server's own error text is not
            // shown.
            mView.showError(mContext.getString(R.string.tip_get_uptocken_failed));
        }

        @Override
        public void onResponse(UpToken response) {
            mView.showUpToken(response);
        }
    };

    /**
     * Install-info upload callback: a successful String reply is passed to the view as is, and a
     * failure shows the image-failed text.
     */
    HttpCallback uploadInstallInfoCallback = new HttpCallback<String>() {

        @Override
        public void onSubscribe(Object disposable) {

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
            mView.showError(mContext.getString(R.string.image_failed));
        }

        @Override
        public void onResponse(String response) {

            mView.showResult(response);

        }
    };


    UploadTokenModel uploadTokenModel;
    DeviceModel deviceModel;

    /**
     * Holds the last request built by a socket method. Callbacks read it in onConnected, so it
     * must be set before connect() is called, and a later request overwrites one not yet sent.
     */
    private String sendMsg;

    public CalibrationPresenter(Context context) {
        super(context);
        uploadTokenModel = new UploadTokenModelImpl();
        deviceModel = new DeviceModelImpl();
        // The client is created eagerly here and re-created lazily by each socket method after
        // closeSocketClient has set it to null.
        socketClient = new SocketClient();
    }


    /**
     * 获取上传token
     */
    public void getUpdownToken() {

        uploadTokenModel.getUploadToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<UpToken>(), getUpdownTokenCallback));
    }

    /**
     * 上传安装信息
     */
    public void uploadInstallInfo(String ser, JSONObject devStatus, String apkVersion, String alineImageName, String uImei, String carNum) {

        // The sixth argument of the model call is always null here; the other values are forwarded
        // unchanged.
        deviceModel.uploadInstallInfo(ser, devStatus, apkVersion, alineImageName, uImei, null, carNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<String>(), uploadInstallInfoCallback));
    }

    //----------------------------------- Socket ---------------------------------


    private SocketClient socketClient;

    /**
     * 获取参数返回
     */
    public void getDeviceConfigAll() {

        // Built before connecting because the callback sends whatever sendMsg holds once the
        // connection comes up.
        sendMsg = SocketParamFactory.getConfigAllParam();

        if (socketClient == null) {
            socketClient = new SocketClient();
        }
        DeviceConfigAllCallback callback = new DeviceConfigAllCallback();
        socketClient.setSocketCallback(callback);

        // If already connected the message goes out now; otherwise connect() is called and
        // DeviceConfigAllCallback.onConnected sends it.
        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            socketClient.connect();
        }
    }

    /**
     * 关闭socket
     */
    public void closeSocketClient() {

        if (socketClient != null) {
            socketClient.close();
            // Nulling the field makes the next socket request create a new client instead of
            // reusing the closed one.
            socketClient = null;
        }
    }


    /**
     * 初始化参数
     */
    public void setParamInit() {

        // Requests the device's current parameter values; the reply reaches
        // ParmsSettingSocketCallback under the Initial service ID.
        sendMsg = SocketParamFactory.getParamSettingInitialParam();

        if (socketClient == null) {
            socketClient = new SocketClient();
        }
        socketClient.setSocketCallback(new ParmsSettingSocketCallback());

        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            socketClient.connect();
        }
    }

    /**
     * 设置参数
     */
    public void setParamSetting(int width, int distance, int height, int centerDistance, int obdType) {

        // Pitch, yaw and roll are sent as 0 and the vehicle type as 1; only the four measurements
        // and obdType come from the caller.
        sendMsg = SocketParamFactory.getParamSettingSettingParam(width, distance, height, centerDistance, 0, 0, 0, 1, obdType);

        if (socketClient == null) {
            socketClient = new SocketClient();
        }
        socketClient.setSocketCallback(new ParmsSettingSocketCallback());

        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            socketClient.connect();
        }
    }

    /**
     * Serves both setParamInit and setParamSetting, and tells their replies apart by service ID.
     */
    class ParmsSettingSocketCallback extends SocketCallback {

        @Override
        public void onConnected(SocketClient socketClient) {

            L.i("socket", "Socket 连接成功");
            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {

            if (message.getFunctionID() == SocketParamFactory.FunctionID_Param_Setting) {

                // An Initial reply is parsed from JSON into ParamSettingParam and shown only when
                // its status is success and its data is non-empty. A failed or empty Initial reply
                // is dropped without notice.
                if (message.getServiceID() == SocketParamFactory.ServiceID_Initial) {
                    if (message.getStatus() == SocketParamFactory.Status_Success && !StringUtils.isNullOrEmpty(message.getData())) {
                        Gson gson = new Gson();
                        ParamSettingParam info = gson.fromJson(message.getData(), ParamSettingParam.class);
                        if (info != null) {
                            mView.showParam(info);
                        }
                    }
                } else {
                    // Any other service ID under the parameter-setting function is treated as the
                    // reply to a settings write and reported as success or failure by status
                    // alone.
                    if (message.getStatus() == SocketParamFactory.Status_Success) {
                        mView.showSetSuccess();
                    } else {
                        mView.showSetFailed();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            mView.showParamError(ex.getMessage());
        }
    }

    /**
     * Handles the full-config query; unlike the settings callback, it checks mView for null before
     * using it.
     */
    class DeviceConfigAllCallback extends SocketCallback {

        @Override
        public void onConnected(SocketClient socketClient) {

            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {

            L.d(CalibrationPresenter.class, message.toString());

            // Only a successful Initial reply with data for the config-all function reaches the
            // view. Other function IDs, service IDs or failed statuses are logged and then
            // ignored.
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Config_All) {

                if (message.getServiceID() == SocketParamFactory.ServiceID_Initial) {

                    if (message.getStatus() == SocketParamFactory.Status_Success && !StringUtils.isNullOrEmpty(message.getData())) {

                        Gson gson = new Gson();
                        DeviceConfigAll info = gson.fromJson(message.getData(), DeviceConfigAll.class);
                        if (info != null && mView != null) {
                            mView.showParamAll(info);
                        }
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex) {

            if (mView != null) {
                mView.showParamError(ex.getMessage());
            }

        }
    }
}
