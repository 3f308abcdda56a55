/*
 * Shows and changes a dash recorder's video resolution, sound recording switch and storage card
 * usage over one shared SocketClient, and sends user changes only while NetUtil reports the device
 * Wi-Fi. On start it asks for the resolution, and each successful reply starts the next query, so
 * resolution leads to sound and sound leads to capacity. Before each request the client's callback
 * is replaced by one that handles that request. If the client is not connected, that callback
 * sends the message once the connection is made. A failed setting reply restores the previous
 * choice with listeners detached, and so does a socket error during a resolution setting.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.socket.SocketCallback;
import com.dorderel.gaodeditu.socket.SocketClient;
import com.dorderel.gaodeditu.socket.param.SocketParam;
import com.dorderel.gaodeditu.socket.param.SocketParamFactory;
import com.dorderel.gaodeditu.socket.param.data.RecorderSoundParam;
import com.dorderel.gaodeditu.socket.param.data.ResolutionRatio;
import com.dorderel.gaodeditu.socket.param.data.SdCapacityData;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;
import com.kyleduo.switchbutton.SwitchButton;

public class DvrSettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.tv_sdcard_expect_val)
    TextView tvExpectVal;
    @BindView(R.id.tv_sdcard_used)
    TextView tvSdcardUsed;
    @BindView(R.id.tv_sdcard_total)
    TextView tvSdcardTotal;
    @BindView(R.id.pb_sdcard_capacity)
    ProgressBar progressBar;
    @BindView(R.id.sw_record_sound)
    SwitchButton swRecordSound;
    @BindView(R.id.rb_ratio1)
    RadioButton rbRatio480;
    @BindView(R.id.rb_ratio2)
    RadioButton rbRatio720;

    /**
     * Created lazily by whichever send method runs first and closed in onDestroy; all three
     * request kinds share it and swap its callback.
     */
    private SocketClient socketClient;
    /**
     * Message the resolution callback sends on connect; only sendRatioMsg writes it, so the sound
     * request keeps its own copy on its callback instead.
     */
    private String sendMsg;
    /**
     * True while the pending resolution message is a setting rather than the initial query.
     */
    private boolean ratioSetting;
    /**
     * Last requested sound state; on a failed setting reply it is inverted and written back to the
     * switch.
     */
    private boolean isChecked;
    /**
     * Total and available space from the last capacity reply; both stay 0 until that reply
     * arrives, so an expected time computed earlier is based on 0.
     */
    private float totalVal;
    private float availVal;

    /**
     * 1 selects the first radio button and the divisor 720, any other value the second button and
     * 2400; restoreRatio treats it as the choice to be undone.
     */
    private int ratioType = 1;
    /**
     * Value of TimeUtils.time at the last successful resolution setting; a new change less than 15
     * of those units later is refused with a dialog.
     */
    private long startTime = 0;

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_dvr_settings;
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
        // Progress is set as a whole percentage of used space.
        progressBar.setMax(100);

        // Only the radio buttons get a listener here; the sound switch gets one after its initial
        // state is loaded, so it sends nothing before that.
        rbRatio480.setOnCheckedChangeListener(this);
        rbRatio720.setOnCheckedChangeListener(this);

        // Begins the query chain: resolution, then sound, then capacity.
        sendRatioMsg(0);
    }

    private void sendRatioMsg(int type) {
        //0 初始化参数，1设置参数
        ratioSetting = type != 0;
        if (type == 0) {
            sendMsg = SocketParamFactory.getResolutionRatioInitialParam();
        } else {
            sendMsg = SocketParamFactory.getResolutionRatioSettingParam(this.ratioType);
        }

        if (socketClient == null) {
            socketClient = new SocketClient();
        }
        // The callback is replaced on every call, so a late reply to an earlier request reaches
        // this handler, which ignores other function IDs.
        socketClient.setSocketCallback(new DvrSettingSocketCallback());
        // When connected the message goes out now; otherwise the client connects and onConnected
        // sends the sendMsg field.
        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            socketClient.connect();
        }
    }

    /**
     * 初始化或设置录音
     *
     * @param type 0为从服务器初始参数，1为设置参数
     */
    private void sendSoundMsg(int type) {
        final String sendMsg;
        //0 初始化参数，1设置参数
        if (type == 0) {
            sendMsg = SocketParamFactory.getRecorderSoundInitialParam();
        } else {
            sendMsg = SocketParamFactory.getRecorderSoundSettingsParam(isChecked);
        }

        if (socketClient == null) {
            socketClient = new SocketClient();
        }
        // The message is kept on the callback because onConnected cannot read this local variable.
        DvrSoundSettingSocketCallback soundCallback = new DvrSoundSettingSocketCallback();
        soundCallback.pendingMsg = sendMsg;
        socketClient.setSocketCallback(soundCallback);
        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            socketClient.connect();
        }
    }

    /**
     * 初始化容量
     */
    private void sendCapacityMsg() {
        String sendMsg = SocketParamFactory.getSdCapacityParam();
        if (socketClient == null) {
            socketClient = new SocketClient();
        }
        // The capacity callback builds its own message in onConnected, so this local value is only
        // used when already connected.
        socketClient.setSocketCallback(new CapacitySettingSocketCallback());
        if (socketClient.isConnected()) {
            socketClient.send(sendMsg);
        } else {
            socketClient.connect();
        }
    }

    //计算可录制时间
    private void calculationAvaliVal(float availVal, int ratioType) {
        //可录制的小时数
        float tValue;
        // Available space is divided by 720 for the first resolution and by 2400 otherwise, then
        // passed to Utils.floatRound with 1. For example availVal 3600 with type 1 gives 5.0 and
        // shows 5.0 followed by the hour string; availVal 360 gives 0.5, which is shown as 60 ×
        // 0.5 = 30.0 minutes.
        if (ratioType == 1) {// 480P
            tValue = Utils.floatRound(availVal / 720, 1);
        } else {// 720P
            tValue = Utils.floatRound(availVal / 2400, 1);
        }
        //不足一小时时换算为分钟
        String timeVal;
        // Exactly 1 also falls to the minute branch and shows 60.0 minutes.
        if (tValue > 1) {
            timeVal = tValue + getString(R.string.hour);
        } else {
            float len2 = 60 * tValue;
            timeVal = len2 + getString(R.string.minute);
        }
        tvExpectVal.setText(getString(R.string.record_tf_expect_val, timeVal));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Off the device Wi-Fi nothing is sent, and the toggle or the selection goes back.
        if (NetUtil.isConnectWifiNicigo(mContext)) {
            switch (buttonView.getId()) {
                case R.id.sw_record_sound:
                    // Stored so sendSoundMsg and the failure handler know the requested state.
                    this.isChecked = isChecked;
                    sendSoundMsg(1);
                    break;
                case R.id.rb_ratio1:
                    if (isChecked) {
                        ratioType = 1;
                        // Measured from the last successful setting; startTime is 0 until one
                        // succeeds.
                        long endTime = TimeUtils.time();
                        long timeInter = endTime - startTime;
                        // Too soon: nothing is sent, and the dialog's confirm button rolls the
                        // selection back.
                        if (timeInter < 15) {
                            setDvrSetDialog();
                            break;
                        }
                        // The expected time is updated before the device confirms; a failure reply
                        // or socket error recomputes it after the rollback.
                        calculationAvaliVal(availVal, ratioType);
                        sendRatioMsg(1);
                    }
                    break;
                // Same steps as the first button, with ratioType 2.
                case R.id.rb_ratio2:
                    if (isChecked) {
                        ratioType = 2;
                        long endTime = TimeUtils.time();
                        long timeInter = endTime - startTime;
                        if (timeInter < 15) {
                            setDvrSetDialog();
                            break;
                        }
                        calculationAvaliVal(availVal, ratioType);
                        sendRatioMsg(1);
                    }
                    break;
                default:
                    break;
            }
        } else if (buttonView.getId() == R.id.sw_record_sound) {
            // setCheckedNoEvent puts the switch back without calling this listener again.
            swRecordSound.setCheckedNoEvent(!isChecked);
        } else if (isChecked) {
            // ratioType is set to the tapped button so restoreRatio flips it back; tapping the
            // second button sets 2, then restoreRatio re-checks the first and stores 1.
            ratioType = buttonView.getId() == R.id.rb_ratio1 ? 1 : 2;
            restoreRatio();
        }
    }

    /**
     * 切换频繁弹窗
     */
    private void setDvrSetDialog() {
        // Only the confirm button restores the previous selection.
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(R.string.tip_ratio_set)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restoreRatio();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 根据ratioType值是否为1  设置ratioType的值和视频模式
     */
    private void restoreRatio() {
        // Listeners are removed so the programmatic check does not re-enter onCheckedChanged and
        // send another setting.
        rbRatio480.setOnCheckedChangeListener(null);
        rbRatio720.setOnCheckedChangeListener(null);
        // Assumes ratioType holds the choice being undone and switches to the other of the two
        // options.
        if (ratioType == 1) {
            rbRatio720.setChecked(true);
            ratioType = 2;
        } else {
            rbRatio480.setChecked(true);
            ratioType = 1;
        }
        rbRatio480.setOnCheckedChangeListener(this);
        rbRatio720.setOnCheckedChangeListener(this);
    }

    class DvrSettingSocketCallback extends SocketCallback {

        @Override
        public void onConnected(SocketClient socketClient) {
            // Sends the sendMsg field as it is at connect time, which is the latest resolution
            // message.
            socketClient.send(sendMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            L.d("message=" + message.toString());
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Resolution_Ratio) {
                if (message.getServiceID() == SocketParamFactory.ServiceID_Initial) {
                    if (message.getStatus() == SocketParamFactory.Status_Success) {
                        Gson mGson = new Gson();
                        ResolutionRatio data = mGson.fromJson(message.getData(), ResolutionRatio.class);
                        rbRatio480.setOnCheckedChangeListener(null);
                        rbRatio720.setOnCheckedChangeListener(null);
                        // A resolution_ratio of 1 checks the first button and any other value the
                        // second; listeners are detached so no setting is sent.
                        if (data.getResolution_ratio() == 1) {
                            rbRatio480.setChecked(true);
                        } else {
                            rbRatio720.setChecked(true);
                        }
                        rbRatio480.setOnCheckedChangeListener(DvrSettingsActivity.this);
                        rbRatio720.setOnCheckedChangeListener(DvrSettingsActivity.this);

                        // Only a successful resolution query goes on to the sound query; a failure
                        // ends the chain here.
                        sendSoundMsg(0);
                    } else {
                        T.showShort(mContext, R.string.tip_init_failed);
                    }
                } else {
                    // Any reply other than the initial query is handled as the result of a
                    // setting.
                    ratioSetting = false;
                    if (message.getStatus() == SocketParamFactory.Status_Success) {
                        // Restarts the interval checked in onCheckedChanged.
                        startTime = TimeUtils.time();
                        T.showShort(mContext, R.string.tip_setting_success);
                    } else {
                        // The rollback flips ratioType back, so the expected time is recomputed
                        // for the restored choice.
                        restoreRatio();
                        calculationAvaliVal(availVal, ratioType);
                        T.showShort(mContext, R.string.tip_setting_failed);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            // A socket error while a resolution setting is pending also flips the radio selection.
            if (ratioSetting) {
                restoreRatio();
                calculationAvaliVal(availVal, ratioType);
            }
            T.showShort(mContext, ex.getMessage());
        }
    }

    class DvrSoundSettingSocketCallback extends SocketCallback {
        /**
         * Message sent by onConnected when the client had to connect first.
         */
        private String pendingMsg;

        @Override
        public void onConnected(SocketClient socketClient) {
            socketClient.send(pendingMsg);
        }

        @Override
        public void onMessage(SocketParam message) {
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Recorder_Sound) {
                if (message.getServiceID() == SocketParamFactory.ServiceID_Initial) {
                    if (message.getStatus() == SocketParamFactory.Status_Success) {
                        Gson mGson = new Gson();
                        RecorderSoundParam data = mGson.fromJson(message.getData(), RecorderSoundParam.class);
                        // Starts the last query of the chain, which replaces this callback on the
                        // client.
                        sendCapacityMsg();
                        swRecordSound.setOnCheckedChangeListener(null);
                        // The switch gets this activity as its listener only here, after it shows
                        // the device state, so loading that state sends nothing.
                        swRecordSound.setChecked(data.getStatus());
                        swRecordSound.setOnCheckedChangeListener(DvrSettingsActivity.this);
                    } else {
                        T.showShort(mContext, R.string.tip_init_failed);
                    }
                } else {
                    if (message.getStatus() == SocketParamFactory.Status_Success) {
                        T.showShort(mContext, R.string.tip_setting_success);
                    } else {
                        swRecordSound.setOnCheckedChangeListener(null);
                        // Inverting the stored request gives the state before the tap, which is
                        // shown without firing the listener; a socket error leaves the switch as
                        // tapped.
                        isChecked = !isChecked;
                        swRecordSound.setChecked(isChecked);
                        swRecordSound.setOnCheckedChangeListener(DvrSettingsActivity.this);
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

    class CapacitySettingSocketCallback extends SocketCallback {

        @Override
        public void onConnected(SocketClient socketClient) {
            // Builds a fresh capacity query rather than reading a field.
            socketClient.send(SocketParamFactory.getSdCapacityParam());
        }

        @Override
        public void onMessage(SocketParam message) {
            if (message.getFunctionID() == SocketParamFactory.FunctionID_Capacity) {
                if (message.getServiceID() == SocketParamFactory.ServiceID_Initial) {
                    if (message.getStatus() == SocketParamFactory.Status_Success) {
                        Gson mGson = new Gson();
                        SdCapacityData data = mGson.fromJson(message.getData(), SdCapacityData.class);
                        //仪表总空间
                        totalVal = data.getTotal();
                        //仪表可用空间
                        availVal = data.getAvailable();

                        // For example, total 8192 and available 2048 give 6144 used, progress 75,
                        // and labels 6.0 G and 8.0 G after division by 1024.
                        float temp = Utils.floatRound(totalVal - availVal, 1);
                        // The cast truncates, so 74.9 shows as 74.
                        long percent = (long) (temp * 100 / totalVal);
                        progressBar.setProgress((int) percent);
                        tvSdcardUsed.setText(Utils.floatRound(temp / 1024, 1) + " G");
                        tvSdcardTotal.setText(Utils.floatRound(totalVal / 1024, 1) + " G");

                        // A total of 0 or less opens a dialog that cannot be cancelled: confirm
                        // opens NicigoCheckActivity and cancel only closes it; the labels above
                        // are still set.
                        if (totalVal <= 0) {
                            //点击确定跳转到检测页  取消关闭弹窗
                            new AlertDialog.Builder(DvrSettingsActivity.this).setTitle(mContext.getString(R.string.tip))
                                    .setMessage(mContext.getString(R.string.tip_tf_fault))
                                    .setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(DvrSettingsActivity.this, NicigoCheckActivity.class);
                                            mContext.startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton(mContext.getString(R.string.cancel), null)
                                    .setCancelable(false)
                                    .show();
                        }

                        //根据选中的分辨率  计算可拍摄时间

                        if (rbRatio720.isChecked()) {
                            // Reads the checked button, since the initial resolution reply sets
                            // the buttons but not ratioType.
                            calculationAvaliVal(availVal, 2);
                        } else {
                            calculationAvaliVal(availVal, 1);
                        }

                    } else {
                        T.showShort(mContext, R.string.tip_init_failed);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable ex) {
            T.showShort(mContext, ex.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared client if any request created it.
        if (socketClient != null) {
            socketClient.close();
        }
    }

}
