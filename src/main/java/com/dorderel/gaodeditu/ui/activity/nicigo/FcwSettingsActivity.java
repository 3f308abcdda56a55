/*
 * Lets the user turn Fcw upload on or off and choose whether images or videos are uploaded, then
 * sends that choice to the device over a SocketClient. Three int flags hold the choice: check
 * events update them, and initView draws them back onto the switch and radio buttons under the
 * isChecking guard. On start a query loads the device's values into the flags. Changes are sent
 * only when the toolbar's right button is pressed while NetUtil reports the device Wi-Fi. Setting
 * replies only report success or failure and leave the flags as chosen.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.FcwUploadParam;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.mvp.BasePresenter;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;
import com.kyleduo.switchbutton.SwitchButton;

public class FcwSettingsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    ToolBarView toolBarView;

    @BindView(R.id.switch_fcw)
    SwitchButton switchFcw;
    @BindView(R.id.ll_switch_container)
    LinearLayout llSwitchContainer;
    @BindView(R.id.rb_image)
    RadioButton rbImage;

    @BindView(R.id.rb_video)
    RadioButton rbVideo;

    // 是否上传   1上传  0不上传
    private int isUplaod = 0;
    // 是否上传视频   1上传  0不上传
    private int isUplaodVideo = 0;
    // 是否上传图片   1上传  0不上传
    private int isUplaodImage = 0;

    /**
     * Set while initView changes the views, so the check events it causes are ignored instead of
     * rewriting the flags.
     */
    private boolean isChecking;
    private SocketClient socketClient;

    /**
     * Holds the initial query until the first setting replaces it; onConnected always sends its
     * current value.
     */
    private String sendMsg;

    @OnCheckedChanged({R.id.switch_fcw, R.id.rb_image, R.id.rb_video})
    void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Events raised by initView are dropped here.
        if (isChecking) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.switch_fcw:
                // Turning the switch on waits for the dialog; until it is confirmed the flags are
                // unchanged, though the switch already shows on.
                if (isChecked) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.tip)
                            .setMessage(R.string.tip_flow_alert)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isUplaod = 1;
                                    isUplaodImage = 1;
                                    isUplaodVideo = 0;
                                    // Confirming defaults to image upload.
                                    initView();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Setting the switch back to off fires this listener again
                                    // with false, which clears all three flags and redraws.
                                    switchFcw.setChecked(false);
                                    dialog.dismiss();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Dismissing the dialog any other way turns the switch off the
                                    // same way.
                                    switchFcw.setChecked(false);
                                }
                            })
                            .show();
                    return;
                } else {
                    // Turning off clears all flags, and initView then hides the container.
                    isUplaod = 0;
                    isUplaodImage = 0;
                    isUplaodVideo = 0;
                }
                break;
            case R.id.rb_image:
                // Each button's unchecked case stores the other choice, so checking one button and
                // unchecking the other lead to the same state.
                if (isChecked) {
                    isUplaod = 1;
                    isUplaodImage = 1;
                    isUplaodVideo = 0;
                } else {
                    isUplaod = 1;
                    isUplaodImage = 0;
                    isUplaodVideo = 1;
                }
                break;
            case R.id.rb_video:
                if (isChecked) {
                    isUplaod = 1;
                    isUplaodImage = 0;
                    isUplaodVideo = 1;
                } else {
                    isUplaod = 1;
                    isUplaodImage = 1;
                    isUplaodVideo = 0;
                }
                break;
            default:
                break;
        }
        // Redraws from the flags; nothing is sent until the toolbar button is pressed.
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_fcw_settings;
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
        // Draws the default state, all off, before the device replies.
        initView();
        toolBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Off the device Wi-Fi the button does nothing.
                if (NetUtil.isConnectWifiNicigo(mContext)) {
                    sendMsg();
                }
            }
        });

        // The initial query is stored first so that onConnected sends it.
        sendMsg = SocketParamFactory.getFcwUploadInitialParam();
        socketClient = new SocketClient();
        socketClient.setSocketCallback(new FcwSocketCallback());
        socketClient.connect();
    }

    private void initView() {
        isChecking = true;
        // The image and video choice container is shown only while upload is on.
        if (isUplaod == 1) {
            switchFcw.setChecked(true);
            llSwitchContainer.setVisibility(View.VISIBLE);
        } else {
            switchFcw.setChecked(false);
            llSwitchContainer.setVisibility(View.GONE);
        }
        if (isUplaodImage == 1) {
            rbImage.setChecked(true);
        } else {
            rbImage.setChecked(false);
        }
        if (isUplaodVideo == 1) {
            rbVideo.setChecked(true);
        } else {
            rbVideo.setChecked(false);
        }
        isChecking = false;
    }

    /**
     * Turns the flags into the setting message and stores it in the field, so a reconnect sends
     * the setting rather than the query; it needs socketClient, which init creates.
     */
    public void sendMsg() {
        boolean isPhoto, isVideo;
        isPhoto = isUplaodImage == 1;
        isVideo = isUplaodVideo == 1;

        sendMsg = SocketParamFactory.getFcwUploadSettingParam(isPhoto, isVideo);
        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            socketClient.connect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (socketClient != null) {
            socketClient.close();
        }
    }

    class FcwSocketCallback extends SocketCallback {

        @Override
        public void onConnected(SocketClient socketClient) {
            L.i("socket", "Socket 连接成功");
            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Fcw_Setting) {
                if (message.getServiceID() == SocketParamFactory.ServiceID_Initial) {
                    if (message.getStatus() == SocketParamFactory.Status_Success) {
                        // An empty data string leaves the flags and views as they are.
                        if (!StringUtils.isNullOrEmpty(message.getData())) {
                            Gson gson = new Gson();
                            FcwUploadParam param = gson.fromJson(message.getData(), FcwUploadParam.class);
                            // A null parse result skips the update; when both flags come back true
                            // no branch matches, so the previous flags are kept but the views are
                            // still redrawn.
                            if (param != null) {
                                // isUpload
                                if (!param.getIsUploadPicture() && !param.getIsUploadVideo()) {
                                    isUplaod = 0;
                                    isUplaodImage = 0;
                                    isUplaodVideo = 0;
                                } else if (param.getIsUploadPicture() && !param.getIsUploadVideo()) {
                                    isUplaod = 1;
                                    isUplaodImage = 1;
                                    isUplaodVideo = 0;
                                } else if (!param.getIsUploadPicture() && param.getIsUploadVideo()) {
                                    isUplaod = 1;
                                    isUplaodImage = 0;
                                    isUplaodVideo = 1;
                                }


                                initView();
                            }
                        }
                    } else {
                        T.showShort(mContext, R.string.tip_init_failed);
                    }
                } else {
                    // 设置结果
                    if (message.getStatus() == SocketParamFactory.Status_Success) {
                        T.showShort(mContext, R.string.tip_setting_success);
                    } else {
                        // A failed setting leaves the flags and views as the user set them.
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
