/*
 * Lets the user turn three warning sensitivities (fcw, pcw, ldw) on or off, pick a level 1 to 3
 * for each, and sync them with a device over a SocketClient. The three int level fields are the
 * shared state. Switch and radio callbacks write them, setLevelView redraws the views from them,
 * and sendSensitivityMsg sends them. init() hides the radio groups, makes this fragment their
 * listener and asks the device for its current levels. The reply, handled in
 * WarningSocketCallback.onMessage, overwrites the fields and redraws the views.
 */
package com.dorderel.gaodeditu.ui.fragment.warning;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindViews;
import butterknife.OnCheckedChanged;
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
import com.kyleduo.switchbutton.SwitchButton;

public class SensitivitySettingFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {


    /**
     * Indexed 0..2 in fcw, pcw, ldw order, and setLevelView relies on that order.
     */
    @BindViews({R.id.sens_switch_0,R.id.sens_switch_1,R.id.sens_switch_2})
    SwitchButton[] switchSenss;
    @BindViews({R.id.sens_radio_group_0,R.id.sens_radio_group_1,R.id.sens_radio_group_2})
    RadioGroup[] radioGroupSenss;
    /**
     * Nine buttons, three per group: indices 0-2 are fcw levels 1-3, 3-5 are pcw, and 6-8 are ldw,
     * matching the cases in onCheckedChanged(RadioGroup, int).
     */
    @BindViews({R.id.sens_radio_btn_0,R.id.sens_radio_btn_1,R.id.sens_radio_btn_2,
            R.id.sens_radio_btn_3,R.id.sens_radio_btn_4,R.id.sens_radio_btn_5,
            R.id.sens_radio_btn_6,R.id.sens_radio_btn_7,R.id.sens_radio_btn_8,
    })
    RadioButton[] radioButtonSenss;

    private SocketClient socketClient;
    /**
     * Holds the last message built by sendSensitivityMsg, so onConnected can send it once a new
     * connection is up.
     */
    private String sendMsg;
    /**
     * 0 means off and 1..3 is the chosen level; setLevelView expects each level in 0..3.
     */
    int fcw_level = 0;
    int pcw_level = 0;
    int ldw_level = 0;

    /**
     * Request kinds for sendSensitivityMsg: paramInit asks for the current values and paramSetting
     * sends the fields.
     */
    private int paramInit = 0;
    private int paramSetting = 1;


    @OnClick(R.id.btn_save)
    void onClick(View view){
        // Without the Wi-Fi link this check wants, the click does nothing and shows no message.
        if(NetUtil.isConnectWifiNicigo(mContext))
            sendSensitivityMsg(paramSetting);
    }

    @OnCheckedChanged({R.id.sens_switch_0,R.id.sens_switch_1,R.id.sens_switch_2})
    void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        switch (buttonView.getId()){
            case R.id.sens_switch_0:
                if(isChecked){
                    // Turning a switch on keeps a nonzero level that is already set, for example 2
                    // from a reply when setLevelView checks the switch, and falls back to 1 only
                    // when the level was 0.
                    if(fcw_level == 0) fcw_level = 1;
                }else{
                    fcw_level = 0;
                }
                break;
            case R.id.sens_switch_1:
                if(isChecked){
                    if(pcw_level == 0) pcw_level = 1;
                }else{
                    pcw_level = 0;
                }
                break;
            case R.id.sens_switch_2:
                if(isChecked){
                    if(ldw_level == 0) ldw_level = 1;
                }else{
                    ldw_level = 0;
                }
                break;
        }
        // setLevelView's own setChecked calls re-enter this method, but by then the switch already
        // matches the level, so the re-entry ends after one round.
        setLevelView();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps a checked button back to its level, the inverse of the index math in setLevelView,
        // so checks made there write the same value back; no redraw happens here.
        switch (checkedId){
            case R.id.sens_radio_btn_0:
                fcw_level = 1;
                break;
            case R.id.sens_radio_btn_1:
                fcw_level = 2;
                break;
            case R.id.sens_radio_btn_2:
                fcw_level = 3;
                break;
            case R.id.sens_radio_btn_3:
                pcw_level = 1;
                break;
            case R.id.sens_radio_btn_4:
                pcw_level = 2;
                break;
            case R.id.sens_radio_btn_5:
                pcw_level = 3;
                break;
            case R.id.sens_radio_btn_6:
                ldw_level = 1;
                break;
            case R.id.sens_radio_btn_7:
                ldw_level = 2;
                break;
            case R.id.sens_radio_btn_8:
                ldw_level = 3;
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.fragment_sensitivity_setting;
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
        // Groups stay hidden until a level is known, either from the initial reply or from a
        // switch.
        radioGroupSenss[0].setVisibility(View.GONE);
        radioGroupSenss[1].setVisibility(View.GONE);
        radioGroupSenss[2].setVisibility(View.GONE);

        radioGroupSenss[0].setOnCheckedChangeListener(this);
        radioGroupSenss[1].setOnCheckedChangeListener(this);
        radioGroupSenss[2].setOnCheckedChangeListener(this);

        // Asks for the current levels without the Wi-Fi check that saving uses.
        sendSensitivityMsg(paramInit);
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
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // The client is kept; sendSensitivityMsg reuses it and calls connect when isConnected
        // reports false.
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

    // Level 0 means off; levels 1..3 map to the three radio buttons of each group
    public void setLevelView() {
        if(fcw_level==0){
            if(switchSenss[0].isChecked())
                switchSenss[0].setChecked(false);
            radioGroupSenss[0].setVisibility(View.GONE);

        }else{
            if(!switchSenss[0].isChecked())
                switchSenss[0].setChecked(true);
            // fcw level n checks button n-1, e.g. level 3 checks index 2.
            radioButtonSenss[fcw_level-1].setChecked(true);
            radioGroupSenss[0].setVisibility(View.VISIBLE);

        }
        if(pcw_level==0){
            if(switchSenss[1].isChecked())
                switchSenss[1].setChecked(false);
            radioGroupSenss[1].setVisibility(View.GONE);
        }else{
            if(!switchSenss[1].isChecked())
                switchSenss[1].setChecked(true);
            // pcw offset: level 2 checks index 4, which is sens_radio_btn_4.
            radioButtonSenss[pcw_level+2].setChecked(true);
            radioGroupSenss[1].setVisibility(View.VISIBLE);
        }
        if(ldw_level==0){
            if(switchSenss[2].isChecked())
                switchSenss[2].setChecked(false);
            radioGroupSenss[2].setVisibility(View.GONE);
        }else{
            if(!switchSenss[2].isChecked())
                switchSenss[2].setChecked(true);
            // ldw offset: level 3 checks index 8, the last button.
            radioButtonSenss[ldw_level+5].setChecked(true);
            radioGroupSenss[2].setVisibility(View.VISIBLE);
        }
    }

    public void  sendSensitivityMsg(int type) {
        if(type == paramInit)
            sendMsg = SocketParamFactory.getSensitivityInitialParam();
        else
            sendMsg = SocketParamFactory.getSensitivitySettingsParam(fcw_level,pcw_level,ldw_level);
        // The client and its callback are created once and reused by later sends.
        if (socketClient == null) {
            socketClient = new SocketClient();
            socketClient.setSocketCallback(new WarningSocketCallback());
        }
        // When not connected, only connect is called, and onConnected then sends sendMsg, so
        // sendMsg must be set before this point.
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
            if(message.getFunctionID() == SocketParamFactory.FunctionID_Sensitivity) {
                if (message.getStatus() == SocketParamFactory.Status_Success) {
                    // A success with no data changes nothing and shows no toast.
                    if (!StringUtils.isNullOrEmpty(message.getData())) {
                        AdasParam adasParam = new Gson().fromJson(message.getData(), AdasParam.class);
                        if (adasParam != null) {
                            fcw_level = adasParam.getFcw_level();
                            pcw_level = adasParam.getPcw_level();
                            ldw_level = adasParam.getLdw_level();
                            setLevelView();

                            // Only the confirm service id shows the success toast, so the reply to
                            // the initial request fills the views silently.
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
            // Shows the exception's message to the user as is.
            T.showShort(mContext, ex.getMessage());
        }
    }
}
