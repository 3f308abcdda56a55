/*
 * Runs a device check over the device's Wi-Fi, shows each fault slot and the device's details, and
 * reports results that contain a fault. A tap on the check button calls the presenter, whose
 * result arrives in setCheckData. That method parses the status array, fills the labels and builds
 * checkMap, then either uploads at once (SD card fault) or asks for a screenshot. The screenshot
 * reply, setImagePath or showImageError, finishes the check and, when there is a fault, compresses
 * the image and sends it to Qiniu before uploading checkMap. A failed step can go through
 * showError, which keeps the data in Global. The flags, statusList, checkMap, imgPath and mToken
 * carry state between these callbacks, so the check-start branch resets them first.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.DeviceCheck;
import com.dorderel.gaodeditu.data.entity.ShareData;
import com.dorderel.gaodeditu.data.entity.UpToken;
import com.dorderel.gaodeditu.data.entity.greendao.Message;
import com.dorderel.gaodeditu.data.enums.CheckResultType;
import com.dorderel.gaodeditu.data.enums.PushDataType;
import com.dorderel.gaodeditu.greendao.MessageDao;
import com.dorderel.gaodeditu.mvp.presenter.NicigoCheckPresenter;
import com.dorderel.gaodeditu.mvp.view.INicigoCheckView;
import com.dorderel.gaodeditu.socket.param.data.CheckData;
import com.dorderel.gaodeditu.ui.activity.home.PictureActivity;
import com.dorderel.gaodeditu.ui.view.CircleCheckButton;
import com.dorderel.gaodeditu.ui.view.RadarView;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.ShareUtils;
import com.dorderel.gaodeditu.utils.StatusBarUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.permission.PermissionHandler;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 尼西哥检测Activity
 *
 */

public class NicigoCheckActivity extends BaseActivity<NicigoCheckPresenter> implements INicigoCheckView {
    /**
     * 检测图片
     */
    @BindView(R.id.iv_check_img)
    ImageView ivCheckImg;
    /**
     * 检测图片卡片容器
     */
    @BindView(R.id.cv_check_img_container)
    CardView cvCheckImgContainer;
    /**
     * 检测图片提示文字
     */
    @BindView(R.id.tv_check_img)
    TextView tvCheckImg;
    /**
     * Obd类型
     */
    @BindView(R.id.obd_type)
    TextView tvObdType;
    /**
     * imei数
     */
    @BindView(R.id.imei_number)
    TextView tvImeiNum;
    /**
     * SIM卡号
     */
    @BindView(R.id.sim_number)
    TextView tvSimNum;
    /**
     * 硬件版本
     */
    @BindView(R.id.hareware_version)
    TextView tvHardwareVersion;
    /**
     * Apk版本
     */
    @BindView(R.id.apk_version)
    TextView tvApkVersion;
    /**
     * Rom版本
     */
    @BindView(R.id.rom_version)
    TextView tvRomVersion;
    /**
     * 上一次检测时间
     */
    @BindView(R.id.last_check_datetime)
    TextView tvLastCheckDatetime;
    /**
     * 检测图片布局
     */
    @BindView(R.id.ll_check_img_container)
    LinearLayout llCheckImgContainer;
    /**
     * 检测图片展开/收起按钮
     */
    @BindView(R.id.btn_nicigo_img_show)
    ImageView btnShowCheckImg;
    /**
     * 分享图片按钮
     */
    @BindView(R.id.btn_nicigo_img_share)
    ImageView ivShareImg;
    /**
     * 故障码布局
     */
    @BindView(R.id.ll_falt_code_container)
    LinearLayout llFaultCodeContainer;
    /**
     * 故障码按钮
     */
    @BindView(R.id.btn_nicigo_info_show)
    ImageView btnShowCheckInfo;
    /**
     * 雷达视图
     */
    @BindView(R.id.rv_nicigo_check)
    RadarView rvNicigoCheck;
    /**
     * 检查按钮
     */
    @BindView(R.id.btn_nicigo_check)
    TextView tvBtnCheck;
    /**
     * 圆检验按钮
     */
    @BindView(R.id.cbtn_nicigo_check)
    CircleCheckButton ccBtnCheck;

    @BindView(R.id.fault_code_1)
    TextView faultCode1;
    @BindView(R.id.fault_code_2)
    TextView faultCode2;
    @BindView(R.id.fault_code_3)
    TextView faultCode3;
    @BindView(R.id.fault_code_4)
    TextView faultCode4;
    @BindView(R.id.fault_code_5)
    TextView faultCode5;
    @BindView(R.id.fault_code_6)
    TextView faultCode6;
    @BindView(R.id.fault_code_7)
    TextView faultCode7;
    @BindView(R.id.fault_code_8)
    TextView faultCode8;

    /**
     * The same eight labels as the fields above, in the order of the status array, so label i
     * shows entry i. Label 2 is later recomputed from entries 2 and 3, and entry 4 is the SD card.
     */
    @BindViews({R.id.fault_code_1, R.id.fault_code_2, R.id.fault_code_3, R.id.fault_code_4, R.id.fault_code_5, R.id.fault_code_6, R.id.fault_code_7, R.id.fault_code_8})
    TextView[] tvFaultCodes;

    /**
     * Status entries parsed from the device's JSON array, one integer per fault slot, where 1
     * means normal and any other value abnormal.
     */
    private List<Integer> statusList;
    private Device device;
    /**
     * Set when any of the first eight status entries is not 1. It is cleared only in init and when
     * a new check starts, and it decides whether results are uploaded.
     */
    private boolean isCheckFault;
    /**
     * Set when status entry 4 is abnormal. The screenshot is then skipped and checkMap is uploaded
     * without an image.
     */
    private boolean isSdcardFault;
    /**
     * Upload fields keyed by the names the server receives. It is rebuilt on each setCheckData,
     * and only non-empty values are added.
     */
    private HashMap<String, String> checkMap;
    /**
     * Local path of the screenshot, set in setImagePath when the path is non-empty. It is used for
     * display, sharing and the image upload.
     */
    private String imgPath;
    private CheckData checkData;
    /**
     * Qiniu upload token, taken from Global or from the presenter through showUpToken.
     * compressWithLs reads it when it uploads.
     */
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置活动的 布局 id
     *
     * @return 布局 id
     */
    @Override
    protected int setLayoutResource() {
        return R.layout.activity_nicigo_check;
    }

    @Override
    protected NicigoCheckPresenter initPresenter() {
        return new NicigoCheckPresenter(this);
    }

    /**
     * 点击事件处理
     */
    @OnClick({R.id.btn_nicigo_check, R.id.cbtn_nicigo_check,
            R.id.btn_nicigo_info_show, R.id.iv_check_img, R.id.btn_nicigo_img_share, R.id.btn_nicigo_img_show})
    void onclick(View v) {
        // One handler for all six clickable views, chosen by view id.
        switch (v.getId()) {
            case R.id.btn_nicigo_check:
                // Unless the phone is on the device's Wi-Fi, as NetUtil judges it, a tap on the
                // check button does nothing.
                if (NetUtil.isConnectWifiNicigo(mContext)) {
                    // This button toggles. Starting resets the fault flags, the screenshot path,
                    // the status list and the display, so an earlier result cannot mark the new
                    // one abnormal or lend it its image. Tapping while scanning stops the radar and
                    // the check.
                    if (!rvNicigoCheck.isScaning()) {
                        isCheckFault = false;
                        isSdcardFault = false;
                        imgPath = null;
                        statusList = new ArrayList<>();
                        initView();
                        ccBtnCheck.setCheckStart();
                        rvNicigoCheck.start();
                        tvBtnCheck.setText(R.string.check_stop);
                        mPresenter.startNicigoCheck();
                    } else {
                        rvNicigoCheck.stop();
                        tvBtnCheck.setText(R.string.check_start);
                        mPresenter.stopNicigoCheck();
                    }
                }
                break;
            case R.id.btn_nicigo_img_share:
                ShareData shareData = new ShareData();
                // imgPath is null until a screenshot path has been received for the current check.
                shareData.imagePath = imgPath;
                ShareUtils.showShare(mContext, shareData, null, true);
                break;
            case R.id.btn_nicigo_img_show:
                // Each tap flips the image section between shown and hidden and swaps the arrow
                // icon to match. The fault-code toggle below works the same way.
                if (llCheckImgContainer.getVisibility() == View.VISIBLE) {
                    llCheckImgContainer.setVisibility(View.GONE);
                    btnShowCheckImg.setImageResource(R.mipmap.track_drop_icon);
                } else {
                    llCheckImgContainer.setVisibility(View.VISIBLE);
                    btnShowCheckImg.setImageResource(R.mipmap.track_up_icon);
                }
                break;
            case R.id.iv_check_img:
                // Opens the full-screen viewer with the current screenshot path under the extra
                // key it reads.
                Intent intent = new Intent(mContext, PictureActivity.class);
                intent.putExtra("intent_image_path", imgPath);
                startActivity(intent);
                break;
            case R.id.btn_nicigo_info_show:
                if (llFaultCodeContainer.getVisibility() == View.VISIBLE) {
                    llFaultCodeContainer.setVisibility(View.GONE);
                    btnShowCheckInfo.setImageResource(R.mipmap.track_drop_icon);
                } else {
                    llFaultCodeContainer.setVisibility(View.VISIBLE);
                    btnShowCheckInfo.setImageResource(R.mipmap.track_up_icon);
                }
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void init() {
        // 获得推送消息的标识
        long msgId = getIntent().getLongExtra("intent_message_id", 0);
        if (msgId > 0) {
            updateMessageReadStatus(msgId);
        }

        // 获得来自意图的故障代码
        getIntent().getStringExtra("intent_fault_code");


        // Same reset as at check start, so the labels show placeholders until a check returns.
        isCheckFault = false;
        isSdcardFault = false;
        statusList = new ArrayList<>();
        initView();

        // The last check time is requested for the current device, and the reply arrives in
        // setCheckInfo. Without a device the label keeps its layout text.
        device = Global.getDevice();
        if (device != null) {
            mPresenter.getDeviceCheck(device.getSerNum());
        }
    }



    /**
     * 更新消息已读取状态
     *
     * @param msgId 信息标识
     */
    private void updateMessageReadStatus(long msgId) {
        // The update needs a logged-in user and a current device, each with a non-empty phone
        // number and serial. Otherwise nothing is written.
        if (Global.getUser() != null && Global.getDevice() != null) {
            String phoneNum = Global.getUser().getPhoneNum();
            String serNum = Global.getDevice().getSerNum();
            // The FAULT push type is stored as a number, so its string form is parsed into the int
            // the Type column holds.
            int type = Integer.valueOf(PushDataType.FAULT.toString());
            if (!StringUtils.isNullOrEmpty(phoneNum) && !StringUtils.isNullOrEmpty(serNum)) {
                MessageDao messageDao = MainApplication.getInstance().getDaoSession().getMessageDao();
                // Looks up the message by id and fault type. A message of another type or a
                // missing row leaves the database unchanged.
                Message message = messageDao.queryBuilder().where(MessageDao.Properties.Id.eq(msgId),
                        MessageDao.Properties.Type.eq(type)).build().unique();
                if (message != null) {
                    // The row is written only when it goes from unread (0) to read (1), so an
                    // already read message causes no update.
                    if (message.getIsRead() == 0) {
                        message.setIsRead(1);
                        messageDao.update(message);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Storage permission is asked on every resume, since the screenshot is read from local
        // storage. A denial shows a toast and closes the screen.
        requestPermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Puts every result label back to its "no result" text in grey and hides the image card. The
     * last-check-time label is not touched.
     */
    public void initView() {
        //检查图片容器
        cvCheckImgContainer.setVisibility(View.GONE);
        ivCheckImg.setImageResource(R.mipmap.img_loading);
        //检查显示数据
        for (int i = 0; i < tvFaultCodes.length; i++) {
            tvFaultCodes[i].setText(R.string.check_result_no);
            tvFaultCodes[i].setTextColor(getResources().getColor(R.color.gray_light));
        }
        tvObdType.setText(R.string.check_result_no);
        tvImeiNum.setText(R.string.check_result_no);
        tvSimNum.setText(R.string.check_result_no);
        tvHardwareVersion.setText(R.string.check_result_no);
        tvApkVersion.setText(R.string.check_result_no);
        tvRomVersion.setText(R.string.check_result_no);
    }

    public void requestPermission() {
        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionHandler() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied() {
                Toast.makeText(mContext, mContext.getString(R.string.permission_reject), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public boolean onNeverAsk() {
                // Permanently denied: a non-cancelable dialog offers to open this app's system
                // settings page, or to cancel.
                new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.permission_title))
                        .setMessage(mContext.getString(R.string.permission_message))
                        .setPositiveButton(mContext.getString(R.string.open), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                intent.setData(uri);
                                mContext.startActivity(intent);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(mContext.getString(R.string.cancel), null).setCancelable(false).show();
                return true;
            }
        });
    }

    @Override
    public void showCheckError(String err) {
        // The check itself failed. The circle button shows FAILED, the radar stops and the button
        // text goes back to start.
        T.showShort(mContext, R.string.tip_nicigo_check_error);
        ccBtnCheck.setCheckFinish(CheckResultType.FAILED);
        rvNicigoCheck.stop();
        tvBtnCheck.setText(R.string.check_start);
    }

    @Override
    public void showImageError(String err) {
        T.showShort(mContext, R.string.tip_nicigo_image_error);
        cvCheckImgContainer.setVisibility(View.VISIBLE);
        ivCheckImg.setVisibility(View.GONE);
        ivShareImg.setVisibility(View.GONE);
        tvCheckImg.setVisibility(View.VISIBLE);
        if (isCheckFault) {
            ccBtnCheck.setCheckFinish(CheckResultType.ABNORMAL);
            // A faulty result is uploaded without an image field.
            mPresenter.uplaodDeviceCheck(checkMap);
        } else {
            ccBtnCheck.setCheckFinish(CheckResultType.NORMAL);
        }
        rvNicigoCheck.stop();
        tvBtnCheck.setText(R.string.check_start);
    }

    @Override
    public void setImagePath(String path) {
        // An empty path leaves the image card hidden and imgPath unset, but the check is still
        // finished below.
        if (!StringUtils.isNullOrEmpty(path)) {
            L.d(NicigoCheckActivity.class,path);
            imgPath = path;
            cvCheckImgContainer.setVisibility(View.VISIBLE);
            ivCheckImg.setVisibility(View.VISIBLE);
            ivShareImg.setVisibility(View.VISIBLE);
            tvCheckImg.setVisibility(View.GONE);
            //加载的图像
            Picasso.with(this).load(new File(path)).into(ivCheckImg);
        }

        // Decides how a faulty result is sent. If a screenshot exists it is uploaded first, using
        // a cached token or fetching one; with no screenshot checkMap is uploaded straight away.
        if (isCheckFault) {
            ccBtnCheck.setCheckFinish(CheckResultType.ABNORMAL);
            //有故障的信息上传
            if (!StringUtils.isNullOrEmpty(imgPath)) {
                //检查访问令牌
                mToken = Global.getQnyToken();
                if (!StringUtils.isNullOrEmpty(mToken)) {
                    //压缩和上传图片
                    File imgFile = new File(imgPath);
                    compressWithLs(imgFile);
                } else {
                    // The token reply comes back in showUpToken, which resumes the
                    // compress-and-upload step.
                    mPresenter.getUpdownToken();
                }
            } else {
                mPresenter.uplaodDeviceCheck(checkMap);
            }
        } else {
            ccBtnCheck.setCheckFinish(CheckResultType.NORMAL);
        }
        rvNicigoCheck.stop();
        tvBtnCheck.setText(R.string.check_start);
    }

    @Override
    public void setCheckData(CheckData checkData) {
        if (checkData != null) {
            // A fresh map per result, so fields from an earlier check are not resent.
            checkMap = new HashMap<>();
            statusList.clear();
            this.checkData = checkData;
            //设置故障码
            if (!StringUtils.isNullOrEmpty(checkData.getStatus())) {
                checkMap.put("breakDownInfo", checkData.getStatus());
                try {
                    // Example: status "[1,1,0,1,1,1,1,1]" gives statusList [1,1,0,1,1,1,1,1].
                    // Label 2 turns red and isCheckFault becomes true, while isSdcardFault stays
                    // false.
                    JSONArray jsonArray = new JSONArray(checkData.getStatus());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        statusList.add(Integer.valueOf(jsonArray.get(i).toString()));
                    }
                } catch (JSONException e) {
                    // On a parse error statusList keeps only the entries read before the failure.
                    // With fewer than eight, the labels keep their placeholders.
                    e.printStackTrace();
                }
            }

            // Fewer than eight entries leaves every label at its placeholder and both fault flags
            // unchanged.
            if (statusList != null && statusList.size() >= 8) {
                for (int i = 0; i < tvFaultCodes.length; i++) {
                    if (statusList.get(i) == 1) {
                        tvFaultCodes[i].setText(R.string.normal);
                        tvFaultCodes[i].setTextColor(getResources().getColor(R.color.green_lighter));
                    }else{
                        tvFaultCodes[i].setText(R.string.abnormal);
                        tvFaultCodes[i].setTextColor(getResources().getColor(R.color.red));
                        isCheckFault = true;
                        // Index 4 is the SD card slot. Its failure changes the path below,
                        // skipping the screenshot.
                        if (i == 4) {
                            isSdcardFault = true;
                        }
                    }
                }
            }

            // Label 2 is normal only when entries 2 and 3 are both 1. For example, [1,1,1,0,...]
            // turns label 2 red, though entry 2 alone is normal.
            if (statusList.size() >= 8) {
                if(statusList.get(2) == 1 &&  statusList.get(3) == 1){
                    tvFaultCodes[2].setText(R.string.normal);
                    tvFaultCodes[2].setTextColor(getResources().getColor(R.color.green_lighter));
                }else{
                    tvFaultCodes[2].setText(R.string.abnormal);
                    tvFaultCodes[2].setTextColor(getResources().getColor(R.color.red));
                }
            }

            //设置Obd类型
            if (checkData.getObd_type() == 1) {
                tvObdType.setText("A-01");
            } else if (checkData.getObd_type() == 2) {
                tvObdType.setText("B-01");
            } else {
                tvObdType.setText(R.string.current_no);
            }
            checkMap.put("obdType", String.valueOf(checkData.getObd_type()));
            //设置IMEI号码
            if (!StringUtils.isNullOrEmpty(checkData.getImei())) {
                checkMap.put("serialNumber", checkData.getImei());
                tvImeiNum.setText(checkData.getImei());
            }
            //设置SIM卡号
            if (!StringUtils.isNullOrEmpty(checkData.getSim_number())) {
                checkMap.put("simNumber", checkData.getSim_number());
                tvSimNum.setText(checkData.getSim_number());
            }
            //设置硬件版本
            if (!StringUtils.isNullOrEmpty(checkData.getHareware_version())) {
                checkMap.put("hardwareInfo", checkData.getHareware_version());
                tvHardwareVersion.setText(checkData.getHareware_version());
            }
            //设置Apk版本
            if (!StringUtils.isNullOrEmpty(checkData.getApk_version())) {
                checkMap.put("apkVersion", checkData.getApk_version());
                tvApkVersion.setText(checkData.getApk_version());
            }
            //设置Rom版本
            if (!StringUtils.isNullOrEmpty(checkData.getRom_version())) {
                checkMap.put("romVersion", checkData.getRom_version());
                tvRomVersion.setText(checkData.getRom_version());
            }
            //sd卡发生故障时，不截屏，疑似异常上传所有数据
            if (isSdcardFault) {
                ccBtnCheck.setCheckFinish(CheckResultType.ABNORMAL);
                mPresenter.uplaodDeviceCheck(checkMap);
                rvNicigoCheck.stop();
                tvBtnCheck.setText(R.string.check_start);
            } else {
                // The reply arrives in setImagePath on success or showImageError on failure, and
                // either one finishes the check.
                mPresenter.screenShotDownload();
            }
        } else {
            // A null result is treated like a check error: toast, FAILED state, radar stopped.
            T.showShort(mContext, R.string.tip_nicigo_check_error);
            ccBtnCheck.setCheckFinish(CheckResultType.FAILED);
            rvNicigoCheck.stop();
            tvBtnCheck.setText(R.string.check_start);
        }
    }

    @Override
    public void showError(String err) {
        // Whatever the error text, only a faulty result is acted on.
        if (!StringUtils.isNullOrEmpty(err)) {
        }
        if (isCheckFault) {
            // Here deviceImage is the local screenshot path, not an uploaded key, and it is left
            // out when the SD card is faulty or no screenshot exists.
            if (!isSdcardFault) {
                if (!StringUtils.isNullOrEmpty(imgPath)) {
                    checkMap.put("deviceImage", imgPath);
                }
            }
            //故障信息交由全局管理
            Global.setCheckInfo(checkMap);
        }
    }

    @Override
    public void setCheckInfo(DeviceCheck deviceCheck) {
        if (deviceCheck != null && !StringUtils.isNullOrEmpty(deviceCheck.getCreateTime())) {
            // createTime is parsed as a number and formatted by TimeUtils for display. A missing
            // record or an empty time shows the "none" text.
            tvLastCheckDatetime.setText(TimeUtils.timeFormat(Long.valueOf(deviceCheck.getCreateTime())));
        } else {
            tvLastCheckDatetime.setText(R.string.current_no);
        }
    }

    @Override
    public void setUploadSuccess() {

    }

    @Override
    public void showUpToken(UpToken upToken) {
        // A null reply or an empty token ends the flow here, so neither the image nor checkMap is
        // sent.
        if (upToken != null) {
            mToken = upToken.getQNYToken();

            if (!StringUtils.isNullOrEmpty(mToken)) {
                File imgFile = new File(imgPath);
                compressWithLs(imgFile);
            }
        }
    }

    /**
     * 将图像上传到七牛
     *
     * @param filePath 文件路径
     * @param token    令牌
     */
    private void uploadImageToQiniu(String filePath, String token) {
        // The object key is the fixed prefix plus TimeUtils.mtime() with a .png ending. The
        // returned key is stored as deviceImage on success.
        UploadManager uploadManager = new UploadManager();
        String imagekey = "device_check" + TimeUtils.mtime() + ".png";
        uploadManager.put(filePath, imagekey, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        // A failed upload keeps the data in Global through showError, as a
                        // failed token request does.
                        if (key.equals("") || !info.isOK()) {
                            dissProgressDialog();
                            showError("");
                        } else {
                            L.d(NicigoCheckActivity.class,"curTask:" + inForeground);
                            // On success the stored key replaces deviceImage and the data is
                            // uploaded, if inForeground is set. Otherwise the data goes through
                            // showError and is kept in Global.
                            if (inForeground) {
                                checkMap.put("deviceImage", key);
                                mPresenter.uplaodDeviceCheck(checkMap);
                            } else {
                                showError("");
                            }
                        }
                    }
                }, null);
    }

    /**
     * Called with the local screenshot file once mToken is known, from setImagePath or from
     * showUpToken.
     */
    private void compressWithLs(File file) {
        // The image is compressed before upload. On success the compressed file, not the original,
        // is sent with mToken. On error the original is uploaded.
        Luban.compress(mContext, file)
                .setMaxSize(512000)
                .putGear(4)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后上传压缩后的图片文件
                        String path = file.getPath();
                        uploadImageToQiniu(path, mToken);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compression failed. The progress dialog is closed, and the original
                        // file, the method's parameter, is uploaded.
                        dissProgressDialog();
                        uploadImageToQiniu(file.getPath(), mToken);
                    }
                });
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void setStatusBar() {
        // Colors the status bar with the app's blue.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blue));
    }
}
