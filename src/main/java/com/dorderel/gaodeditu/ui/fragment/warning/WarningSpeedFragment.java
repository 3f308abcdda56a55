/*
 * Shows three radio groups of warning speeds (fcw, pcw, ldw, each valued 0..2) and syncs them with
 * a device over a SocketClient, with no on/off switches. Each time the fragment becomes visible it
 * asks for the current values. The reply, handled in WarningSocketCallback.onMessage, writes the
 * three int fields and checks the matching buttons through setSpeedView. Radio checks only update
 * the fields, and the save button sends them when NetUtil.isConnectWifiNicigo returns true.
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

public class WarningSpeedFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    @BindViews({R.id.speed_radio_group_0, R.id.speed_radio_group_1, R.id.speed_radio_group_2})
    RadioGroup[] radioGroupSpeeds;
    /**
     * Indices 0-2 are fcw speeds 0-2, 3-5 are pcw and 6-8 are ldw; the offsets in setSpeedView
     * depend on this order.
     */
    @BindViews({R.id.speed_radio_btn_0, R.id.speed_radio_btn_1, R.id.speed_radio_btn_2,
            R.id.speed_radio_btn_3, R.id.speed_radio_btn_4, R.id.speed_radio_btn_5,
            R.id.speed_radio_btn_6, R.id.speed_radio_btn_7, R.id.speed_radio_btn_8,
    })
    RadioButton[] radioButtonSpeeds;

    private SocketClient socketClient;
    /**
     * Kept so onConnected can send the pending message once a new connection is up.
     */
    private String sendMsg;

    /**
     * Each value is 0..2, and 0 is a normal choice here, not an off state.
     */
    int fcw_speed = 0;
    int pcw_speed = 0;
    int ldw_speed = 0;

    private int paramInit = 0;
    private int paramSetting = 1;

    @OnClick(R.id.btn_save)
    void onClick(View view) {
        if (NetUtil.isConnectWifiNicigo(mContext))
            sendSpeedMsg(paramSetting);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Inverse of setSpeedView's index math, so checks made there write the same value back.
        switch (checkedId) {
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
                pcw_speed = 0;
                break;
            case R.id.speed_radio_btn_4:
                pcw_speed = 1;
                break;
            case R.id.speed_radio_btn_5:
                pcw_speed = 2;
                break;
            case R.id.speed_radio_btn_6:
                ldw_speed = 0;
                break;
            case R.id.speed_radio_btn_7:
                ldw_speed = 1;
                break;
            case R.id.speed_radio_btn_8:
                ldw_speed = 2;
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.fragment_warning_speed;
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
        // Only listeners are set here; the initial request is sent from onVisible instead.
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
        super.onVisible();
        // Asks again each time the fragment is shown, which pairs with the stop in onInvisible.
        sendSpeedMsg(paramInit);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (socketClient != null) {
            socketClient.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (socketClient != null) {
            socketClient.close();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // Each group holds three radio buttons, indexed by speed value 0..2
    public void setSpeedView() {

        // Each value must be 0..2; e.g. pcw_speed 1 checks index 4 and ldw_speed 2 checks index 8.
        radioButtonSpeeds[fcw_speed].setChecked(true);
        radioButtonSpeeds[pcw_speed + 3].setChecked(true);
        radioButtonSpeeds[ldw_speed + 6].setChecked(true);

    }

    public void sendSpeedMsg(int type) {
        if(type == paramInit)
            sendMsg = SocketParamFactory.getWarningSpeedInitialNewParam();
        else
            sendMsg = SocketParamFactory.getWarndingSpeedSettingNewParam(fcw_speed,pcw_speed, ldw_speed);

        // The client is created once, but a new callback instance replaces the old one on every
        // send.
        if (socketClient == null)
            socketClient = new SocketClient();
        socketClient.setSocketCallback(new WarningSocketCallback());
        // When not connected, the message goes out from onConnected, which reads sendMsg set
        // above.
        if (socketClient.isConnected())
            socketClient.send(sendMsg);
        else
            socketClient.connect();
    }

    class WarningSocketCallback extends SocketCallback {
        @Override
        public void onConnected(SocketClient socketClient) {
            L.i("socket", "Socket 连接成功");
            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            // Replies for other function ids are ignored.
            if(message.getFunctionID() == SocketParamFactory.FunctionID_WarningSpeed_New) {
                if (message.getStatus() == SocketParamFactory.Status_Success) {
                    // A success with no data changes nothing and shows no toast.
                    if (!StringUtils.isNullOrEmpty(message.getData())) {
                        AdasParam adasParam = new Gson().fromJson(message.getData(), AdasParam.class);
                        if (adasParam != null) {
                            fcw_speed = adasParam.getFcw_speed();
                            pcw_speed = adasParam.getPcw_speed();
                            ldw_speed = adasParam.getLdw_speed();
                            setSpeedView();

                            // Only the confirm service id shows the success toast, so the reply on
                            // becoming visible fills the buttons silently.
                            if (message.getServiceID() == SocketParamFactory.ServiceID_Server_Confirm)
                                T.showShort(mContext, R.string.tip_setting_success);
                        }
                    }
                } else {
                    // A failure on the initial request gets its own toast; any other failure is
                    // reported as a failed setting.
                    if (message.getServiceID() == SocketParamFactory.ServiceID_Initial)
                        T.showShort(mContext, R.string.tip_init_failed);
                    else
                        T.showShort(mContext, R.string.tip_setting_failed);
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            // Shows the exception's message as the toast text.
            T.showShort(mContext, ex.getMessage());
        }
    }
}
