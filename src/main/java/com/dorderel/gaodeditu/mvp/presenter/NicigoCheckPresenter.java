/*
 * Runs a device self-check over a socket, downloads a screenshot the same way, and fetches or
 * uploads check history and an upload token over HTTP for the INicigoCheckView. startNicigoCheck
 * and screenShotDownload each close any current SocketClient and build a new one with its own
 * callback. The new client either sends the stored request string at once or connects and sends it
 * from onConnected. Both share sendMsg and socketClient, so starting one ends the other. Socket
 * replies reach the inner callback classes, which parse the JSON data with Gson and pass results
 * or errors to the view. The HTTP calls run on the io scheduler, deliver on the main thread and
 * report through the three HttpCallback fields, and onDestroy closes the socket.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.data.entity.DeviceCheck;
import com.dorderel.gaodeditu.data.entity.UpToken;
import com.dorderel.gaodeditu.mvp.model.DeviceModel;
import com.dorderel.gaodeditu.mvp.model.DeviceModelImpl;
import com.dorderel.gaodeditu.mvp.model.UploadTokenModel;
import com.dorderel.gaodeditu.mvp.model.UploadTokenModelImpl;
import com.dorderel.gaodeditu.mvp.view.INicigoCheckView;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.CheckData;
import com.dorderel.gaodeditu.socket.param.data.DownloadData;
import com.dorderel.gaodeditu.socket.param.data.FileParam;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * <!-- 尼西狗自检P层 -->
 */
public class NicigoCheckPresenter extends BasePresenter<INicigoCheckView> {


    /**
     * Request string for whichever socket operation is current; the callbacks read it when the
     * client connects and when they resend, so it must be set before connect() is called.
     */
    private String sendMsg;
    /**Socket 客户端**/
    private SocketClient socketClient;

    /**
     * 获取自检历史的回调函数
     * **/
    HttpCallback getDeviceCheckCallback = new HttpCallback<DeviceCheck>() {

        // Subscribe and complete do nothing, so the history request shows no progress indicator.
        @Override
        public void onSubscribe(Object d) {
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable ex) {
            mView.showError(ex.getMessage());

        }

        @Override
        public void onFailed(HttpResult response) {
            // A failed response shows a fixed message rather than the server's own error text.
            mView.showError(mContext.getString(R.string.tip_check_get_failed));
        }

        @Override
        public void onResponse(DeviceCheck deviceCheck) {
            //获取到自检历史
            mView.setCheckInfo(deviceCheck);
        }
    };

    /**
     * 上传尼西狗自检结果回调函数
     **/
    HttpCallback uplaodDeviceCheckCallback = new HttpCallback<DeviceCheck>() {

        @Override
        public void onSubscribe(Object d) {
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable ex) {
            mView.showError(ex.getMessage());
        }

        @Override
        public void onFailed(HttpResult response) {
            mView.showError(mContext.getString(R.string.tip_check_upload_failed));
        }

        @Override
        public void onResponse(DeviceCheck response) {
            //上传尼西狗自检结果成功
            mView.setUploadSuccess();

        }
    };



  /**
   * Hands the token fetched by getUpdownToken to the view; thrown errors show the exception
   * message, and failed responses show a fixed tip.
   */
  HttpCallback getUpdownTokenCallback = new HttpCallback<UpToken>() {
      @Override
      public void onSubscribe(Object d) {

      }

      @Override
      public void onComplete() {

      }

      @Override
      public void onError(Throwable ex) {
            mView.showError(ex.getMessage());
      }

      @Override
      public void onFailed(HttpResult response) {
       mView.showError(mContext.getString(R.string.tip_get_uptocken_failed));

      }

      @Override
      public void onResponse(UpToken upToken) {
          //显示上传七牛Token
          mView.showUpToken(upToken);

      }
  };


    /**
     * Both models are created once in the constructor and reused for every request.
     */
    DeviceModel deviceModel;

    UploadTokenModel uploadTokenModel;
    /**
     * @param context activity
     */
    public NicigoCheckPresenter(Context context) {
        super(context);
        deviceModel=new DeviceModelImpl();
        uploadTokenModel=new UploadTokenModelImpl();
    }

    @Override
    public void onDestroy() {
        // Closing the socket here keeps a pending check or download from calling back into a view
        // that is being destroyed.
        super.onDestroy();
        if(socketClient!=null){
            socketClient.close();
        }
    }

    /**
     * 停止自检
     **/
    public void stopNicigoCheck(){
        // The null check covers calls made before any socket operation has started; the closed
        // client stays referenced until the next operation replaces it.
        if(socketClient!=null){
            socketClient.close();
        }
    }



    /**
     * 开始自检
     **/
    public void startNicigoCheck(){
        // Set before the client is built, because StatusCheckCallback.onConnected sends this same
        // field.
        sendMsg = SocketParamFactory.getStatusParam();
        // An earlier check's connection ends here, so that it reports nothing more.
        stopNicigoCheck();
        socketClient = new SocketClient();
        socketClient.setSocketCallback(new StatusCheckCallback());
        // When the fresh client has no connection, connect() is called and the request goes out
        // from onConnected instead.
        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            socketClient.connect();
        }
    }

    /**
     * APK截图下载
     **/
    public void screenShotDownload(){
        // Asks the factory for file parameter 1; the saved file is named from TimeUtils.mtime()
        // with a .jpg suffix.
        sendMsg = SocketParamFactory.getFileParam(1);
        String fileName = TimeUtils.mtime() + ".jpg";
        // The check's connection is done with.
        stopNicigoCheck();
        socketClient = new SocketClient();
        socketClient.setSocketCallback(new FileDownloadCallback());
        if (socketClient.isConnected()) {
            socketClient.sendDownload(sendMsg, MainApplication.DIR_IMAGE, fileName);
        } else {
            socketClient.connect();
        }
    }




    /**
     * APK截图下载回调
     **/
    class FileDownloadCallback extends SocketCallback {
        /**
         * Sends the download request once connected, building its own file name from the current
         * time.
         */
        @Override
        public void onConnected(SocketClient client) {
            L.i("socket", "Socket 连接成功");
            String fileName = TimeUtils.mtime() + ".jpg";
            client.sendDownload(sendMsg, MainApplication.DIR_IMAGE, fileName);
        }

        @Override
        public void onMessage(SocketParam message) {

            // Only file-function messages are handled. Among them, a success status with data goes
            // on, an exception status asks again, and any other status closes the socket and
            // reports an image error.
            if (message.getFunctionID() == SocketParamFactory.FunctionID_File) {
                if (message.getStatus() == SocketParamFactory.Status_Success) {
                    if (!StringUtils.isNullOrEmpty(message.getData())) {

                        // The server-setting reply carries the file length. A length of 0 or less,
                        // or data that parses to null, ends the download with an error; a positive
                        // length just waits for the download messages.
                        if (message.getServiceID() == SocketParamFactory.ServiceID_Server_Setting) {
                            FileParam param = new Gson().fromJson(message.getData(), FileParam.class);
                            if (param != null) {
                                int totallength = param.getLength();
                                if (totallength <= 0) {
                                    socketClient.close();
                                    mView.showImageError("");
                                }
                            } else {
                                socketClient.close();
                                mView.showImageError("");
                            }
                        } else if (message.getServiceID() == SocketParamFactory.ServiceID_Client_Download) {
                            // Download messages are ignored until one reports completion, when the
                            // socket is closed and the saved file path goes to the view.
                            DownloadData downloadData = new Gson().fromJson(message.getData(), DownloadData.class);
                            if (downloadData.getIsCompleted()) {
                                socketClient.close();
                                mView.setImagePath(downloadData.getFilePath());
                            }
                        }
                    } else {
                        // A success status with null or empty data counts as a failure.
                        socketClient.close();
                        mView.showImageError("");
                    }
                } else if (message.getStatus() == SocketParamFactory.Status_Exception) {
                    // 截图文件暂不可用，重新请求下载
                    if (socketClient.isConnected()) {
                        // While still connected, the download is requested again under a fresh
                        // file name; otherwise reconnecting lets onConnected send it. Each
                        // exception reply triggers one more request, with no retry limit in this
                        // code.
                        String fileName = TimeUtils.mtime() + ".jpg";
                        socketClient.sendDownload(sendMsg, MainApplication.DIR_IMAGE, fileName);
                        L.i("socket", "APK 截图异常:" + sendMsg);
                    } else {
                        socketClient.connect();
                    }
                } else {
                    socketClient.close();
                    mView.showImageError("");
                }
            }

        }

        @Override
        public void onError(Throwable ex) {
            // Socket errors go through showImageError, not showError.
            L.e("onError5");
            mView.showImageError(ex.getMessage());
        }
    }

    /**APK自检回调**/
    class StatusCheckCallback extends SocketCallback {
        @Override
        public void onConnected(SocketClient client) {
            L.i("socket", "Socket 连接成功");
            // Sends the status request stored by startNicigoCheck.
            client.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            // A reply counts only if it is a status-function success with non-empty data from the
            // initial service; a message that fails any of these tests, or whose data parses to
            // null, sends null to the view.
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Status && message.getStatus() == SocketParamFactory.Status_Success
                    && !StringUtils.isNullOrEmpty(message.getData()) && message.getServiceID() == SocketParamFactory.ServiceID_Initial) {
                CheckData checkData = new Gson().fromJson(message.getData(), CheckData.class);
                if (checkData != null) {
                    // Detaching the callback after the first good result keeps later messages on
                    // this client from replacing it with null.
                    socketClient.setSocketCallback(null);
                    mView.setCheckData(checkData);
                    return;
                }
            }
            mView.setCheckData(null);

        }

        @Override
        public void onError(Throwable ex) {
            // Check errors use showCheckError, kept apart from the HTTP errors shown through
            // showError.
            mView.showCheckError(ex.getMessage());
        }
    }


    /**
     * 获取DeviceChecks历史数据
     * **/

    public  void getDeviceCheck(String serNum){
        // The serial number picks the device; the chain is composed with
        // RxUtils.bindToLifecycle(mView) and reports through getDeviceCheckCallback.
        deviceModel.getDeviceCheck(serNum).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<DeviceCheck>(),getDeviceCheckCallback));
    }

    /**
     * 上传尼西狗自检结果
     *
     ***/
    public  void uplaodDeviceCheck(Map<String,String> map){
        // The map's string pairs are passed unchanged to the model as the uploaded check fields.
        deviceModel.uploadDeviceCheck(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<DeviceCheck>(),uplaodDeviceCheckCallback));
    }


    /**
     * 获取七牛上传Token
     *
     **/
          public  void getUpdownToken(){
              // The result reaches getUpdownTokenCallback, which passes the token to showUpToken.
              uploadTokenModel.getUploadToken().subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .compose(RxUtils.bindToLifecycle(mView))
                      .subscribe(buildObserver(new HttpResult<UpToken>(),getUpdownTokenCallback));
          }



}
