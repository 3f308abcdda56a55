/*
 * Reads and changes two monitor settings on a device over a socket: a sound on/off flag and a time
 * value. On init the sound value is requested first. The time value is requested only after a
 * successful sound reply has set the switch. Both flows share one SocketClient and the sendMsg
 * field. Each send method stores its message and installs its own callback, then either sends at
 * once or connects and lets onConnected send the stored message. Because the callback is swapped
 * on every request, a reply is handled by whichever callback was installed last.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.MonitorSound;
import com.dorderel.gaodeditu.socket.param.data.MonitorTime;
import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;

/*監控設置*/

public class MonitorSettingsActivity extends BaseActivity {

    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_init_time)
    TextView tvInitTime;
    @BindView(R.id.et_set_time)
    EditText editText;
    @BindView(R.id.sw_sound)
    Switch swSound;

    /**
     * Created by the first send and reused for every later request; closed in onDestroy.
     */
    private SocketClient socketClient;
    /**
     * Last message built by a send method. onConnected sends this field, so it must be set before
     * connect is called.
     */
    private String sendMsg;
    /**
     * Positive value parsed from the input field and passed into the time setting message.
     */
    private Integer monitorTime;
    /**
     * Last state reported by the sound switch, used when the sound setting message is built.
     */
    private boolean isChecked;
    // true while the switch is updated from device data, so no setting is sent back
    private boolean isCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // socketClient is created only once a request is sent, so it may still be null here.
        if (socketClient != null) {
            socketClient.close();
        }
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_monitor_settings;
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
        sendSoundMsg(0);
    }

    @OnClick({R.id.btn_set_time})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_set_time: {
                String setMsg = editText.getText().toString();
                try {
                    // Only positive numbers are sent. For example, "15" sends 15, while "0" or
                    // "-3" do nothing and give no feedback.
                    if (Integer.valueOf(setMsg) > 0) {
                        monitorTime = Integer.valueOf(setMsg);
                        sendTimeMsg(1);
                    }
                } catch (NumberFormatException e) {
                    // empty or non-numeric input is ignored
                }
                break;
            }
            default:
                break;
        }
    }

    @OnCheckedChanged(R.id.sw_sound)
    void onCheckChange(CompoundButton compoundButton, boolean isChecked) {
        // Skips the change caused by swSound.setChecked in the sound callback, so loading the
        // device's value does not write it straight back.
        if (!isCheck) {
            this.isChecked = isChecked;
            sendSoundMsg(1);
        }
    }

    private void sendSoundMsg(int type) {
        // type 0 builds a read request for the current value. Any other type builds a setting
        // request from isChecked.
        if (type == 0) {
            sendMsg = SocketParamFactory.getMonitorSoundInitialParam();
        } else {
            sendMsg=SocketParamFactory.getMonitorSoundSettingParam(isChecked);
        }
        if (socketClient == null) {
            socketClient = new SocketClient();
        }
        // Replaces the previous callback. After a sound request the time callback stops receiving
        // replies, and sendTimeMsg does the reverse.
        socketClient.setSocketCallback(new MonitorSettingSocketCallback());
        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            // When not yet connected nothing is sent here. The callback's onConnected sends
            // sendMsg once the connection is up.
            socketClient.connect();
        }
    }

    private void sendTimeMsg(int type) {
        if (type == 0) {
            sendMsg = SocketParamFactory.getMonitorTimeInitialParam();
        } else {
            sendMsg = SocketParamFactory.getMonitorTimeSettingParam(monitorTime);
        }
        if (socketClient == null) {
            socketClient = new SocketClient();
        }
        socketClient.setSocketCallback(new MonitorTimeSettingSocketCallback());
        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            socketClient.connect();
        }
    }

    class MonitorSettingSocketCallback extends SocketCallback {
        @Override
        public void onConnected(SocketClient socketClient) {
            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            L.d("message=" + message.toString());
            tvResult.setText(message.toString());
            // Replies are filtered by function ID, so a reply for another function only updates
            // tvResult.
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Monitor_Sound) {
                if (message.getServiceID() == SocketParamFactory.ServiceID_Initial) {
                    if (message.getStatus() == SocketParamFactory.Status_Success) {
                        Gson gson = new Gson();
                        MonitorSound monitorSound = gson.fromJson(message.getData(), MonitorSound.class);
                        // isCheck brackets setChecked so that onCheckChange treats the change as
                        // coming from the device and sends nothing.
                        isCheck=true;
                        swSound.setChecked(monitorSound.getStatus());
                        isCheck=false;
                        // The time read is chained here, so it starts only after a successful
                        // sound read. A failed sound read leaves the time label unset.
                        sendTimeMsg(0);
                    }
                } else {
                    // Any service ID other than the initial one is handled as the reply to a
                    // setting request.
                    if (message.getStatus() == SocketParamFactory.Status_Success) {
                        T.showShort(mContext, R.string.tip_setting_success);
                    } else {
                        T.showShort(mContext, R.string.tip_setting_failed);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
        }
    }

    class MonitorTimeSettingSocketCallback extends SocketCallback {
        @Override
        public void onConnected(SocketClient socketClient) {
            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            tvResult.setText(message.toString());
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Monitor_Time) {
                if (message.getServiceID() == SocketParamFactory.ServiceID_Initial) {
                    if (message.getStatus() == SocketParamFactory.Status_Success) {
                        Gson gson = new Gson();
                        MonitorTime monitorTime = gson.fromJson(message.getData(), MonitorTime.class);
                        // Shows the device's time with the unit character appended, so a time of
                        // 30 appears as 30 followed by that character.
                        tvInitTime.setText("" + monitorTime.getTime() + "秒");
                    }
                } else {
                    if (message.getStatus() == SocketParamFactory.Status_Success) {
                        T.showShort(mContext, R.string.tip_setting_success);
                    } else {
                        T.showShort(mContext, R.string.tip_setting_failed);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
        }
    }
}
