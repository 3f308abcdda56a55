/*
 * Reads and changes the device's overspeed alarm over the socket. init() connects immediately with
 * the initial-query request, and the reply sets the switch, the threshold label and the picker
 * position. Toggling the switch sends a setting with status 1 or 0 plus a speed, and picking a
 * value sends status 1 with that speed; non-initial replies only toast success or failure. The
 * sendMsg field is what OverSpeedSocketCallback.onConnected sends, so sendMessage stores its
 * message there before reconnecting.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.OverSpeedParam;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @用途: 超速设置
 */

public class OverspeedActivity extends BaseActivity {


    @BindView(R.id.sw_over_speed)
    SwitchButton swOverSpeed;
    @BindView(R.id.cv_speed_container)
    CardView cvSpeedContainer;
    /**
     * Bound as a TextView; its text carries the current threshold as "<number>km/h" and is parsed
     * back in onCheckedChanged.
     */
    @BindView(R.id.btn_select_speed)
    TextView tvSelectSpeedVal;
    /**
     * Last speed chosen in the picker.
     */
    private int mSelectSpeed;


    /**
     * The query sent on connect at startup, later replaced by any message sent while disconnected.
     */
    private String sendMsg;
    private SocketClient socketClient;

    /**
     * Read from Global in init(); onCheckedChanged uses it to pick the fallback speed.
     */
    private Device device;
    private OptionsPickerView speedOptions;
    /**
     * String values from R.array.over_speed_values; each must parse as an integer, since the
     * picker callback calls Integer.valueOf on it.
     */
    private List<String> optionList;

    @OnClick({R.id.btn_select_speed})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_speed:
                // speedOptions is built in init(), so this click assumes init() has run.
                speedOptions.show();
                break;
        }
    }

    /**
     * Nothing is sent unless the phone is on the device's Wi-Fi; otherwise the switch is put
     * back to its previous state.
     */
    @OnCheckedChanged({R.id.sw_over_speed})
    void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        if (NetUtil.isConnectWifiNicigo(mContext)) {
            switch (compoundButton.getId()) {
                case R.id.sw_over_speed:

                    int defaultSpeed;

                    // Fallback speed is 120 when getIsBigCar() is 0 and 100 otherwise; it is used
                    // only when the label holds no "km/h" value.
                    defaultSpeed = (device.getIsBigCar() == 0) ? 120 : 100;
                    String speed = tvSelectSpeedVal.getText().toString();
                    // A label like "80km/h" overrides the fallback and gives 80.
                    if (speed.contains("km/h")) {
                        defaultSpeed = Integer.valueOf(speed.replace("km/h", ""));
                    }

                    if (b) {
                        cvSpeedContainer.setVisibility(View.VISIBLE);

                        // Status 1 turns the alarm on with the chosen speed; this local sendMsg
                        // shadows the field, which sendMessage updates only if it must reconnect.
                        String sendMsg = SocketParamFactory.getOverSpeedSettingParam(1, defaultSpeed);

                        sendMessage(sendMsg);
                    } else {
                        cvSpeedContainer.setVisibility(View.GONE);

                        // Status 0 turns the alarm off, still sending a speed value.
                        String sendMsg = SocketParamFactory.getOverSpeedSettingParam(0, defaultSpeed);
                        sendMessage(sendMsg);
                    }
                    break;
            }
        } else {
            // setCheckedNoEvent restores the switch without firing this listener again, so no
            // request is sent.
            swOverSpeed.setCheckedNoEvent(!b);
        }
    }


    @Override
    protected int setLayoutResource() {
        return R.layout.activity_overspeed;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (socketClient != null) {
            socketClient.close();
        }
    }

    /**
     * Order matters: the picker is built after optionList is filled, because initOptionPicker
     * hands optionList to setPicker.
     */
    @Override
    protected void init() {
        device = Global.getDevice();
        sendMsg = SocketParamFactory.getOverSpeedInitialParam();

        socketClient = new SocketClient();
        socketClient.setSocketCallback(new OverSpeedSocketCallback());
        socketClient.connect();

        initOptionSpeed();
        initOptionPicker();

    }

    /**
     * When disconnected this keeps msg in sendMsg and reconnects, so onConnected sends msg.
     */
    private void sendMessage(String msg) {

        // When socketClient is null the message is silently dropped; init() always creates it
        // first.
        if (socketClient != null) {
            if (socketClient.isConnected()) {
                socketClient.send(msg);
            } else {
                sendMsg = msg;
                socketClient.connect();
            }
        }
    }

    private void initOptionSpeed() {
        // The picker's choices come from this resource array, in its order.
        String[] speeds = getResources().getStringArray(R.array.over_speed_values);
        optionList = new ArrayList<>(Arrays.asList(speeds));
    }

    /**
     * Routes THRESHOLD replies: initial-query replies update the UI, others only report the
     * setting result.
     */
    class OverSpeedSocketCallback extends SocketCallback {
        @Override
        public void onConnected(SocketClient socketClient) {
            // Sends whatever sendMsg holds at connect time, either the initial query or a setting
            // queued by sendMessage.
            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            L.d("message=" + message.toString());
            if (message.getFunctionID() == SocketParamFactory.FunctionID_TYPE_THRESHOLD) {
                if (message.getServiceID() == SocketParamFactory.ServiceID_Initial) {
                    if (message.getStatus() == SocketParamFactory.Status_Success) {
                        OverSpeedParam overSpeedParam = new Gson().fromJson(message.getData(), OverSpeedParam.class);

                        // Status 1 means the alarm is on; the switch is set without an event so
                        // the reply does not send a new setting.
                        if (overSpeedParam.getStatus() == 1) {
                            swOverSpeed.setCheckedNoEvent(true);
                            cvSpeedContainer.setVisibility(View.VISIBLE);
                        } else {
                            swOverSpeed.setCheckedNoEvent(false);
                            cvSpeedContainer.setVisibility(View.GONE);
                        }

                        // The threshold is looked up as a string in optionList, e.g. 90 becomes
                        // "90", so the picker opens at the same value the label shows.
                        String speed = String.valueOf(overSpeedParam.getThreshold());
                        tvSelectSpeedVal.setText(speed + "km/h");
                        int index = optionList.indexOf(speed);
                        speedOptions.setSelectOptions(index);
                    } else {
                        T.showShort(mContext, R.string.tip_init_failed);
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
            // Errors without a message are not shown.
            if (!StringUtils.isNullOrEmpty(ex.getMessage())) {
                T.showShort(mContext, ex.getMessage());
            }
        }
    }

    private void initOptionPicker() {
        // Selecting a value updates the label, stores it in mSelectSpeed and sends it with status
        // 1, which also turns the alarm on.
        speedOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String speed = optionList.get(options1);
                tvSelectSpeedVal.setText(speed + "km/h");
                mSelectSpeed = Integer.valueOf(speed);

                String sendMsg = SocketParamFactory.getOverSpeedSettingParam(1, mSelectSpeed);

                sendMessage(sendMsg);
            }
        }).setContentTextSize(20)
                .isCenterLabel(true)
                .isDialog(false)
                .build();

        // One level only, so just options1 is used in the callback.
        speedOptions.setPicker(optionList);//一级选择器
    }

}
