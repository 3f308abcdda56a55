/*
 * Drives a TextView used as a button during a countdown. Each tick disables it and shows the
 * remaining seconds, and the finish re-enables it with the retry text. start() must be called to
 * begin.
 */
package com.dorderel.gaodeditu.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复
 */
public class VerificationCodeTimer extends CountDownTimer {

    private Activity mActivity;
    private TextView mButton;

    public VerificationCodeTimer(Activity activity, long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.mActivity = activity;
        this.mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Remaining milliseconds are truncated to whole seconds, so 59999 ms shows 59.
        mButton.setText(mActivity.getString(R.string.code_countdown, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setText(R.string.code_get_again);
    }
}
