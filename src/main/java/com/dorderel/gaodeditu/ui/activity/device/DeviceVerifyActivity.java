/*
 * Shows and changes the verification code of one device, picked by the serNum extra. init first
 * shows the last four characters of the serial, then asks DeviceVerifyPresenter for the real code,
 * which arrives through showResult. Tapping the edit icon reveals the input row. The refresh
 * button is enabled only while the input holds exactly four characters; it sends the new code
 * through setCheckCode, and success, reported through showSetResult, closes the screen. Server
 * error codes come back through onFailed and become toasts.
 */
package com.dorderel.gaodeditu.ui.activity.device;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.mvp.presenter.DeviceVerifyPresenter;
import com.dorderel.gaodeditu.mvp.view.IDeviceVerifyView;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.utils.T;

public class DeviceVerifyActivity extends BaseActivity<DeviceVerifyPresenter> implements TextWatcher, IDeviceVerifyView {

    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.tv_verify_code)
    TextView tvVerifyCode;
    @BindView(R.id.et_modify_code)
    EditText etModifyCode;
    @BindView(R.id.rl_code_edit_container)
    RelativeLayout rlContainer;
    @BindView(R.id.btn_refresh_code)
    Button btnModify;

    private String mSerNum;

    /**
     * One handler serves both bound views and chooses by view id.
     */
    @OnClick({R.id.iv_code_edit, R.id.btn_refresh_code})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_code_edit:
                rlContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_refresh_code:
                this.modifyVerifyCode();
                break;
        }
    }

    private void modifyVerifyCode() {
        // The button is already gated to four characters by afterTextChanged, but these checks
        // repeat the rule with their own messages before anything reaches the presenter.
        String verifyCode = etModifyCode.getText().toString();
        if (StringUtils.isNullOrEmpty(verifyCode)) {
            T.showShort(mContext, R.string.hint_verify_code_tip);
        } else {
            if (verifyCode.length() != 4) {
                T.showShort(mContext, R.string.tip_verify_code_4);
                return;
            }
            mPresenter.setCheckCode(mSerNum, verifyCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_device_verify;
    }

    @Override
    protected DeviceVerifyPresenter initPresenter() {
        return new DeviceVerifyPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        // The serNum extra must be present and at least four characters long: a missing extra
        // makes mSerNum null and substring throws, and a shorter one throws an index error. A
        // serial ending in 5678 shows 5678 until showResult replaces it.
        mSerNum = getIntent().getStringExtra("serNum");
        // 截取验证码4位.
        tvVerifyCode.setText(mSerNum.substring(mSerNum.length() - 4));

        mPresenter.getCheckCode(mSerNum);

        etModifyCode.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit, so the button follows the length as it changes: 3 characters
        // disable it, 4 enable it and 5 disable it again.
        int length = editable.length();
        btnModify.setEnabled(length == 4);
    }

    @Override
    public void showProgressBar() {
        showProgressDialog(getString(R.string.change_ing));
    }

    @Override
    public void dissProgressBar() {
        dissProgressDialog();
    }

    @Override
    public void showError(String errorMsg) {
        T.showShort(mContext, errorMsg);
    }

    @Override
    public void onFailed(String errorCode) {
        // A null or empty code shows nothing. Listed codes each map to their own string resource
        // and any other code to a generic request error; only 2007 also closes the screen.
        if (!StringUtils.isNullOrEmpty(errorCode)) {
            if (errorCode.equals("9002")) {
                T.showShort(mContext, mContext.getString(R.string.tip_param_error));
            } else if (errorCode.equals("2000")) {
                T.showShort(mContext, mContext.getString(R.string.tip_device_num_not_exist));
            } else if (errorCode.equals("2005")) {
                T.showShort(mContext, mContext.getString(R.string.tip_not_verify_code));
            } else if (errorCode.equals("2006")) {
                T.showShort(mContext, mContext.getString(R.string.tip_verify_code_error));
            } else if (errorCode.equals("2007")) {
                T.showShort(mContext, mContext.getString(R.string.tip_device_not_launch));
                finish();
            } else {
                T.showShort(mContext, mContext.getString(R.string.tip_request_error));
            }
        }
    }

    @Override
    public void showResult(String verifyCode) {
        if (!StringUtils.isNullOrEmpty(verifyCode)) {
            tvVerifyCode.setText(verifyCode);
        }
    }

    @Override
    public void showSetResult(String result) {
        // The result value is not read; any call here closes the screen.
        finish();
    }
}
