/*
 * Registration screen that collects a phone number, a password typed twice and a verification
 * code, then passes them to RegisterPresenter. All three code controls lead to
 * getVerificationCode. In a Chinese locale it requires isMobileNO and runs a timer on btnCodeGet;
 * otherwise it shows the code container and runs a timer on btnCodeGetEN. Outside a Chinese
 * locale, showResult puts a non-empty result into acvAuthCode. A successful registration opens
 * MainActivity with the bean and finishes. timeCountUtils is shared by getVerificationCode,
 * showCodeError and onDestroy.
 */
package com.dorderel.gaodeditu.ui.activity.account;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.mvp.presenter.RegisterPresenter;
import com.dorderel.gaodeditu.mvp.view.IRegisterView;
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
 * 用户注册
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements IRegisterView {

    /**
     * Holds the phone number, which is sent as the user name.
     */
    @BindView(R.id.et_phone_num)
    ClearableEditText etLoginName;
    @BindView(R.id.et_password)
    ClearableEditText etPassword;
    @BindView(R.id.et_password_confirm)
    ClearableEditText etPasswordConfirm;
    @BindView(R.id.et_verifi_code)
    ClearableEditText etVerifiCode;

    @BindView(R.id.btn_get_code)
    TextView btnCodeGet;
    @BindView(R.id.tv_get_code)
    TextView tvCodeGet;
    @BindView(R.id.tv_user_protocol)
    TextView tvUserProtocol;

    /**
     * This button and the container below appear only on the code path used outside a Chinese
     * locale.
     */
    @BindView(R.id.btn_get_code_en)
    TextView btnCodeGetEN;
    @BindView(R.id.ll_code_container_en)
    LinearLayout llvAuthCodeContainer;
    /**
     * Hidden until showResult gets a non-empty result outside a Chinese locale.
     */
    @BindView(R.id.acv_authcode)
    AuthCodeView acvAuthCode;

    /**
     * Null until a code request goes out while online; each request assigns a new timer.
     */
    VerificationCodeTimer timeCountUtils;
    /**
     * Overwritten on every getVerificationCode call.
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
        return R.layout.activity_register;
    }

    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        // Starting state: code input shown, both code-request controls and the auth code view
        // hidden.
        etVerifiCode.setVisibility(View.VISIBLE);
        btnCodeGet.setVisibility(View.GONE);
        tvCodeGet.setVisibility(View.GONE);
        acvAuthCode.setVisibility(View.GONE);
        // The container starts hidden in either locale; only getVerificationCode shows it, outside
        // a Chinese locale.
        if (Utils.isChinese()) {
            llvAuthCodeContainer.setVisibility(View.GONE);
        } else {
            llvAuthCodeContainer.setVisibility(View.GONE);
        }
        // A password input type makes Android switch the field to a monospace face, so the face is
        // set back to DEFAULT right after.
        etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        etPassword.setTypeface(Typeface.DEFAULT);
        etPasswordConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        etPasswordConfirm.setTypeface(Typeface.DEFAULT);

        // setKeyListener takes its input type from the listener, and DigitsKeyListener would
        // report a numeric one; overriding getInputType keeps the masked text type set above.
        etPassword.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
            }

            @Override
            protected char[] getAcceptedChars() {
                // 10 digits plus 26 lowercase and 26 uppercase letters gives 62 allowed
                // characters; in "abc_123" the underscore is refused as it is typed.
                char[] data = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
                return data;
            }
        });

        // The confirm field gets the same filter, so any password that can be typed can also be
        // confirmed.
        etPasswordConfirm.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] data = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
                return data;
            }
        });

        etLoginName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // Once btnCodeGet is visible in a Chinese locale neither branch runs, so the code
                // field stays shown.
                if (Utils.isChinese() && btnCodeGet.getVisibility() == View.GONE) {
                    if (VerificateUtils.isMobileNO(phone) && btnCodeGet.getVisibility() == View.GONE) {
                        tvCodeGet.setVisibility(View.VISIBLE);
                        etVerifiCode.setVisibility(View.GONE);
                    }
                } else if (!Utils.isChinese()) {
                    // Non-Chinese locale: at least 6 characters, and the container is still
                    // hidden because no code has been requested yet.
                    if (phone.length() >= 6 && llvAuthCodeContainer.getVisibility() == View.GONE) {
                        // Outside a Chinese locale, "abcdef" is the first length to qualify; once
                        // getVerificationCode shows the container, edits no longer swap the views.
                        tvCodeGet.setVisibility(View.VISIBLE);
                        etVerifiCode.setVisibility(View.GONE);
                    }
                }

            }
        });

        // Adds underlining while keeping the paint's other flags.
        tvUserProtocol.getPaint().setFlags(tvUserProtocol.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick({R.id.btn_register, R.id.activity_finish, R.id.tv_get_code, R.id.btn_get_code, R.id.btn_get_code_en, R.id.tv_user_protocol})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                // Checks run in order: number present, number format for the locale, password
                // present, password length, passwords equal, code present. The first failure gives
                // its message and stops.
                String username = etLoginName.getText().toString();
                String password = etPassword.getText().toString();
                String passwordConfirm = etPasswordConfirm.getText().toString();
                String code = etVerifiCode.getText().toString();
                if (StringUtils.isNullOrEmpty(username)) {
                    T.showShort(mContext, getString(R.string.input_phone_num));
                } else {
                    if (Utils.isChinese()) {
                        if (!VerificateUtils.isMobileNO(username)) {
                            T.showShort(mContext, getString(R.string.tip_input_correct_phone));
                            // Returning leaves onClick, so no password check runs.
                            return;
                        }
                    } else {
                        if (username.length() < 6) {
                            T.showShort(mContext, getString(R.string.tip_input_correct_phone));
                            return;
                        }
                    }
                    if (StringUtils.isNullOrEmpty(password)) {
                        T.showShort(mContext, getString(R.string.input_pwd));
                    } else if (password.length() < 6 || password.length() > 15) {
                        T.showShort(mContext, getString(R.string.tip_input_six_to_new_pwd));
                    } else if (!password.equals(passwordConfirm)) {
                        T.showShort(mContext, getString(R.string.tip_pwd_different));
                    } else if (StringUtils.isNullOrEmpty(code)) {
                        T.showShort(mContext, R.string.input_validate_num);
                    } else {
                        // Only reached when every check above has passed.
                        mPresenter.userRegister(username, password, code);
                    }
                }
                break;
            case R.id.activity_finish:
                finish();
                break;
            // All three code controls share getVerificationCode.
            case R.id.tv_get_code:
                getVerificationCode();
                break;
            case R.id.btn_get_code:
                getVerificationCode();
                break;
            case R.id.btn_get_code_en:
                getVerificationCode();
                break;
            case R.id.tv_user_protocol:
                startActivity(new Intent(this,UserProtocolActivity.class));
                break;
        }
    }

    /**
     * Stores the number in phoneNum and, when online, requests a code and switches the views. In a
     * Chinese locale the number must pass isMobileNO. Otherwise any non-empty number is sent.
     * Offline, nothing happens and no message is given.
     */
    private void getVerificationCode() {
        phoneNum = etLoginName.getText().toString();
        if (StringUtils.isNullOrEmpty(phoneNum)) {
            T.showShort(mContext, getString(R.string.input_phone_num));
        } else {
            if (Utils.isChinese()) {
                if (!VerificateUtils.isMobileNO(phoneNum)) {
                    T.showShort(mContext, getString(R.string.tip_input_correct_phone));
                } else {
                    if (NetUtil.isConnected(mContext)) {
                        mPresenter.userRegisterCode(phoneNum);
                        // A visible btnCodeGet stops the watcher's Chinese branch from swapping
                        // the views again.
                        btnCodeGet.setVisibility(View.VISIBLE);
                        // 60 * 1000 gives a 60 000 ms span with a 1 000 ms step, tied to
                        // btnCodeGet.
                        timeCountUtils = new VerificationCodeTimer(this, 60 * 1000, 1000, btnCodeGet);
                        timeCountUtils.start();
                        etVerifiCode.setVisibility(View.VISIBLE);
                        tvCodeGet.setVisibility(View.GONE);
                    }
                }
            } else {
                if (NetUtil.isConnected(mContext)) {
                    mPresenter.userRegisterCode(phoneNum);
                    // A visible container stops the watcher's non-Chinese branch.
                    llvAuthCodeContainer.setVisibility(View.VISIBLE);
                    // Outside a Chinese locale the timer is tied to btnCodeGetEN rather than
                    // btnCodeGet.
                    timeCountUtils = new VerificationCodeTimer(this, 60 * 1000, 1000, btnCodeGetEN);
                    timeCountUtils.start();
                    etVerifiCode.setVisibility(View.VISIBLE);
                    tvCodeGet.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void showProgressBar() {
        // Shows the dialog with tip_registering.
        showProgressDialog(R.string.tip_registering);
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
    public void showCodeError(String errorMsg) {
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
        // Expects timeCountUtils to have been set by a code request. Calling onFinish after cancel
        // runs its finish step at once.
        timeCountUtils.cancel();
        timeCountUtils.onFinish();
    }

    @Override
    public void showResult(String result) {
        // In a Chinese locale any result is ignored; outside one, a non-empty result goes to
        // acvAuthCode, which is then shown.
        if ((!StringUtils.isNullOrEmpty(result)) && (!Utils.isChinese())) {
            acvAuthCode.setAuthCode(result);
            acvAuthCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRegisterResult(UserLoginBean userRegisterBean) {
        Intent intent = new Intent();
        intent.setClass(mContext, MainActivity.class);
        // The bean passes under the same "intent_index_info" key that the login screen uses.
        intent.putExtra("intent_index_info", userRegisterBean);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when no code request ever went out.
        if (timeCountUtils != null) {
            timeCountUtils.cancel();
        }
        super.onDestroy();
    }
}
