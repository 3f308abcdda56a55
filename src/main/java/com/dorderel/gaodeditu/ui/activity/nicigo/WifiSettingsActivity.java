/*
 * Shows the current device's Wi-Fi name and password and lets the user send a new 8 to 20
 * character password to the device over a socket. init reads the device and any saved change from
 * Global to decide which password to display. The modify button runs modifyPassword, which
 * validates the input and builds the message. It sends the message at once or connects first, in
 * which case WifiSocketCallback sends it once connected. A success reply is saved in Global as a
 * map of serial number, password and time, and the screen closes; showResult clears that saved
 * entry.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.WiFiData;
import com.dorderel.gaodeditu.mvp.presenter.WifiSettingModelPresenter;
import com.dorderel.gaodeditu.mvp.view.IWiFiSettingView;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;

import java.util.HashMap;
import java.util.Map;

public class WifiSettingsActivity extends BaseActivity<WifiSettingModelPresenter> implements TextWatcher, IWiFiSettingView {
    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.now_wifi_name)
    TextView tvWifiName;
    @BindView(R.id.tv_wifi_status)
    TextView tvWifiStatus;
    @BindView(R.id.now_pwd)
    TextView tvNowPwd;
    @BindView(R.id.rl_pwd_edit_container)
    RelativeLayout rlPwdEdit;
    @BindView(R.id.et_password)
    EditText edPwd;
    @BindView(R.id.btn_modify)
    Button btnModify;
    @BindView(R.id.iv_wifi_connect)
    ImageView ivWifiConnect;

    /**
     * Taken from Global in init; when it is null, the name and password labels are left unfilled.
     */
    private Device device;
    /**
     * Kept in a field because, when the socket is not yet connected, it is sent later from
     * onConnected.
     */
    private String sendMsg;
    /**
     * Created on the first valid submit and reused for later taps; onDestroy closes it.
     */
    private SocketClient socketClient;
    private String serNum;
    /**
     * Filled on each success reply with the keys serNum, pwd and upTime, the same keys init reads
     * back through Global.getWifiInfo.
     */
    private HashMap<String,String> wifiMap;

    @OnClick({R.id.iv_pwd_edit, R.id.btn_modify})
    void onClick(View view) {
        switch (view.getId()) {
            // The edit icon only reveals the editor; the password is sent only through btn_modify.
            case R.id.iv_pwd_edit:
                rlPwdEdit.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_modify:
                modifyPassword();
                break;
        }
    }

    private void modifyPassword() {
        // When this check is false, the tap does nothing and shows no message.
        if (NetUtil.isConnectWifiNicigo(mContext)) {
            String pwd = edPwd.getText().toString();
            if (StringUtils.isNullOrEmpty(pwd)) {
                T.showShort(mContext, R.string.tip_input_change_pwd);
            }else if(pwd.length()<8||pwd.length()>20){
                T.showShort(mContext, R.string.tip_input_eight_pwd);
            } else {
                sendMsg = SocketParamFactory.getWifiSettingParam(pwd);
                if (socketClient == null) {
                    socketClient = new SocketClient();
                    socketClient.setSocketCallback(new WifiSocketCallback());
                }
                // Sends at once when connected; otherwise it connects, and onConnected sends
                // sendMsg, which is why sendMsg is assigned first.
                if (socketClient.isConnected()) {
                    socketClient.send(sendMsg);
                } else {
                    socketClient.connect();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_wifi_settings;
    }

    @Override
    protected WifiSettingModelPresenter initPresenter() {
        return new WifiSettingModelPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void init() {
        wifiMap=new HashMap<>();
        device = Global.getDevice();
        if (device != null) {
            serNum=device.getSerNum();
            tvWifiName.setText(device.getWifiName());
            // The device's own password is the default; the branches below replace it only when
            // the saved change belongs to this device.
            tvNowPwd.setText(device.getWifiPwd());
            Map<String,String> wifiInfo=Global.getWifiInfo();
            if(wifiInfo==null){
                tvNowPwd.setText(device.getWifiPwd());
            }else {
                String serNum=wifiInfo.get("serNum");
                if(serNum.equals(device.getSerNum())){//如果修改wifi密码的设备和服务器设备一致，那么判断时间
                    if(!StringUtils.isNullOrEmpty(device.getWifiUpTime())){
                        // For example, a device wifiUpTime of 1500 and a saved upTime of 2000
                        // gives 2000 > 1500, so the saved password is shown; equal times keep the
                        // device's password.
                        long wifiTime=Long.valueOf(device.getWifiUpTime());
                        long upTime=Long.valueOf(wifiInfo.get("upTime"));
                        if(upTime>wifiTime){//更新时间大于设备的wifi更新时间，那么显示曾修改过密码
                            tvNowPwd.setText(wifiInfo.get("pwd"));
                        }else {//更新时间小于设备的wifi更新时间，那么旧密码为更新密码
                            tvNowPwd.setText(device.getWifiPwd());
                        }
                    }else {//如果设备wifi更新时间没有，显示曾修改过密码
                        tvNowPwd.setText(wifiInfo.get("pwd"));
                    }
                }
            }
        }
        edPwd.addTextChangedListener(this);
        // Status text and icon reflect the Wi-Fi state only when init runs and are not refreshed
        // later.
        if(!NetUtil.isConnectWifiNicigo(mContext)){
            tvWifiStatus.setText(getString(R.string.wifi_unconnect));
            ivWifiConnect.setVisibility(View.GONE);
        }else {
            tvWifiStatus.setText(getString(R.string.wifi_connected));
            ivWifiConnect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (socketClient != null) {
            socketClient.close();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length=s.length();
        // For example, 7 characters disable the button silently, 21 disable it and show the tip,
        // and 8 to 20 enable it.
        if(length<8){
            btnModify.setEnabled(false);
        }else if(length>20){
            T.showShort(mContext,R.string.tip_input_eight_pwd);
            btnModify.setEnabled(false);
        }else {
            btnModify.setEnabled(true);
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showResult(WiFiData result) {
        // Clearing the saved change makes init fall back to the device's own password the next
        // time it runs.
        Global.setWifiInfo(null);
    }

    class WifiSocketCallback extends SocketCallback {

        @Override
        public void onConnected(SocketClient socketClient) {
            // Sends the message stored by modifyPassword, which covers the case where the first
            // tap had to open the connection.
            socketClient.send(sendMsg);
            L.i("socket", "Socket 连接成功");
        }

        @Override
        public void onMessage(SocketParam message) {
            // Replies with any other function id are ignored.
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Wifi) {
                if (message.getStatus() == SocketParamFactory.Status_Success) {
                    T.showShort(mContext, R.string.tip_wifi_change_success);
                    String pwd=message.getData();//他的data返回的是wifi密码
                    // serNum is the value captured in init, which ties the saved password to the
                    // device shown on this screen.
                    wifiMap.put("serNum",serNum);//返回wifi密码的时候，和此时的设备看是否是同一个，不是的话，这个wifi密码没有存储意义
                    wifiMap.put("pwd",pwd);
                    // This timestamp is what init compares with the device's wifiUpTime to choose
                    // which password to show.
                    wifiMap.put("upTime",String.valueOf(TimeUtils.time()));
                    Global.setWifiInfo(wifiMap);
                    // Finishing leads to onDestroy, which closes the socket.
                    WifiSettingsActivity.this.finish();
                } else {
                    T.showShort(mContext, R.string.tip_wifi_change_failed);
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            // Socket errors reach the user only as a toast of the exception message.
            T.showShort(mContext, ex.getMessage());
        }
    }
}
