/*
 * Password reset by verification code. The get-code button validates the phone and connectivity,
 * requests a code through the presenter and starts a VerificationCodeTimer on the button; confirm
 * validates the phone, the password length and the code, then calls forgetPwd. The presenter
 * replies through showResult, which outside the Chinese locale shows the returned code in the
 * AuthCodeView; showCodeError, which also ends the timer; showForgetPwdResult, which opens
 * MainActivity with the login data and closes this screen; and showError.
 */
package com.dorderel.gaodeditu.ui.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.mvp.presenter.ForgetPwdPresenter;
import com.dorderel.gaodeditu.mvp.view.IForgetPwdView;
import com.dorderel.gaodeditu.ui.activity.MainActivity;
import com.dorderel.gaodeditu.ui.view.AuthCodeView;
import com.dorderel.gaodeditu.ui.view.ClearableEditText;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.gaodeditu.utils.VerificateUtils;
import com.dorderel.gaodeditu.utils.VerificationCodeTimer;
import com.dorderel.mvpframe.utils.T;

/**
 * 忘记密码：用验证码设置新密码，成功后直接登录进入首页（从密码登录页面进入）
 */
public class ForgetPwdActivity extends BaseActivity<ForgetPwdPresenter> implements IForgetPwdView {
    @BindView(R.id.et_phone_num)
    ClearableEditText etPhoneNum;
    @BindView(R.id.et_verifi_code)
    ClearableEditText etVerifiCode;
    @BindView(R.id.et_password)
    ClearableEditText etPassword;
    @BindView(R.id.btn_get_code)
    TextView btnCodeGet;
    @BindView(R.id.acv_authcode)
    AuthCodeView acvAuthCode;

    /**
     * Null until the first successful get-code tap; onDestroy checks for that, while showCodeError
     * does not.
     */
    VerificationCodeTimer timeCountUtils;

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected ForgetPwdPresenter initPresenter() {
        return new ForgetPwdPresenter(this);
    }

    @Override
    protected void init() {
        // Hidden until showResult has a code to display.
        acvAuthCode.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Stops the latest timer before the screen is destroyed.
        if (timeCountUtils != null) {
            timeCountUtils.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.btn_get_code, R.id.btn_confirm})
    void onClick(View view) {
        String phoneNum = etPhoneNum.getText().toString();
        switch (view.getId()) {
            case R.id.btn_get_code:
                // && short-circuits: connectivity is tested only after checkPhone passes, and the
                // request and timer start only if both hold.
                if (checkPhone(phoneNum) && NetUtil.isConnected(mContext)) {
                    mPresenter.getVerifiCode(phoneNum);
                    // Each successful tap stores a new timer in the field; only the one stored
                    // last is reached by onDestroy and showCodeError.
                    timeCountUtils = new VerificationCodeTimer(this, 60 * 1000, 1000, btnCodeGet);
                    timeCountUtils.start();
                }
                break;
            case R.id.btn_confirm:
                String password = etPassword.getText().toString();
                String code = etVerifiCode.getText().toString();
                // checkPhone has already reported the reason, so onClick simply returns.
                if (!checkPhone(phoneNum)) {
                    return;
                }
                // 新密码规则与注册相同：6-15 位
                if (StringUtils.isNullOrEmpty(password)) {
                    T.showShort(mContext, getString(R.string.input_pwd));
                } else if (password.length() < 6 || password.length() > 15) {
                    T.showShort(mContext, getString(R.string.tip_input_six_to_new_pwd));
                } else if (StringUtils.isNullOrEmpty(code)) {
                    T.showShort(mContext, getString(R.string.input_validate_num));
                } else {
                    mPresenter.forgetPwd(phoneNum, password, code);
                }
                break;
        }
    }

    /**
     * 中文环境须是手机号，其他环境至少 6 位，与注册相同
     */
    private boolean checkPhone(String phoneNum) {
        if (StringUtils.isNullOrEmpty(phoneNum)) {
            T.showShort(mContext, getString(R.string.input_phone_num));
            return false;
        }
        // The Chinese locale defers to VerificateUtils.isMobileNO; any other locale only needs six
        // or more characters, so "12345" fails and "123456" passes.
        if (Utils.isChinese() ? !VerificateUtils.isMobileNO(phoneNum) : phoneNum.length() < 6) {
            T.showShort(mContext, getString(R.string.tip_input_correct_phone));
            return false;
        }
        return true;
    }

    @Override
    public void showProgressBar() {
        showProgressDialog(R.string.change_ing);
    }

    @Override
    public void dissProgressBar() {
        dissProgressDialog();
    }

    @Override
    public void showResult(String result) {
        // 与注册相同：非中文环境把服务器返回的验证码显示出来
        if (!StringUtils.isNullOrEmpty(result) && !Utils.isChinese()) {
            acvAuthCode.setAuthCode(result);
            acvAuthCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showForgetPwdResult(UserLoginBean userLoginBean) {
        Intent intent = new Intent(mContext, MainActivity.class);
        // Same extra key as the password login screen, so MainActivity receives the login data the
        // same way.
        intent.putExtra("intent_index_info", userLoginBean);
        startActivity(intent);
        finish();
    }

    @Override
    public void showError(String errorMsg) {
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
    }

    @Override
    public void showCodeError(String errorMsg) {
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
        // Requires a timer from an earlier get-code tap. onFinish is called by hand after cancel
        // so the timer's end handling runs at once instead of after the remaining time.
        timeCountUtils.cancel();
        timeCountUtils.onFinish();
    }
}
