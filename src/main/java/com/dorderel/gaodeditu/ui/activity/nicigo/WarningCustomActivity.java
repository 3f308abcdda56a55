/*
 * Lets the user edit the FCW, LDW and PCW warnings (a sensitivity level and a speed choice for
 * each) and send them to a device over a socket. init fills one AdasParam with defaults, or with
 * the one passed in the intent, and shows it in the radio buttons and speed labels. The radio
 * groups and list dialogs then write the user's choices back into that same object. The toolbar's
 * right button starts a two-step send: sensitivity first, and its callback sends the speeds on a
 * server confirmation; the speed callback's confirmation posts a SituationCustomEvent and closes
 * the screen. Both steps share one SocketClient and the sendMsg field.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.config.Constant;
import com.dorderel.gaodeditu.event.SituationCustomEvent;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.AdasParam;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.mvp.BasePresenter;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.EventBus;

/**
 * @describe 预警设置界面
 */

public class WarningCustomActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.fcw_speed)
    TextView tvFcwSpeed;
    @BindView(R.id.ldw_speed)
    TextView tvLdwSpeed;
    @BindView(R.id.pcw_speed)
    TextView tvPcwSpeed;

    /**
     * Three groups, one per warning, in FCW, LDW, PCW order; each gets this activity as its check
     * listener at the end of init.
     */
    @BindViews({R.id.sens_radio_group_0, R.id.sens_radio_group_1, R.id.sens_radio_group_2})
    RadioGroup[] radioGroupSenss;
    /**
     * Twelve buttons in blocks of four: indices 0–3 are FCW levels, 4–7 LDW levels and 8–11 PCW
     * levels, so level L of LDW is index L + 4; init depends on this order.
     */
    @BindViews({R.id.sens_radio_btn_0, R.id.sens_radio_btn_1, R.id.sens_radio_btn_2, R.id.sens_radio_btn_3,
            R.id.sens_radio_btn_4, R.id.sens_radio_btn_5, R.id.sens_radio_btn_6, R.id.sens_radio_btn_7,
            R.id.sens_radio_btn_8, R.id.sens_radio_btn_9, R.id.sens_radio_btn_10, R.id.sens_radio_btn_11
    })
    RadioButton[] radioButtonSenss;

    /**
     * Created by the first send, reused by both send methods and closed in onDestroy.
     */
    private SocketClient socketClient;
    /**
     * Message for the current send, kept in a field so that either callback's onConnected can send
     * it when connect() was needed instead of an immediate send.
     */
    private String sendMsg;
    /**
     * The one settings object edited by the UI and by server replies, read by the send methods and
     * carried by the final event.
     */
    private AdasParam adasParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_warning_custom;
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
        // Defaults of level 2 and speed index 1 for every warning, kept only when the intent
        // carries no AdasParam.
        adasParam = new AdasParam();
        adasParam.setFcw_level(2);
        adasParam.setLdw_level(2);
        adasParam.setPcw_level(2);
        adasParam.setFcw_speed(1);
        adasParam.setLdw_speed(1);
        adasParam.setPcw_speed(1);

        Intent intent = getIntent();
        if(intent != null){
            // A passed-in AdasParam replaces the defaults as a whole, so the screen starts from
            // the caller's settings.
            AdasParam data = (AdasParam) intent.getSerializableExtra("intent_adas_data");
            if(data != null)
                adasParam = data;
        }
        // Checks the stored level's button inside each block; levels must be 0–3 or the index
        // lands in another block or past the array, e.g. LDW level 2 checks index 6 and PCW level
        // 3 checks index 11.
        radioButtonSenss[adasParam.getFcw_level()].setChecked(true);
        radioButtonSenss[adasParam.getLdw_level() + 4].setChecked(true);
        radioButtonSenss[adasParam.getPcw_level() + 8].setChecked(true);

        // The speed value is used as an index into label arrays picked by apk version: below 320
        // the OLD arrays, from 320 to 329 the plain arrays, and from 330 the PCW label comes from
        // PCW_SPEED_NEWS; e.g. speed 1 shows the second entry.
        int apkVersion = Global.getApkVersion();
        if(apkVersion < 320) {
            tvFcwSpeed.setText(Constant.FCW_SPEED_OLDS[adasParam.getFcw_speed()]);
            tvLdwSpeed.setText(Constant.LDW_SPEED_OLDS[adasParam.getLdw_speed()]);
            tvPcwSpeed.setText(Constant.PCW_SPEED_OLDS[adasParam.getPcw_speed()]);
        }else if(apkVersion < 330){
            tvFcwSpeed.setText(Constant.FCW_SPEEDS[adasParam.getFcw_speed()]);
            tvLdwSpeed.setText(Constant.LDW_SPEEDS[adasParam.getLdw_speed()]);
            tvPcwSpeed.setText(Constant.PCW_SPEEDS[adasParam.getPcw_speed()]);
        }else{
            tvFcwSpeed.setText(Constant.FCW_SPEEDS[adasParam.getFcw_speed()]);
            tvLdwSpeed.setText(Constant.LDW_SPEEDS[adasParam.getLdw_speed()]);
            tvPcwSpeed.setText(Constant.PCW_SPEED_NEWS[adasParam.getPcw_speed()]);
        }

        // Listeners are attached only after the initial check state is set, so restoring that
        // state does not run onCheckedChanged.
        radioGroupSenss[0].setOnCheckedChangeListener(this);
        radioGroupSenss[1].setOnCheckedChangeListener(this);
        radioGroupSenss[2].setOnCheckedChangeListener(this);

        // Save action: only when NetUtil.isConnectWifiNicigo returns true does it start the send,
        // with the sensitivity settings (type 1) first.
        toolBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetUtil.isConnectWifiNicigo(mContext)) {
                    sendSensitivityMsg(1);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id alone picks both the warning and the level 0–3, so the group argument is
        // not consulted; ids not listed leave adasParam unchanged.
        switch(checkedId) {
            // 灵敏度前向碰撞
            case R.id.sens_radio_btn_0:adasParam.setFcw_level(0);break;
            case R.id.sens_radio_btn_1:adasParam.setFcw_level(1);break;
            case R.id.sens_radio_btn_2:adasParam.setFcw_level(2);break;
            case R.id.sens_radio_btn_3:adasParam.setFcw_level(3);break;

            // 车道偏离
            case R.id.sens_radio_btn_4:adasParam.setLdw_level(0);break;
            case R.id.sens_radio_btn_5:adasParam.setLdw_level(1);break;
            case R.id.sens_radio_btn_6:adasParam.setLdw_level(2);break;
            case R.id.sens_radio_btn_7:adasParam.setLdw_level(3);break;

            // 行人碰撞
            case R.id.sens_radio_btn_8:adasParam.setPcw_level(0);break;
            case R.id.sens_radio_btn_9:adasParam.setPcw_level(1);break;
            case R.id.sens_radio_btn_10:adasParam.setPcw_level(2);break;
            case R.id.sens_radio_btn_11:adasParam.setPcw_level(3);break;
        }
    }

    /**
     * Each container opens a list dialog whose tapped position is stored as the speed and looked
     * up in that same array for the label, so the saved index and the shown text come from one
     * list. Array choice follows init's version thresholds, but FCW and LDW split only at 320.
     */
    @OnClick({R.id.fcw_speed_container, R.id.ldw_speed_container, R.id.pcw_speed_container})
    void onClick(View view){
        int apkVersion = Global.getApkVersion();
        switch (view.getId()){
            // 前向碰撞
            case R.id.fcw_speed_container:
                if(apkVersion < 320) {
                    new AlertDialog.Builder(this).setItems(Constant.FCW_SPEED_OLDS, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            adasParam.setFcw_speed(which);
                            tvFcwSpeed.setText(Constant.FCW_SPEED_OLDS[which]);
                            dialogInterface.dismiss();
                        }
                    }).show();
                }else {
                    new AlertDialog.Builder(this).setItems(Constant.FCW_SPEEDS, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            adasParam.setFcw_speed(which);
                            tvFcwSpeed.setText(Constant.FCW_SPEEDS[which]);
                            dialogInterface.dismiss();
                        }
                    }).show();
                }
                break;

            // 车道偏离
            case R.id.ldw_speed_container:
                if(apkVersion < 320) {
                    new AlertDialog.Builder(this).setItems(Constant.LDW_SPEED_OLDS, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            adasParam.setLdw_speed(which);
                            tvLdwSpeed.setText(Constant.LDW_SPEED_OLDS[which]);
                            dialogInterface.dismiss();
                        }
                    }).show();
                }else {
                    new AlertDialog.Builder(this).setItems(Constant.LDW_SPEEDS, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            adasParam.setLdw_speed(which);
                            tvLdwSpeed.setText(Constant.LDW_SPEEDS[which]);
                            dialogInterface.dismiss();
                        }
                    }).show();
                }
                break;

            // 主车与行人碰撞警报
            case R.id.pcw_speed_container:
                if(apkVersion < 320) {
                    new AlertDialog.Builder(this).setItems(Constant.PCW_SPEED_OLDS, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            adasParam.setPcw_speed(which);
                            tvPcwSpeed.setText(Constant.PCW_SPEED_OLDS[which]);
                            dialogInterface.dismiss();
                        }
                    }).show();
                }else if(apkVersion < 330){
                    new AlertDialog.Builder(this).setItems(Constant.PCW_SPEEDS, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            adasParam.setPcw_speed(which);
                            tvPcwSpeed.setText(Constant.PCW_SPEEDS[which]);
                            dialogInterface.dismiss();
                        }
                    }).show();
                }else {
                    new AlertDialog.Builder(this).setItems(Constant.PCW_SPEED_NEWS, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            adasParam.setPcw_speed(which);
                            tvPcwSpeed.setText(Constant.PCW_SPEED_NEWS[which]);
                            dialogInterface.dismiss();
                        }
                    }).show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the socket when the screen is destroyed, if a send ever created one.
        if(socketClient != null)
            socketClient.close();
    }

    /**
     * 发送灵敏度设置参数
     */
    public void sendSensitivityMsg(int type){
        // Type 0 builds the initial query; any other type sends the three levels from adasParam,
        // passed in fcw, pcw, ldw order.
        if(type == 0) {
            sendMsg = SocketParamFactory.getSensitivityInitialParam();
        }else{
            sendMsg = SocketParamFactory.getSensitivitySettingsParam(adasParam.getFcw_level(), adasParam.getPcw_level(), adasParam.getLdw_level());
        }
        if(socketClient == null)
            socketClient = new SocketClient();
        // The callback is replaced on every call, so replies from here on go to the sensitivity
        // handler; when not connected, nothing is sent here and
        // SensitivitySocketCallback.onConnected sends sendMsg.
        socketClient.setSocketCallback(new SensitivitySocketCallback());
        if(socketClient.isConnected()){
            socketClient.send(sendMsg);
        }else {
            socketClient.connect();
        }
    }

    /**
     * 发送预警设置参数
     */
    public void sendSpeedMsg(int type){
        // Below apk version 320 the old initial and setting builders are used, otherwise the new
        // ones; speeds are passed in fcw, pcw, ldw order.
        if(type == 0) {
            if(Global.getApkVersion() < 320){
                sendMsg = SocketParamFactory.getWarningSpeedInitialParam();
            }else{
                sendMsg = SocketParamFactory.getWarningSpeedInitialNewParam();
            }
        }else{
            if(Global.getApkVersion() < 320)
                sendMsg = SocketParamFactory.getWarndingSpeedSettingsParam(adasParam.getFcw_speed(), adasParam.getPcw_speed(), adasParam.getLdw_speed());
            else
                sendMsg = SocketParamFactory.getWarndingSpeedSettingNewParam(adasParam.getFcw_speed(), adasParam.getPcw_speed(), adasParam.getLdw_speed());
        }
            if(socketClient == null)
                socketClient = new SocketClient();
            // Installs WarningSocketCallback on the shared client, so later replies, including the
            // confirmation that ends the screen, are handled there.
            socketClient.setSocketCallback(new WarningSocketCallback());
            if(socketClient.isConnected()){
                socketClient.send(sendMsg);
            }else {
                socketClient.connect();
            }
    }

    /**
     * 灵敏度
     */
    class SensitivitySocketCallback extends SocketCallback {
        @Override
        public void onConnected(SocketClient client){
            L.i("socket", "Socket 连接成功");
            // Sends whatever sendMsg holds when the connection opens, which is the message set
            // just before connect().
            client.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            // Only replies with the sensitivity function id are handled; a successful one also
            // needs non-empty data that Gson parses to a non-null AdasParam, otherwise it is
            // ignored.
            if(message.getFunctionID() == SocketParamFactory.FunctionID_Sensitivity) {
                if (message.getStatus() == SocketParamFactory.Status_Success) {
                    if(!StringUtils.isNullOrEmpty(message.getData()))
                    {
                        AdasParam adasParamFromServer = new Gson().fromJson(message.getData(), AdasParam.class);
                        if(adasParamFromServer != null){
                            // A server confirmation moves on to step two and sends the chosen
                            // speeds; any other successful service id copies the device's levels
                            // into adasParam and then asks for the speeds with type 0.
                            if(message.getServiceID() == SocketParamFactory.ServiceID_Server_Confirm){
                                sendSpeedMsg(1);
                            }else {
                                adasParam.setFcw_level(adasParamFromServer.getFcw_level());
                                adasParam.setPcw_level(adasParamFromServer.getPcw_level());
                                adasParam.setLdw_level(adasParamFromServer.getLdw_level());
                                sendSpeedMsg(0);
                            }
                        }
                    }
                } else {
                    // On failure the toast separates a failed initial query (ServiceID_Initial)
                    // from a failed setting.
                    if(message.getServiceID() == SocketParamFactory.ServiceID_Initial)
                        T.showShort(mContext, R.string.tip_init_failed);
                    else
                        T.showShort(mContext, R.string.tip_setting_failed);
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            // Shows the error text as a toast; no retry is made.
            T.showShort(mContext, ex.getMessage());
        }

    }

    /**
     * 预警
     */
    class WarningSocketCallback extends SocketCallback {
        @Override
        public void onConnected(SocketClient client){
            L.i("socket", "Socket 连接成功");
            // As in the sensitivity callback, sends the message set just before connect().
            client.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            // The expected function id depends on apk version, 8 below 320 and 16 otherwise, using
            // the same 320 threshold as sendSpeedMsg.
            int functionId = 16;
            if(Global.getApkVersion() < 320)
                functionId = 8;
            if(message.getFunctionID() == functionId) {
                if (message.getStatus() == SocketParamFactory.Status_Success) {
                    if(!StringUtils.isNullOrEmpty(message.getData())) {
                        AdasParam adasParamFromServer = new Gson().fromJson(message.getData(), AdasParam.class);
                        if(adasParamFromServer != null) {
                            // Confirmation ends the flow: a success toast, a SituationCustomEvent
                            // carrying the edited adasParam for EventBus subscribers, then
                            // finish().
                            if (message.getServiceID() == SocketParamFactory.ServiceID_Server_Confirm) {
                                T.showShort(mContext, R.string.tip_setting_success);
                                EventBus.getDefault().post(new SituationCustomEvent(adasParam));
                                finish();
                            } else {
                                // Any other successful reply only copies the device's speeds into
                                // adasParam; nothing further is sent.
                                adasParam.setFcw_speed(adasParamFromServer.getFcw_speed());
                                adasParam.setPcw_speed(adasParamFromServer.getPcw_speed());
                                adasParam.setLdw_speed(adasParamFromServer.getLdw_speed());
                            }
                        }
                    }
                } else {
                    // Same failure split as the sensitivity callback: initial query versus
                    // setting.
                    if(message.getServiceID() == SocketParamFactory.ServiceID_Initial)
                        T.showShort(mContext, R.string.tip_init_failed);
                    else
                        T.showShort(mContext, R.string.tip_setting_failed);
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            T.showShort(mContext, ex.getMessage());
        }

    }

}
