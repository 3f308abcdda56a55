/*
 * Collects a vehicle plate and a 15-character device serial, then binds a new device to the plate
 * or swaps the serial of an existing one once the user enters a verification code. init reads the
 * intent. Without a "carno" extra the screen is in add mode. Otherwise it is in edit mode: the
 * plate is split into a picker prefix and a typed remainder, or shown whole as a special plate,
 * and then locked. saveDevice validates the input into bindMap, and showVerifyDialog adds the code
 * and passes the map to the presenter. The presenter answers through the view methods, where
 * showResult broadcasts a DeviceChangeEvent and closes the screen.
 */
package com.dorderel.gaodeditu.ui.activity.device;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.event.DeviceChangeEvent;
import com.dorderel.gaodeditu.mvp.presenter.DeviceAddPresenter;
import com.dorderel.gaodeditu.mvp.view.IDeviceAddView;
import com.dorderel.gaodeditu.ui.dialog.VerifyCodeDialog;
import com.dorderel.gaodeditu.ui.view.ClearableEditText;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.ui.view.VerificationCodeView;
import com.dorderel.gaodeditu.utils.EditTextUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.VerificateUtils;
import com.dorderel.mvpframe.permission.PermissionHandler;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类描述：绑定设备
 */
public class DeviceAddNewActivity extends BaseActivity<DeviceAddPresenter>
        implements IDeviceAddView {

    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.rg_plate)
    RadioGroup rgPlate;
    @BindView(R.id.rb_ordinary_plate)
    RadioButton rbOrdinaryPlate;
    @BindView(R.id.rb_special_plate)
    RadioButton rbSpecialPlate;
    @BindView(R.id.btn_vehicle_plate)
    Button btnVehiclePlate;
    @BindView(R.id.et_vehicle_plate)
    ClearableEditText etVehiclePlate;
    @BindView(R.id.iv_scan_qr)
    ImageView ivScanQr;
    @BindView(R.id.edit_ser_num)
    ClearableEditText etSerNum;
    @BindView(R.id.btn_save)
    TextView btnSave;
    @BindView(R.id.ll_device_activation)
    LinearLayout llDeviceActivation;
    @BindView(R.id.cb_device_activation)
    CheckBox cbDeviceActivation;

    private AlertDialog alertDialog;
    private VerificationCodeView vcView;

    // 省份简称列表和字母列表
    private List<String> mProvinces;
    private List<String> mAlphabet;
    /**
     * Starting wheel positions for the picker. They stay 0 in add mode, are set from the existing
     * plate in edit mode, and are read only when initOptionPicker builds the picker.
     */
    private int mSelectOption1, mSelectOption2;
    /**
     * Request parameters, rebuilt on each save attempt and completed with "checkCode" in
     * showVerifyDialog. Which keys it holds depends on the mode.
     */
    private Map<String, String> bindMap = new HashMap<>();

    // 省份、字母选择器
    private OptionsPickerView pvOptions;

    /**
     * True when the screen was opened without a plate. It decides the validation rules, the
     * request keys, whether the picker opens and whether the plate type may change.
     */
    boolean isAdd;
    /**
     * oldSer comes from the intent and is sent only in edit mode. newSer is the typed or scanned
     * serial, with spaces removed in saveDevice.
     */
    String oldSer, newSer;
    /**
     * Plate from the intent. In add mode saveDevice overwrites it with the full plate built from
     * the picker prefix and the typed text.
     */
    String carNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_device_add;
    }

    @Override
    protected DeviceAddPresenter initPresenter() {
        return new DeviceAddPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // Must run first, because the edit branch below looks up the plate's first character in
        // mProvinces.
        initOptionData();
        Intent intent = getIntent();
        carNum = intent.getStringExtra("carno");
        oldSer = intent.getStringExtra("ser");
        // Defaults to 0 when the extra is absent, so in edit mode the activation box is checked
        // only for an explicit 1.
        int isValid = intent.getIntExtra("isValid", 0);
        llDeviceActivation.setVisibility(View.VISIBLE);

        if (StringUtils.isNullOrEmpty(carNum)) {
            isAdd = true;
            rbOrdinaryPlate.setChecked(true);
            etVehiclePlate.setLimit(6);
            EditTextUtil.allowOnlyLettersDigitsAndHanzi(etVehiclePlate);
            etVehiclePlate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String content = etVehiclePlate.getText().toString();
                    // The setText below would otherwise call onTextChanged again for its own
                    // change. This watcher is added back only after the upper-cased text and
                    // cursor are in place, so typing "ab1" leaves "AB1" with the cursor at the
                    // end.
                    etVehiclePlate.clearTextChangedListeners();
                    etVehiclePlate.setText(s.toString().toUpperCase());
                    //设置光标一直处在最右边
                    etVehiclePlate.setSelection(s.toString().length());
                    etVehiclePlate.addTextChangedListener(this);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        } else {
            isAdd = false;
            toolBarView.setTitle(R.string.title_update_device);

            // The first character is tested against the province list and the second must be a
            // letter. Only then is the plate treated as ordinary, with those two characters shown
            // on the prefix button.
            String provinces = carNum.substring(0, 1);
            String alphabet = carNum.substring(1, 2);

            if (mProvinces.contains(provinces) && StringUtils.isLetter(alphabet)) {
                rbOrdinaryPlate.setChecked(true);
                etVehiclePlate.setLimit(6);
                // The province is known to be in the list here, but the letter may not be in the
                // alphabet list; in that case the second wheel starts at its first entry.
                mSelectOption1 = mProvinces.indexOf(provinces) != -1 ?
                        mProvinces.indexOf(provinces) : 0;
                mSelectOption2 = mAlphabet.indexOf(alphabet) != -1 ?
                        mAlphabet.indexOf(alphabet) : 0;
                btnVehiclePlate.setVisibility(View.VISIBLE);
                btnVehiclePlate.setText(provinces + " " + alphabet);
                // The field gets only the characters after the two-character prefix, for example
                // "12345" from a seven-character plate.
                etVehiclePlate.setText(carNum.substring(2, carNum.length()));
            } else {
                rbSpecialPlate.setChecked(true);
                etVehiclePlate.setLimit(8);
                btnVehiclePlate.setVisibility(View.GONE);
                etVehiclePlate.setText(carNum);
            }

            // In edit mode the plate cannot be changed. Only the serial field, which takes focus,
            // is meant to be edited.
            etVehiclePlate.setEnabled(false);
            cbDeviceActivation.setChecked(isValid == 1 ? true : false);
            etSerNum.requestFocus();

        }

        // Caps the serial field at the exactly 15 characters that saveDevice requires.
        etSerNum.setLimit(15);

        // Built last so that setSelectOptions sees the indexes computed in the edit branch above.
        initOptionPicker();
    }

    // 省份、字母选择器数据
    private void initOptionData() {
        String[] strings = getResources().getStringArray(R.array.alphabet_list);
        String[] strings1 = getResources().getStringArray(R.array.province_name);
        mProvinces = new ArrayList<>(Arrays.asList(strings1));
        mAlphabet = new ArrayList<>(Arrays.asList(strings));
    }

    /**
     * Builds a two-wheel picker over mProvinces and mAlphabet. Confirming writes the province
     * entry, a space and the letter to the prefix button, and saveDevice strips that space later.
     */
    private void initOptionPicker() {

        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String provinces = mProvinces.get(options1);
                String alphabet = mAlphabet.get(option2);
                String plate = provinces + " " + alphabet;
                btnVehiclePlate.setText(plate);
            }
        })
                .setTitleText(getString(R.string.car_num_select))
                .setContentTextSize(20)
                .isCenterLabel(false)
                .setSelectOptions(mSelectOption1, mSelectOption2)
                .build();

        // The third list is null, so only the province and letter wheels are filled.
        pvOptions.setNPicker(mProvinces, mAlphabet, null);
    }

    @Override
    protected void init() {
    }

    @OnClick({R.id.btn_vehicle_plate, R.id.iv_scan_qr, R.id.btn_save})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_vehicle_plate:
                // The prefix is fixed in edit mode, so the picker opens only when adding.
                if (isAdd) pvOptions.show();
                break;
            case R.id.iv_scan_qr:
                scanQr();//二维码扫描
                break;
            case R.id.btn_save:
                saveDevice();//保存添加新设备
                break;
            default:
                break;
        }

    }

    @OnCheckedChanged({R.id.rb_ordinary_plate, R.id.rb_special_plate})
    void onCheckedChange(CompoundButton compoundButton, boolean isChecked) {
        // When editing, each change is set back to the opposite of its new state, which undoes the
        // user's switch of plate type.
        if (!isAdd) {
            if (isChecked)
                compoundButton.setChecked(false);
            else
                compoundButton.setChecked(true);
        } else {
            // Switching type in add mode clears the typed plate and resets its limit: 6 characters
            // after the picker prefix for ordinary plates, and 8 with no prefix for special ones.
            switch (compoundButton.getId()) {
                case R.id.rb_ordinary_plate:
                    if (isChecked) {
                        btnVehiclePlate.setVisibility(View.VISIBLE);
                        etVehiclePlate.setText("");
                        etVehiclePlate.setLimit(6);
                        etVehiclePlate.setHint(getString(R.string.input_hint_plate_ordinary));
                        EditTextUtil.allowOnlyLettersDigitsAndHanzi(etVehiclePlate);
                    }
                    break;
                case R.id.rb_special_plate:
                    if (isChecked) {
                        btnVehiclePlate.setVisibility(View.GONE);
                        etVehiclePlate.setText("");
                        etVehiclePlate.setLimit(8);
                        etVehiclePlate.setHint(getString(R.string.input_hint_plate_special));
                        EditTextUtil.allowOnlyLettersDigitsAndHanzi(etVehiclePlate);
                    }
                    break;
                case R.id.cb_device_activation:
                    L.d("check:" + isChecked);
                    break;
                default:
                    break;
            }
        }

    }

    //保存新增设备
    public void saveDevice() {

        // Cleared first so that keys from an earlier attempt, including an old checkCode, are not
        // sent again.
        bindMap.clear();

        // Spaces are removed before the exact-length check, so only the other characters count
        // toward the 15.
        newSer = etSerNum.getText().toString()
                .replace(" ", "");

        // Sent as the string "1" or "0" in both modes.
        String ifValid = cbDeviceActivation.isChecked() ? "1" : "0";

        if (!isAdd) {

            if (StringUtils.isNullOrEmpty(newSer)) {
                T.showShort(mContext, getString(R.string.tip_input_device_num));
                return;
            } else if (newSer.length() != 15) {
                T.showShort(mContext, getString(R.string.tip_input_valid_device_num));
                return;
            }

            // Edit mode sends only the old and new serials; the locked plate is not sent.
            bindMap.put("oldSerNum", oldSer);
            bindMap.put("newSerNum", newSer);
        } else {

            carNum = etVehiclePlate.getText().toString().replace(" ", "");

            if (StringUtils.isNullOrEmpty(carNum)) {
                T.showShort(mContext, getString(R.string.input_car_num));
                return;
            } else if (btnVehiclePlate.getVisibility() == View.VISIBLE) {
                // An ordinary plate needs at least 5 typed characters. The button text without its
                // space is then put in front: for example "P B" and "12345" give "PB12345", which
                // must pass IsVehicleNumber.
                if (carNum.length() < 5) {
                    T.showShort(mContext, getString(R.string.input_hint_plate_ordinary));
                    return;
                }

                carNum = btnVehiclePlate.getText().toString().replace(" ", "") + carNum;

                if (!VerificateUtils.IsVehicleNumber(carNum)) {
                    T.showShort(mContext, getString(R.string.tip_input_correct_car_num));
                    return;
                }
            } else {
                // Special plates have no prefix and must be 4 to 8 characters long.
                if (carNum.length() < 4 || carNum.length() > 8) {
                    T.showShort(mContext, getString(R.string.input_hint_plate_special));
                    return;
                }
            }

            // The serial is checked after the plate, so plate errors are reported first.
            if (StringUtils.isNullOrEmpty(newSer)) {
                T.showShort(mContext, getString(R.string.tip_input_device_num));
                return;
            } else if (newSer.length() != 15) {
                T.showShort(mContext, getString(R.string.tip_input_valid_device_num));
                return;
            }

            bindMap.put("carNum", carNum);
            bindMap.put("serNum", newSer);
        }

        bindMap.put("ifValid", ifValid);

        // Nothing is sent here; the request waits for the verification code.
        showVerifyDialog();
    }

    @Override
    public void showProgressBar() {
        showProgressDialog(R.string.submit);
    }

    @Override
    public void dissProgressBar() {
        dissProgressDialog();
    }

    @Override
    public void showError(String errorMsg) {
        // Null or empty messages are dropped instead of showing a blank toast.
        if (!StringUtils.isNullOrEmpty(errorMsg))
            T.showShort(mContext, errorMsg);
    }

    @Override
    public void showResult() {
        // Subscribers on the default EventBus learn of the device change before this screen
        // closes.
        EventBus.getDefault().post(new DeviceChangeEvent());
        finish();
    }

    /**
     * 扫描设备编号二维码
     */
    public void scanQr() {
        // The scanner starts only after the camera permission is granted. Denial closes this
        // screen, and the never-ask case offers to open this app's details page in system
        // settings.
        String[] permission = {Manifest.permission.CAMERA};
        requestPermission(permission, new PermissionHandler() {
            @Override
            public void onGranted() {
                final IntentIntegrator integrator = new IntentIntegrator(DeviceAddNewActivity.this);
                integrator.setOrientationLocked(false);
                integrator.initiateScan();
            }

            @Override
            public void onDenied() {
                Toast.makeText(mContext, mContext.getString(R.string.permission_reject),
                        Toast.LENGTH_SHORT).show();
                DeviceAddNewActivity.this.finish();
            }

            @Override
            public boolean onNeverAsk() {
                new android.app.AlertDialog.Builder(mContext)
                        .setTitle(mContext.getString(R.string.permission_title))
                        .setMessage(mContext.getString(R.string.permission_message))
                        .setPositiveButton(mContext.getString(R.string.open),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(
                                                "android.settings.APPLICATION_DETAILS_SETTINGS");
                                        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for results that did not come from the scanner, and
        // getContents is null when the scan was cancelled. Only a completed scan replaces the
        // serial text.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            String scanResult = result.getContents();
            if (scanResult != null) {
                etSerNum.setText(scanResult);
            }
        }
    }

    /**
     * Sends the bind or modify request only after a code is submitted. Cancelling leaves bindMap
     * filled but unsent, and the next save rebuilds it.
     */
    private void showVerifyDialog() {

        new VerifyCodeDialog(this, true, new VerifyCodeDialog.VerifyCodeDialogCallback() {
            @Override
            public void onVerifyCode(String checkCode) {
                bindMap.put("checkCode", checkCode);
                if (!isAdd) {
                    mPresenter.modifyDeviceNew(bindMap);
                } else {
                    mPresenter.bindDeviceNew(bindMap);
                }
            }

            @Override
            public void onCancel() {

            }
        }).showDialog();
    }
}
