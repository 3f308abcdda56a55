/*
 * Password login screen: init fills in the saved user name and underlines the protocol link, and
 * the click handler checks the phone, then the password, for emptiness before calling
 * accountLogin; visitor login and the three links need no input. The presenter answers through the
 * IAccountLoginView methods: a progress dialog around the request, MainActivity opened with the
 * login data on success, and a non-empty error passed to T.showShort.
 */
package com.dorderel.gaodeditu.ui.activity.account;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.mvp.presenter.AccountLoginPresenter;
import com.dorderel.gaodeditu.mvp.view.IAccountLoginView;
import com.dorderel.gaodeditu.ui.activity.MainActivity;
import com.dorderel.gaodeditu.ui.view.ClearableEditText;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.utils.T;

/**
 * 密码登录页面：账号密码登录、游客登录，并可进入注册、忘记密码和用户协议
 */
public class AccountLoginActivity extends BaseActivity<AccountLoginPresenter> implements IAccountLoginView {
    @BindView(R.id.et_phone_num)
    ClearableEditText etPhoneNum;
    @BindView(R.id.et_password)
    ClearableEditText etPassword;
    @BindView(R.id.tv_user_protocol)
    TextView tvUserProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before showStatusBar, so whatever that BaseActivity call changes is
        // applied on top of the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showStatusBar();
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_account_login;
    }

    @Override
    protected AccountLoginPresenter initPresenter() {
        return new AccountLoginPresenter(this);
    }

    @Override
    protected void init() {
        // 填上次登录的账号
        String phoneNum = Global.getUserName();
        // Only a non-empty saved name is filled in; otherwise the field keeps its layout text.
        if (!StringUtils.isNullOrEmpty(phoneNum)) {
            etPhoneNum.setText(phoneNum);
        }
        // ORs in the underline bit so flags already on the paint, such as anti-aliasing, are kept;
        // assigning the bit alone would clear them.
        tvUserProtocol.getPaint().setFlags(tvUserProtocol.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick({R.id.btn_login, R.id.btn_visitor_login, R.id.tv_register, R.id.tv_forget_pwd, R.id.tv_user_protocol})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                String phoneNum = etPhoneNum.getText().toString();
                String password = etPassword.getText().toString();
                // Phone is checked before password, so at most one message goes to T.showShort per
                // tap; only emptiness is checked, with no number format rule.
                if (StringUtils.isNullOrEmpty(phoneNum)) {
                    T.showShort(mContext, getString(R.string.input_phone_num));
                } else if (StringUtils.isNullOrEmpty(password)) {
                    T.showShort(mContext, getString(R.string.input_pwd));
                } else {
                    mPresenter.accountLogin(phoneNum, password);
                }
                break;
            case R.id.btn_visitor_login:
                // Visitor login reads neither input field.
                mPresenter.visitorLogin();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.tv_user_protocol:
                startActivity(new Intent(this, UserProtocolActivity.class));
                break;
        }
    }

    @Override
    public void showProgressBar() {
        showProgressDialog(R.string.tip_logining);
    }

    @Override
    public void dissProgressBar() {
        dissProgressDialog();
    }

    @Override
    public void showResult(UserLoginBean userLoginBean) {
        // 与短信登录相同：把登录数据交给首页
        Intent intent = new Intent(mContext, MainActivity.class);
        // The key must match the one the receiving screen reads; the bean travels inside the
        // Intent, so it must be Serializable or Parcelable.
        intent.putExtra("intent_index_info", userLoginBean);
        startActivity(intent);
        // Finishing removes the login screen, so Back from MainActivity does not return to it.
        finish();
    }

    @Override
    public void showError(String errorMsg) {
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
    }
}
