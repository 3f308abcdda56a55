/*
 * Edits three warning speed levels, fcw_speed, pcw_speed and ldw_speed, through three radio groups
 * and keeps them in step with a device over a SocketClient. Becoming visible sends an initial
 * request, and the save button sends a settings message built from the current fields. Both go
 * through sendSpeedMsg, which stores the message in sendMsg and then either sends it at once or
 * connects first and lets WarningSocketCallback.onConnected send it. Replies for the warning speed
 * function overwrite the three fields and re-check the matching buttons. Hiding the fragment stops
 * the client and destroying it closes it.
 */
package com.dorderel.gaodeditu.ui.fragment.warning;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindViews;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseFragment;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.AdasParam;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.mvp.BasePresenter;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;

/**
 * 预警速度检测Fragment(旧版)
 */

public class WarningSpeedOldFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener{

    @BindViews({R.id.speed_radio_group_0, R.id.speed_radio_group_1, R.id.speed_radio_group_2})
    RadioGroup radioGroupSpeeds[];
    /**
     * Twelve buttons in blocks of four: indexes 0 to 3 are the fcw_speed choices, 4 to 7 are
     * pcw_speed and 8 to 11 are ldw_speed, which is the layout that setSpeedView's offsets depend
     * on.
     */
    @BindViews({R.id.speed_radio_btn_0,R.id.speed_radio_btn_1,R.id.speed_radio_btn_2,R.id.speed_radio_btn_3,R.id.speed_radio_btn_4,R.id.speed_radio_btn_5,R.id.speed_radio_btn_6,
            R.id.speed_radio_btn_7,R.id.speed_radio_btn_8,R.id.speed_radio_btn_9,R.id.speed_radio_btn_10,R.id.speed_radio_btn_11})
    RadioButton radioButtonSpeeds[];

    /**
     * Levels 0 to 3, set by onCheckedChanged or by a device reply; a value outside that range
     * makes setSpeedView reach another group's button or run past the array.
     */
    int fcw_speed = 0;
    int pcw_speed = 0;
    int ldw_speed = 0;

    /**
     * Holds the last message built by sendSpeedMsg and is read later by onConnected, so a second
     * call before the connection opens replaces what gets sent.
     */
    private String sendMsg;
    private SocketClient socketClient;
    /**
     * Type codes for sendSpeedMsg: paramInit asks for the current values, and any other value,
     * such as paramSetting, sends the fields.
     */
    private int paramInit = 0;
    private int paramSetting = 1;

    @OnClick(R.id.btn_save)
    void onClick(View view){
        // Sends only when NetUtil.isConnectWifiNicigo returns true; otherwise the tap is ignored.
        if (NetUtil.isConnectWifiNicigo(mContext)){
            sendSpeedMsg(paramSetting);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.fragment_warning_speed_old;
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
        // All three groups share one listener, and onCheckedChanged tells them apart by button id
        // alone.
        radioGroupSpeeds[0].setOnCheckedChangeListener(this);
        radioGroupSpeeds[1].setOnCheckedChangeListener(this);
        radioGroupSpeeds[2].setOnCheckedChangeListener(this);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onVisible() {
        // Re-requests the values each time the page becomes visible, so after a successful reply
        // the buttons show the device's values and replace unsaved edits.
        sendSpeedMsg(paramInit);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if(socketClient != null){
            socketClient.stop();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(socketClient != null){
            socketClient.close();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group argument is not needed because ids are unique across groups; for example,
        // checking speed_radio_btn_6 sets pcw_speed to 2. Ids not listed change nothing.
        switch (checkedId){
            case R.id.speed_radio_btn_0:
                fcw_speed = 0;
                break;
            case R.id.speed_radio_btn_1:
                fcw_speed = 1;
                break;
            case R.id.speed_radio_btn_2:
                fcw_speed = 2;
                break;
            case R.id.speed_radio_btn_3:
                fcw_speed = 3;
                break;
            case R.id.speed_radio_btn_4:
                pcw_speed = 0;
                break;
            case R.id.speed_radio_btn_5:
                pcw_speed = 1;
                break;
            case R.id.speed_radio_btn_6:
                pcw_speed = 2;
                break;
            case R.id.speed_radio_btn_7:
                pcw_speed = 3;
                break;
            case R.id.speed_radio_btn_8:
                ldw_speed = 0;
                break;
            case R.id.speed_radio_btn_9:
                ldw_speed = 1;
                break;
            case R.id.speed_radio_btn_10:
                ldw_speed = 2;
                break;
            case R.id.speed_radio_btn_11:
                ldw_speed = 3;
                break;
        }
    }

    /**
     * 初始化速度界面
     */
    public void setSpeedView() {
        // Checking a button inside a RadioGroup also fires onCheckedChanged, which writes the same
        // level back, so the fields stay unchanged.
        radioButtonSpeeds[fcw_speed].setChecked(true);
        radioButtonSpeeds[pcw_speed + 4].setChecked(true);
        radioButtonSpeeds[ldw_speed + 8].setChecked(true);
    }

    /**
     * 发送速度设置参数(初始化请求参数和设置参数)
     */
    public void sendSpeedMsg(int type) {
        // sendMsg must be set before connect, because onConnected sends whatever it holds when the
        // connection opens.
        if (type == paramInit){
            sendMsg = SocketParamFactory.getWarningSpeedInitialParam();
        }else {
            sendMsg = SocketParamFactory.getWarndingSpeedSettingsParam(fcw_speed, pcw_speed, ldw_speed);
        }

        // Created once and reused; the instance survives the stop in onInvisible and serves the
        // next call.
        if(socketClient == null){
            socketClient = new SocketClient();
        }
        socketClient.setSocketCallback(new WarningSocketCallback());
        if(socketClient.isConnected()){
            socketClient.send(sendMsg);
        }else{
            socketClient.connect();
        }
    }

    class WarningSocketCallback extends SocketCallback{
        @Override
        public void onConnected(SocketClient socketClient) {
            L.i("socket", "Socket 连接成功");
            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            // Only warning speed replies are handled; other replies, and successful replies with
            // empty data, leave the fields untouched.
            if(message.getFunctionID() == SocketParamFactory.FunctionID_WarningSpeed){
                if(message.getStatus() == SocketParamFactory.Status_Success){
                    if(!StringUtils.isNullOrEmpty(message.getData())) {
                        AdasParam adasParam = new Gson().fromJson(message.getData(), AdasParam.class);
                        // Guards against a JSON null body, for which Gson returns null.
                        if (adasParam != null) {
                            fcw_speed = adasParam.getFcw_speed();
                            pcw_speed = adasParam.getPcw_speed();
                            ldw_speed = adasParam.getLdw_speed();
                            setSpeedView();
                            // Initial and confirm replies both refresh the buttons, but only
                            // ServiceID_Server_Confirm passes tip_setting_success to T.showShort,
                            // so loading the values is silent.
                            if(message.getServiceID() == SocketParamFactory.ServiceID_Server_Confirm){
                                T.showShort(mContext, R.string.tip_setting_success);
                            }
                        }
                    }
                }else {
                    // On a failed status the service id picks the text: ServiceID_Initial gives
                    // tip_init_failed, and any other id gives tip_setting_failed.
                    if(message.getServiceID() == SocketParamFactory.ServiceID_Initial){
                        T.showShort(mContext, R.string.tip_init_failed);
                    }else {
                        T.showShort(mContext, R.string.tip_setting_failed);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            T.showShort(mContext, ex.getMessage());
        }
    }
}
