/*
 * Lets the user enter four vehicle and mounting integers and pick an OBD option, checks them, then
 * hands them to CalibrationPresenter. init loads the car number and phone IMEI (asking for
 * phone-state permission if no IMEI is cached), picks language-specific example images and calls
 * setParamInit; showParam fills the fields from saved values divided by 10. On Next, isViable
 * checks Wi-Fi and the ranges, and setParamSetting receives each value times 10. When
 * showSetSuccess runs, the full device config is fetched; showParamAll turns it into JSON and
 * uploads install info with phoneImei and carNum. showResult then confirms and closes the screen,
 * and onDestroy closes the presenter's socket.
 */
package com.dorderel.gaodeditu.ui.activity.calibration;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.UpToken;
import com.dorderel.gaodeditu.mvp.presenter.CalibrationPresenter;
import com.dorderel.gaodeditu.mvp.view.ICameraCalibrationView;
import com.dorderel.gaodeditu.socket.param.data.DeviceConfigAll;
import com.dorderel.gaodeditu.socket.param.data.ParamSettingParam;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.permission.PermissionHandler;
import com.dorderel.mvpframe.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数设置页
 */
public class ParameterSettingActivity extends BaseActivity<CalibrationPresenter>
        implements TextWatcher, ICameraCalibrationView {

    /**
     * Checking this button sets obdType to 1, and checking rbObdNo sets it to 0. showParam checks
     * one of the two to match the loaded value.
     */
    @BindView(R.id.rb_obd_a01)
    RadioButton rbObdA01;
    @BindView(R.id.rb_obd_no)
    RadioButton rbObdNo;
    //参数示例
    @BindView(R.id.iv_param_example_one)
    ImageView ivExampleOne;
    @BindView(R.id.iv_param_example_two)
    ImageView ivExampleTwo;
    /**
     * Vehicle width, accepted from 100 to 300 inclusive and sent as ten times the entered value.
     */
    @BindView(R.id.et_vehicl_width)
    EditText etCarWidth;
    //设备距车头距离
    @BindView(R.id.et_vehicle_distance)
    EditText etDeviceDistant;
    //设备安装高度
    @BindView(R.id.et_vehicle_hieght)
    EditText etCarHeight;
    /**
     * The only field that may be negative. It is accepted from -30 to 30.
     */
    @BindView(R.id.et_center_distance)
    EditText etDevCenterDistance;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Taken from Global's device when one exists and otherwise left null. It is passed to
     * uploadInstallInfo.
     */
    private String carNum;
    /**
     * Read from Global, or from TelephonyManager once permission is granted. It stays empty or
     * null if the permission is denied.
     */
    private String phoneImei;
    /**
     * 1 for the A01 option and 0 for none. It stays 0 until a radio button is checked or showParam
     * sets it.
     */
    private int obdType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_parameter_setting;
    }

    @Override
    protected CalibrationPresenter initPresenter() {
        return new CalibrationPresenter(this);
    }

    /**
     * Left empty; all setup happens in the no-argument init().
     */
    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        initView();
        Device device = Global.getDevice();
        if (device != null) carNum = device.getCarNum();
        phoneImei = Global.getPhoneImei();
        // Permission is asked for only when no IMEI is cached. A granted value is written back
        // through Global.setPhoneImei.
        if (StringUtils.isNullOrEmpty(phoneImei)) {
            //获取Imei
            obtainPhoneImei();
        }
        // The example images follow Utils.isChinese: Chinese images when it is true, English
        // variants otherwise.
        if (Utils.isChinese()) {
            ivExampleOne.setImageResource(R.mipmap.img_param_example_one);
            ivExampleTwo.setImageResource(R.mipmap.img_param_example_two);
        } else {
            ivExampleOne.setImageResource(R.mipmap.img_param_example_one_en);
            ivExampleTwo.setImageResource(R.mipmap.img_param_example_two_en);
        }
        mPresenter.setParamInit();
    }

    @Override
    protected void onDestroy() {
        // Closes the presenter's socket after the base class has finished its own teardown.
        super.onDestroy();
        //关闭Socket
        mPresenter.closeSocketClient();
    }

    /**
     * Gives the width field initial focus and registers this activity as the TextWatcher for all
     * four inputs.
     */
    private void initView() {
        etCarWidth.setFocusable(true);
        etCarWidth.setFocusableInTouchMode(true);
        etCarWidth.requestFocus();
        etCarWidth.addTextChangedListener(ParameterSettingActivity.this);
        etDeviceDistant.addTextChangedListener(ParameterSettingActivity.this);
        etCarHeight.addTextChangedListener(ParameterSettingActivity.this);
        etDevCenterDistance.addTextChangedListener(ParameterSettingActivity.this);

    }

    @OnCheckedChanged({R.id.rb_obd_a01, R.id.rb_obd_no})
    void onCheckedChange(CompoundButton button, boolean ischecked) {
        // Only the checked event changes obdType. The event fired for a button being unchecked is
        // ignored.
        if (ischecked) {
            switch (button.getId()) {
                case R.id.rb_obd_a01:
                    obdType = 1;
                    break;
                case R.id.rb_obd_no:
                    obdType = 0;
                default:
                    break;
            }
        }
    }

    //OBD示例跳转及提交参数
    @OnClick({R.id.btn_next, R.id.iv_obd_sample})
    public void submitDevMessage(View view) {
        // One handler serves both clicks. The OBD sample image opens ObdExampleActivity, and Next
        // validates and submits.
        switch (view.getId()) {
            case R.id.iv_obd_sample:
                Intent intent = new Intent(mContext, ObdExampleActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.btn_next:
                // On failure isViable has already shown its own toast, so nothing else happens
                // here.
                if (isViable()) {
                    showProgressBar();
                    // isViable has already shown that every field parses as an in-range integer,
                    // so these parseInt calls cannot throw.
                    int carWidth = Integer.parseInt(etCarWidth.getText().toString().trim());
                    int headStock = Integer.parseInt(etDeviceDistant.getText().toString().trim());
                    int height = Integer.parseInt(etCarHeight.getText().toString().trim());
                    int offset = Integer.parseInt(etDevCenterDistance.getText().toString().trim());
                    // Each value is scaled by 10 before sending; for example, a width of 180
                    // becomes 1800. showParam divides by 10 to reverse this.
                    mPresenter.setParamSetting(carWidth * 10, headStock * 10, height * 10, offset * 10,obdType);
                }
                break;
        }
    }

    /**
     * 输入参数合法性判断
     *
     * @return 参数是否合法
     */
    private boolean isViable() {
        // Returns false with no toast when NetUtil.isConnectWifiNicigo reports no suitable
        // connection.
        boolean isViable = false;
        //判断网络连接
        if (NetUtil.isConnectWifiNicigo(mContext)) {
            // The checks run in a fixed order and only the first failure shows its toast. Empty
            // text is caught before the range check, and every range includes both ends.
            if (etCarWidth.getText().toString().equals("")) {
                T.showShort(mContext, R.string.param_setting_width_empty);
            } else if (parseField(etCarWidth) < 100 ||
                    parseField(etCarWidth) > 300) {
                T.showShort(mContext, R.string.param_setting_limit_width);
            } else if (etDeviceDistant.getText().toString().equals("")) {
                T.showShort(mContext, R.string.param_setting_distance_empty);
            } else if (parseField(etDeviceDistant) < 0 ||
                    parseField(etDeviceDistant) > 300) {
                T.showShort(mContext, R.string.param_setting_limit_distance);
            } else if (etCarHeight.getText().toString().equals("")) {
                T.showShort(mContext, R.string.param_setting_height_empty);
            } else if (parseField(etCarHeight) < 100 ||
                    parseField(etCarHeight) > 300) {
                T.showShort(mContext, R.string.param_setting_limit_height);
            } else if (etDevCenterDistance.getText().toString().equals("")) {
                T.showShort(mContext, R.string.param_setting_center_distance_empty);
            } else if (parseField(etDevCenterDistance) < -30 ||
                    parseField(etDevCenterDistance) > 30) {
                T.showShort(mContext, R.string.param_setting_limit_center_distance);
            } else isViable = true;
        }
        return isViable;
    }

    /**
     * Returns Integer.MIN_VALUE for text that is not a parseable int, such as "-", "12a" or a
     * value beyond int range. That value fails every range check in isViable.
     */
    private int parseField(EditText editText) {
        try {
            return Integer.parseInt(editText.getText().toString());
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        boolean setW = etCarWidth.getText().length() > 0;
        boolean setH = etCarHeight.getText().length() > 0;
        boolean setC = etDevCenterDistance.getText().length() > 0;
        boolean setD = etDeviceDistant.getText().length() > 0;
    }

    /**
     * Integer division truncates, so a stored 1805 shows as 180. Any nonzero obdType checks A01,
     * and if that changes its state the listener rewrites obdType to 1.
     */
    @Override
    public void showParam(ParamSettingParam params) {
        etCarWidth.setText(params.getCarWidth() / 10 + "");
        etDeviceDistant.setText(params.getDistanceFromHead() / 10 + "");
        etDevCenterDistance.setText(params.getFixedCenterOffset() / 10 + "");
        etCarHeight.setText(params.getFixedHeight() / 10 + "");
        obdType = params.getObdType();
        if (obdType == 0) {
            rbObdNo.setChecked(true);
        } else {
            rbObdA01.setChecked(true);
        }
    }

    /**
     * The progress dialog stays open here because the save flow continues with a config fetch.
     */
    @Override
    public void showSetSuccess() {
        //保存成功之后重新获取设置
        mPresenter.getDeviceConfigAll();
    }

    /**
     * Hides the progress dialog so the user can correct the input and retry.
     */
    @Override
    public void showSetFailed() {
        dissProgressBar();
        T.showShort(mContext, R.string.tip_setting_failed);
    }

    @Override
    public void showProgressBar() {
        showProgressDialog(getString(R.string.tip_saving));
    }

    @Override
    public void dissProgressBar() {
        dissProgressDialog();
    }

    @Override
    public void showError(String errorMsg) {
        dissProgressBar();
        T.showShort(mContext, errorMsg);
    }

    /**
     * Hides the dialog, shows the success toast and closes the screen.
     */
    @Override
    public void showResult(String result) {
        dissProgressBar();
        T.showShort(mContext, R.string.tip_setting_success);
        finish();
    }

    /**
     * The config's toString() must be valid JSON. On JSONException the stack trace is printed and
     * no install info is uploaded.
     */
    @Override
    public void showParamAll(DeviceConfigAll response) {
        //获取设备参数后，调用installInfo接口记录安装工单
        JSONObject devJSONObejct;
        try {
            devJSONObejct = new JSONObject(response.toString());
            mPresenter.uploadInstallInfo(response.getImei(), devJSONObejct,
                    response.getApk_version(), null, phoneImei, carNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showParamError(String errorMsg) {
        dissProgressBar();
        T.showShort(mContext, errorMsg);
    }

    @Override
    public void showUpToken(UpToken upToken) {

    }

    /**
     * Requests READ_PHONE_STATE. If granted, it reads the device ID and caches it in Global; if
     * denied, it shows a toast. If the user chose never to be asked again, it shows a dialog that
     * cannot be dismissed by back press and offers to open settings.
     */
    private void obtainPhoneImei() {
        requestPermission(new String[]{Manifest.permission.READ_PHONE_STATE}, new
                PermissionHandler() {
                    @Override
                    public void onGranted() {
                        //获取Imei
                        TelephonyManager mTelephonyMgr = (TelephonyManager)
                                getSystemService(Context.TELEPHONY_SERVICE);
                        phoneImei = mTelephonyMgr.getDeviceId();
                        Global.setPhoneImei(phoneImei);
                    }

                    @Override
                    public void onDenied() {
                        T.showShort(mContext, mContext.getString(R.string.permission_reject));
                    }

                    @Override
                    public boolean onNeverAsk() {
                        new AlertDialog.Builder(mContext)
                                .setTitle(mContext.getString(R.string.permission_title))
                                .setMessage(mContext.getString(R.string.permission_message))
                                .setPositiveButton(mContext.getString(R.string.open), new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                Intent intent = new
                                                        Intent(Settings
                                                        .ACTION_APPLICATION_DETAILS_SETTINGS);
                                                // A "package" URI with this app's package name opens
                                                // this app's own details page in system settings.
                                                Uri uri = Uri.fromParts("package",
                                                        mContext.getPackageName(), null);
                                                intent.setData(uri);
                                                mContext.startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        })
                                .setNegativeButton(mContext.getString(R.string.cancel), null)
                                .setCancelable(false)
                                .show();
                        return true;
                    }
                });
    }
}
