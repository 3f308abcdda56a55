/*
 * Shows the device settings menu, where each row either opens a settings screen or asks to restart
 * the device over a socket. A tap passes three gates in order. First, visitor accounts get a
 * toast. Second, when NetUtil.isConnectWifiNicigo returns false nothing happens. Third, some rows
 * need Global.getApkVersion to reach a minimum. The restart path builds one message, keeps it in
 * sendMsg, and sends it through a reused SocketClient whose callback reports the device's answer
 * as a toast.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;

public class NicigoSettingsActivity extends BaseActivity {

    /**
     * Created by restartDevice on first use and kept for later restarts.
     */
    private SocketClient socketClient;
    /**
     * Holds the last restart message so the callback can send it after a connection completes.
     */
    private String sendMsg;

    /**
     * ButterKnife binds this one method to all eight rows; the switch below picks the action by
     * view id.
     */
    @OnClick({R.id.ll_warning_model, R.id.ll_wifi_setting, R.id.ll_dvr_setting, R.id.ll_sound_setting,R.id.ll_nicigo_check,R.id.ll_nicigo_restart,R.id.ll_overspeed_setting,R.id.ll_ttc_uplaod})
    void onclick(View view) {

        // The visitor check comes first, so a visitor sees only this toast even when the later
        // checks would also fail.
        if(Global.getVisitor()){
            T.showShort(mContext,R.string.tip_visitor_rights);
            return;
        }

        // Returns without showing any message from this method when the check fails.
        if(!NetUtil.isConnectWifiNicigo(mContext)){
            return;
        }

        switch (view.getId()) {
            case R.id.ll_warning_model:
                Intent warningIntent = new Intent(mContext, WarningModelActivity.class);
                startActivity(warningIntent);
                break;

            case R.id.ll_wifi_setting:
                Intent wifiIntent = new Intent(mContext, WifiSettingsActivity.class);
                startActivity(wifiIntent);
                break;

            case R.id.ll_dvr_setting:
                // The DVR and overspeed rows need an APK version of at least 330, while the
                // upload, check and restart rows need at least 320. For example, a value of 325
                // opens the check screen but shows tip_apk_rights for DVR settings.
                if ( Global.getApkVersion() < 330) {
                    T.showShort(mContext, R.string.tip_apk_rights);
                    return;
                }
                Intent dvrIntent = new Intent(mContext, DvrSettingsActivity.class);
                startActivity(dvrIntent);
                break;

            case R.id.ll_sound_setting:
                Intent soundIntent = new Intent(mContext, SoundSettingsActivity.class);
                startActivity(soundIntent);
                break;

            // This row opens FcwSettingsActivity.
            case R.id.ll_ttc_uplaod:
                if ( Global.getApkVersion() < 320) {
                    T.showShort(mContext, R.string.tip_apk_rights);
                    return;
                }
                Intent fcwIntent = new Intent(mContext, FcwSettingsActivity.class);
                startActivity(fcwIntent);
                break;
            case R.id.ll_overspeed_setting:
                if ( Global.getApkVersion() < 330) {
                    T.showShort(mContext, R.string.tip_apk_rights);
                    return;
                }
                Intent overspeedIntent = new Intent(mContext, OverspeedActivity.class);
                startActivity(overspeedIntent);
                break;

            case R.id.ll_nicigo_check:
                if ( Global.getApkVersion() < 320) {
                    T.showShort(mContext, R.string.tip_apk_rights);
                    return;
                }
                Intent checkIntent = new Intent(mContext, NicigoCheckActivity.class);
                startActivity(checkIntent);
                break;

            case R.id.ll_nicigo_restart:
                if ( Global.getApkVersion() < 320) {
                    T.showShort(mContext, R.string.tip_apk_rights);
                    return;
                }
                // Restart needs confirmation: only the positive button calls restartDevice, and
                // the negative one just closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.tip)
                        .setMessage(R.string.tip_restart_device)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                restartDevice();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_nicigo_settings;
    }

    /**
     * Returns null, so this screen runs without a presenter.
     */
    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }


    @Override
    protected void init(Bundle bundle) {

    }

    @Override
    protected void init() {

    }

    /**
     * One SocketClient is created on first use and reused afterwards. The callback is replaced on
     * every call, so only the restart handler receives messages. When the client is not connected
     * yet, onConnected sends the message once the connection is up.
     */
    private void restartDevice() {
        // Stored in the field before connecting, because when the client is not connected the send
        // happens later in onConnected.
        sendMsg = SocketParamFactory.getRestartParam();
        if (socketClient == null) {
            socketClient = new SocketClient();
        }
        socketClient.setSocketCallback(new RestartSocketCallback());
        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            socketClient.connect();
        }
    }

    /**
     * An inner class, so it reads sendMsg and mContext from the activity that created it.
     */
    class RestartSocketCallback extends SocketCallback {
        @Override
        public void onConnected(SocketClient socketClient) {
            L.i("socket", "Socket 连接成功");
            // The socketClient parameter here shadows the field, and sendMsg is whatever
            // restartDevice stored last.
            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            // Messages with any other function ID or service ID are ignored, so only the restart
            // reply produces a toast.
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Restart && message.getServiceID() == SocketParamFactory.ServiceID_Initial) {
                // Any status other than success shows the failure text.
                if(message.getStatus() == SocketParamFactory.Status_Success){
                    T.showShort(mContext, R.string.tip_restart_success);
                }else{
                    T.showShort(mContext, R.string.tip_restart_failed);
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            // Shows the exception's message text as the toast.
            T.showShort(mContext, ex.getMessage());
        }
    }
}
