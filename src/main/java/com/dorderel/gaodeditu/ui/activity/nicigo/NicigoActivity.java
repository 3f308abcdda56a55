/*
 * Main settings screen for a device. It shows the device serial number and a flow gauge and opens
 * the individual settings screens. Most entries are refused for visitor accounts and act only when
 * NetUtil.isConnectWifiNicigo reports true; some also need a minimum value from
 * Global.getApkVersion. A device restart goes through a confirmation dialog and then a socket
 * request. That request uses the same lazily created client and pending-message pattern as
 * MonitorSettingsActivity, and RestartSocketCallback reports the result as a toast.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.ui.view.ColorArcProgressBar;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.mvpframe.mvp.BasePresenter;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;

/*NICIGO 设置*/

public class NicigoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.device_id)
    TextView tvDeviceId;
    @BindView(R.id.flow_info)
    ColorArcProgressBar cpbFlowInfo;
    private Device device;
    /**
     * Null until the first restart request creates it; closed in onDestroy.
     */
    private SocketClient socketClient;
    /**
     * Pending request, sent by onConnected when a connection had to be opened first.
     */
    private String sendMsg;

    @OnClick({R.id.ll_sound_setting, R.id.ll_warning_model, R.id.ll_wifi_setting, R.id.ll_dvr_setting,R.id.ll_nicigo_check,R.id.ll_nicigo_restart})
    void onclick(View view) {
        // Visitors get a rights tip and no screen opens. This check runs before the network check.
        if (Global.getVisitor()) {
            T.showShort(mContext, R.string.tip_visitor_rights);
        } else {
            // When this check fails nothing happens and no message is shown.
            if (NetUtil.isConnectWifiNicigo(mContext)) {
                switch (view.getId()) {
                    case R.id.ll_sound_setting: {//聲音設置
                        Intent intent = new Intent(mContext, SoundSettingsActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.ll_warning_model: {//警告模式
                        Intent intent = new Intent(mContext, WarningModelActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.ll_wifi_setting: {//wifi配置
                        Intent intent = new Intent(mContext, WifiSettingsActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.ll_dvr_setting: {//设备录像设置
                        // Version gates differ per entry. DVR settings need at least 330, while
                        // check and restart need at least 320. A reported 325 therefore allows
                        // check and restart but shows the rights tip for DVR.
                        if (Global.getApkVersion() < 330) {
                            T.showShort(mContext, R.string.tip_apk_rights);
                            break;
                        }
                        Intent it = new Intent(mContext, DvrSettingsActivity.class);
                        startActivity(it);
                        break;
                    }
                    case R.id.ll_nicigo_check: {//设备检查
                        if (Global.getApkVersion() < 320) {
                            T.showShort(mContext, R.string.tip_apk_rights);
                            break;
                        }
                        Intent it1 = new Intent(mContext, NicigoCheckActivity.class);
                        startActivity(it1);
                        break;
                    }
                    case R.id.ll_nicigo_restart: {//重启设备
                        if (Global.getApkVersion() < 320) {
                            T.showShort(mContext, R.string.tip_apk_rights);
                            break;
                        }

                        // The restart request is sent only from the positive button. Cancelling
                        // just closes the dialog.
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.tip)
                                .setMessage(R.string.tip_restart_device)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                restartDevice();
                                            }
                                        }
                                )
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    @OnClick(R.id.ll_more_settings)
    void onclick1(View view) {
        Intent it = new Intent(mContext, NicigoSettingsActivity.class);
        startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_nicigo;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void init() {
        // Placeholder gauge values stay on screen when Global.getDevice returns null: max 100,
        // current 0 and zero labels.
        cpbFlowInfo.setMaxValues(100);
        cpbFlowInfo.setCurrentValues(0);
        cpbFlowInfo.setContent("0 M");
        cpbFlowInfo.setUnit(getString(R.string.total) + " 0 M");

        device = Global.getDevice();
        if (device != null) {
            tvDeviceId.setText(device.getSerNum());
            // The gauge max is the total flow and the current value is the remaining flow. For
            // example, a total of 500 and a remainder of 120 show "120 M" with "500 M" as the
            // total.
            cpbFlowInfo.setMaxValues(device.getTotalFlow());
            cpbFlowInfo.setCurrentValues(device.getRemainderFlow());
            cpbFlowInfo.setContent(device.getRemainderFlow() + " M");
            cpbFlowInfo.setUnit(getString(R.string.total) + " " + device.getTotalFlow() + " M");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (socketClient != null) {
            socketClient.close();
        }
    }

    private void restartDevice() {
        sendMsg = SocketParamFactory.getRestartParam();
        if (socketClient == null) {
            socketClient = new SocketClient();
        }
        // The callback is set again on every restart before sending, so the reply goes to
        // RestartSocketCallback.
        socketClient.setSocketCallback(new RestartSocketCallback());
        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            socketClient.connect();
        }
    }

    class RestartSocketCallback extends SocketCallback {
        @Override
        public void onConnected(SocketClient socketClient) {
            L.i("socket", "Socket 连接成功");
            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            // Only a restart reply with the initial service ID produces a toast; other messages
            // are ignored.
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Restart && message.getServiceID() == SocketParamFactory.ServiceID_Initial) {
                if (message.getStatus() == SocketParamFactory.Status_Success) {
                    T.showShort(mContext, R.string.tip_restart_success);
                } else {
                    T.showShort(mContext, R.string.tip_restart_failed);
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            // Connection or send errors are shown to the user with the exception's message.
            T.showShort(mContext,ex.getMessage());
        }
    }
}
