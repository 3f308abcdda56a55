/*
 * Handles the report screen's two buttons, but only when NetUtil.isConnectWifiNicigo passes. One
 * opens ReportListActivity if Global.getDevice() is set; the other sends a one-key record request
 * of type 3 over a socket. The SocketClient is built on the first send and then kept, so later
 * sends reuse it. The outgoing text is held in sendMsg so that ReportSocketCallback can send it
 * once a connect completes. Replies arrive through the callback, and onDestroy closes the client.
 */
package com.dorderel.gaodeditu.ui.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.OnekeyParam;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.dorderel.mvpframe.utils.T;

public class ReportActivity extends BaseActivity {


    /**
     * Holds the most recently built request; read by sendMessage and, after a fresh connect, by
     * ReportSocketCallback.onConnected.
     */
    private String sendMsg;
    private SocketClient socketClient;

    @OnClick({R.id.ll_record, R.id.btn_report})
    void onClick(View view) {
        // When this check is false, neither button does anything.
        if (NetUtil.isConnectWifiNicigo(mContext)) {
            switch (view.getId()) {
                case R.id.ll_record:
                    if (Global.getDevice() == null) {
                        T.showShort(mContext, R.string.tip_device_bind);
                    } else {
                        Intent intent = new Intent(mContext, ReportListActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.btn_report:
                    // Type 3 here is the same value onMessage checks before reporting success.
                    sendMsg = SocketParamFactory.getOneKeyRecordParam(3);
                    sendMessage();
                    break;
            }
        }

    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_report;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {

    }

    /**
     * Send Message
     */
    private void sendMessage() {
        if (socketClient == null) {
            socketClient = new SocketClient();
            socketClient.setSocketCallback(new ReportSocketCallback());
        }
        // When not yet connected, connect() is called instead of send, and the request goes out
        // from onConnected; that is why it is kept in a field rather than passed in.
        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            socketClient.connect();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only once a report has been sent, hence the null check.
        if (socketClient != null) {
            socketClient.close();
        }
    }

    /**
     * Socket Callback
     */
    class ReportSocketCallback extends SocketCallback {
        @Override
        public void onConnected(SocketClient socketClient) {
            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            // Only replies with function ID 26 are handled. A status other than 1 shows the
            // report-failed tip; status 1 with the report's type says that it was sent.
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Onekey_Record) {
                if (message.getStatus() == SocketParamFactory.Status_Success) {
                    Gson gson = new Gson();
                    OnekeyParam onekeyParam = gson.fromJson(message.getData(), OnekeyParam.class);
                    if (onekeyParam.getType() == 3) {
                        T.showShort(mContext, R.string.tip_report_success);
                    }
                } else {
                    T.showShort(mContext, R.string.tip_report_failed);
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            // The throwable's message text is passed straight to T.showShort.
            T.showShort(mContext, ex.getMessage());
        }
    }

}
