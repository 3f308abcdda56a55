/*
 * Phone-number login screen that checks the number, requests a verification code and passes number
 * and code to LoginPresenter. init hides both code-request controls, and a TextWatcher swaps
 * tvCodeGet in for the code field once the number passes the locale rule. Clicking either code
 * control checks the number again and, when online, asks the presenter for a code and starts a
 * timer on btnCodeGet. The presenter answers through the ILoginView methods below: showCodeError
 * cancels the timer, and showLoginResult opens MainActivity with the returned bean and finishes.
 * timeCountUtils is shared by the code-request path, showCodeError and onDestroy.
 */
package com.dorderel.gaodeditu.ui.activity.account;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.mvp.presenter.LoginPresenter;
import com.dorderel.gaodeditu.mvp.view.ILoginView;
import com.dorderel.gaodeditu.ui.activity.MainActivity;
import com.dorderel.gaodeditu.ui.view.ClearableEditText;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.gaodeditu.utils.VerificateUtils;
import com.dorderel.gaodeditu.utils.VerificationCodeTimer;
import com.dorderel.mvpframe.utils.T;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements ILoginView {
    /**
     * Bound by ButterKnife to the view with this id, like the fields below.
     */
    @BindView(R.id.et_phone_num)
    ClearableEditText etPhoneNum;
    @BindView(R.id.et_verifi_code)
    ClearableEditText etVerifiCode;
    @BindView(R.id.btn_get_code)
    TextView btnCodeGet;
    @BindView(R.id.tv_get_code)
    TextView tvCodeGet;
    @BindView(R.id.tv_user_protocol)
    TextView tvUserProtocol;

    /**
     * Null until the first code request goes out while online; each such request assigns a new
     * timer, and onDestroy and showCodeError cancel it.
     */
    VerificationCodeTimer timeCountUtils;
    /**
     * Filled in init from Global.getUserName(); the local phoneNum in onClick hides this field
     * there.
     */
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showStatusBar();
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter initPresenter() {
        // The presenter gets this activity as its ILoginView, so its callbacks land in the methods
        // below.
        return new LoginPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void init() {
        // Starting state: code input shown and both code-request controls hidden until the number
        // qualifies.
        etVerifiCode.setVisibility(View.VISIBLE);
        btnCodeGet.setVisibility(View.GONE);
        tvCodeGet.setVisibility(View.GONE);
        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // Acts only while btnCodeGet is hidden, which lasts until a code request succeeds;
                // once tvCodeGet is shown, later edits do not hide it again.
                if (btnCodeGet.getVisibility() == View.GONE) {
                    // A Chinese locale needs a full isMobileNO match. Otherwise any input of at
                    // least 6 characters qualifies, as on the click path.
                    if (Utils.isChinese()) {
                        if (VerificateUtils.isMobileNO(phone)) {
                            // tvCodeGet takes the code field's place. Outside a Chinese locale,
                            // typing "12345" changes nothing, and the sixth character swaps the
                            // views.
                            tvCodeGet.setVisibility(View.VISIBLE);
                            etVerifiCode.setVisibility(View.GONE);
                        }
                    } else {
                        if (phone.length() >= 6) {
                            tvCodeGet.setVisibility(View.VISIBLE);
                            etVerifiCode.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // The watcher is registered before this prefill, so setText runs it and a qualifying
        // stored number shows tvCodeGet at once.
        phoneNum = Global.getUserName();
        if (!StringUtils.isNullOrEmpty(phoneNum)) {
            etPhoneNum.setText(phoneNum);
        }

        // Adds underlining while keeping the paint's other flags.
        tvUserProtocol.getPaint().setFlags(tvUserProtocol.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick({R.id.btn_visitor_login, R.id.btn_login,R.id.tv_get_code,R.id.btn_get_code,R.id.btn_password_login,R.id.tv_user_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_visitor_login:
                // Visitor login needs no input checks.
                mPresenter.visitorLogin();
                break;
            case R.id.btn_login:
                // Login checks the number with the same locale rule as a code request: isMobileNO
                // in a Chinese locale, otherwise at least 6 characters.
                String phoneNum = etPhoneNum.getText().toString();
                String verifiCode = etVerifiCode.getText().toString();
                if (StringUtils.isNullOrEmpty(phoneNum)) {
                    T.showShort(mContext, getString(R.string.input_phone_num));
                } else if (Utils.isChinese() ? !VerificateUtils.isMobileNO(phoneNum) : phoneNum.length() < 6) {
                    T.showShort(mContext, getString(R.string.tip_input_correct_phone));
                } else if (StringUtils.isNullOrEmpty(verifiCode)) {
                    T.showShort(mContext, getString(R.string.input_validate_num));
                } else {
                    mPresenter.userLogin(phoneNum, verifiCode);
                }
                break;
            case R.id.tv_get_code:
            // Both code controls share one path.
            case R.id.btn_get_code:
                String phone = etPhoneNum.getText().toString();
                if (StringUtils.isNullOrEmpty(phone)) {
                    T.showShort(mContext, getString(R.string.input_phone_num));
                } else {
                    if (Utils.isChinese()) {
                        if (!VerificateUtils.isMobileNO(phone)) {
                            T.showShort(mContext, getString(R.string.tip_input_correct_phone));
                            // Returning leaves onClick, so nothing is requested and no timer
                            // starts.
                            return;
                        }
                    } else {
                        if (phone.length() < 6) {
                            T.showShort(mContext, getString(R.string.tip_input_correct_phone));
                            return;
                        }
                    }
                    // Offline, this click has no visible effect: no message, no request and no
                    // timer.
                    if (NetUtil.isConnected(mContext)) {
                        mPresenter.getVerifiCode(phone);
                        // 60 * 1000 gives a 60 000 ms span with a 1 000 ms step, tied to
                        // btnCodeGet.
                        timeCountUtils = new VerificationCodeTimer(this, 60 * 1000, 1000, btnCodeGet);
                        timeCountUtils.start();
                        // Showing btnCodeGet stops the watcher from swapping the views again.
                        etVerifiCode.setVisibility(View.VISIBLE);
                        btnCodeGet.setVisibility(View.VISIBLE);
                        tvCodeGet.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.btn_password_login:
                startActivity(new Intent(this, AccountLoginActivity.class));
                // Finishing means the password screen replaces this one.
                finish();
                break;
            case R.id.tv_user_protocol:
                // This screen stays below the protocol screen.
                startActivity(new Intent(this,UserProtocolActivity.class));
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
    public void showError(String errorMsg) {
        // Null or empty messages are dropped silently.
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
    }

    @Override
    protected void onDestroy() {
        // Null when no code request ever went out.
        if (timeCountUtils != null) {
            timeCountUtils.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void showCodeError(String errorMsg) {
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
        // Expects a code request to have set timeCountUtils. Calling onFinish after cancel runs
        // its finish step at once instead of waiting out the span.
        timeCountUtils.cancel();
        timeCountUtils.onFinish();
    }

    @Override
    public void showResult(String result) {
    }

    @Override
    public void showLoginResult(UserLoginBean userLoginBean) {
        Intent intent = new Intent();
        intent.setClass(mContext, MainActivity.class);
        // putExtra takes the bean only because UserLoginBean is Serializable or Parcelable.
        intent.putExtra("intent_index_info", userLoginBean);
        startActivity(intent);
        finish();
    }

    /**
     * Countdown that writes the whole seconds left into tvCodeGet and does nothing when it ends.
     */
    class VerCodeGetTimer extends CountDownTimer {
        public VerCodeGetTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 59 400 ms shows "59s".
            tvCodeGet.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
        }
    }
}
