/*
 * Shows and changes a connected device's sound settings (language, volume level 0 to 7, and group)
 * over a socket. init opens a SocketClient with the initial query as the pending message, and the
 * callback sends it once connected. A successful query reply fills the language, level and group
 * fields, moves the radio buttons and dashboard to match, and sets settingsReceived. Dashboard
 * touches and user-pressed radio buttons change one field and call sendMsg, which rebuilds the
 * pending message and either sends it or reconnects so onConnected sends it. Replies to later
 * commands only show a success or failure toast, and onStop closes the socket.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnCheckedChanged;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.mvp.presenter.SoundSettingsPresenter;
import com.dorderel.gaodeditu.mvp.view.ISoundSettingsView;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.SoundParam;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.ui.view.VolumeDashboardView;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;

/**
 * 音圈设置界面
 */
public class SoundSettingsActivity extends BaseActivity<SoundSettingsPresenter> implements ISoundSettingsView {

    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.dv_sound_volume)
    VolumeDashboardView vdvSoundVolume;
    @BindView(R.id.ll_language)
    LinearLayout llLanguage;
    @BindViews({R.id.rbtn_language_zh, R.id.rbtn_language_en})
    RadioButton[] rBtnLanguages;
    @BindViews({R.id.rbtn_type_person, R.id.rbtn_type_electronic})
    RadioButton[] rBtnTypes;

    /**
     * Opened in init and closed in onStop; sendMsg reconnects it on demand when it is not
     * connected.
     */
    private SocketClient socketClient;
    private SocketParam socketData;
    /**
     * Pending command. sendMsg overwrites it and onConnected sends whatever it holds, so a command
     * built while disconnected still goes out after the reconnect.
     */
    private String sendMsg;           //要发送的数据

    //音圈相关
    private int language; // 语言：中文：0；英文：1
    private int level;    // 音量等级，范围0~7
    private int group;    // 音圈组：发烧音圈：1：；人声音圈：2
    private boolean settingsReceived; // 是否已收到设备当前设置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_sound_settings;
    }

    @Override
    protected SoundSettingsPresenter initPresenter() {
        return new SoundSettingsPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        // When the reported APK version is below 330 the language row is hidden, but the language
        // field is still sent with every command and keeps whatever value the device reported.
        if (Global.getApkVersion() < 330) {
            llLanguage.setVisibility(View.GONE);
        } else {
            llLanguage.setVisibility(View.VISIBLE);
        }
        // Set before connect so the first onConnected callback sends the initial query.
        sendMsg = SocketParamFactory.getSoundInitialParam();
        socketClient = new SocketClient();
        socketClient.setSocketCallback(new SoundSocketCallback());
        socketClient.connect();

        //保存设置按钮的点击事件监听
        toolBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsg();
            }
        });

        //音量仪表盘的触摸事件监听
        vdvSoundVolume.setOnVolumeViewTouch(new VolumeDashboardView.OnVolumeViewTouch() {
            @Override
            public void onVolumeTouch(float volume) {
                //将仪表盘数值换算为音量等级（0~7）
                if (volume == 0) {
                    level = 0;
                } else {
                    // Maps dashboard values in steps of 14. For example, 14 gives (int)(13/14)+1 =
                    // 1, 15 gives (int)(14/14)+1 = 2, and 100 gives (int)(99/14)+1 = 8, which the
                    // next line caps to 7.
                    level = (int) (((volume - 1) / 14)) + 1;
                    level = level <= 7 ? level : 7;
                }
                sendMsg();      //发送设置命令
            }
        });
    }


    /**
     * 单选按钮的选中状态监听
     * group = {1,2};
     * language = {0,1};
     */
    @OnCheckedChanged({R.id.rbtn_language_zh, R.id.rbtn_language_en,
            R.id.rbtn_type_electronic, R.id.rbtn_type_person})
    void onCheckedChanged(CompoundButton button, boolean isChecked) {
        //只处理用户按下按钮引起的变化，且需连接设备wifi
        if (button.isPressed() && NetUtil.isConnectWifiNicigo(mContext)) {
            // isPressed is false when onMessage checks a button through setChecked, so syncing the
            // UI from a device reply does not send a command back. Off the device's wifi the
            // button still toggles, but the field keeps its value and nothing is sent.
            switch (button.getId()) {
                case R.id.rbtn_language_zh:
                    language = 0;
                    sendMsg();
                    break;
                case R.id.rbtn_language_en:
                    language = 1;
                    sendMsg();
                    break;
                case R.id.rbtn_type_person:
                    group = 2;
                    sendMsg();
                    break;
                case R.id.rbtn_type_electronic:
                    group = 1;
                    sendMsg();
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After this, a later sendMsg call finds the client not connected and calls connect again.
        socketClient.close();
    }


    /**
     * 发送设置数据，未连接时先连接
     */

    public void sendMsg() {
        // Every command carries all three values together. Each one is the last value set by the
        // user or read from the device; until the device's settings have arrived, the initial
        // query is sent again instead.
        if (settingsReceived) {
            sendMsg = SocketParamFactory.getSoundSettingParam(group, level, language);
        } else {
            // 尚未取得设备当前设置，先重新查询
            sendMsg = SocketParamFactory.getSoundInitialParam();
        }
        L.i("socket", "设置的数据：" + sendMsg);
        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            // Nothing is sent here; onConnected sends the pending sendMsg field once the
            // connection is made.
            socketClient.connect();
        }
    }


    /**
     * 回调处理类
     */
    class SoundSocketCallback extends SocketCallback {
        @Override
        public void onConnected(SocketClient socketClient) {
            L.i("socket", "Socket 连接成功" + socketClient.getSocket().getPort());
            // 接收到服务端连接成功后，发送初始化信息到服务端
            if (!StringUtils.isNullOrEmpty(sendMsg)) {
                // After a reconnect this resends the latest pending message.
                socketClient.send(sendMsg);
            }
        }

        @Override
        public void onMessage(SocketParam message) {
            // Replies for other functions are ignored. Within the sound function, the initial
            // service ID carries the current settings, and any other service ID is treated as the
            // reply to a setting command.
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Sound) {
                if (message.getServiceID() == SocketParamFactory.ServiceID_Initial) {
                    if (message.getStatus() == SocketParamFactory.Status_Success) {
                        if (!StringUtils.isNullOrEmpty(message.getData())) {
                            SoundParam soundParam = new Gson().fromJson(message.getData(), SoundParam.class);
                            if (soundParam != null) {
                                settingsReceived = true;
                                // The values read here overwrite any edits the user made before
                                // the reply arrived.
                                group = soundParam.getGroup();
                                level = soundParam.getLevel();
                                language = soundParam.getLanguage_type();
                                //更新语言
                                if (language == 0) {
                                    rBtnLanguages[0].setChecked(true);
                                } else {
                                    rBtnLanguages[1].setChecked(true);
                                }
                                //更新音量
                                if (level == 7) {
                                    vdvSoundVolume.setValue(100);
                                } else {
                                    vdvSoundVolume.setValue(level * 14);
                                }
                                //更新类型
                                if (group == 1) {
                                    rBtnTypes[1].setChecked(true);
                                } else {
                                    rBtnTypes[0].setChecked(true);
                                }
                            }
                        }
                    } else {
                        // settingsReceived stays false here, so the next sendMsg repeats the
                        // initial query rather than sending a setting.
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
            // Errors whose message is null or empty are dropped without a toast.
            if (!StringUtils.isNullOrEmpty(ex.getMessage())) {
                T.showShort(mContext, ex.getMessage());
            }
        }
    }
}
