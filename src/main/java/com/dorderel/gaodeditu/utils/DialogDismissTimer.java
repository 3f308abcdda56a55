package com.dorderel.gaodeditu.utils;

import android.app.Activity;
import android.os.CountDownTimer;

import com.dorderel.gaodeditu.R;
import com.dorderel.mvpframe.ui.view.CustomDialog;
import com.dorderel.mvpframe.utils.T;

/**
 * 延迟关闭弹窗定时开关
 */

public class DialogDismissTimer extends CountDownTimer {

    private Activity mActivity;
    private CustomDialog.Builder progressBuilder;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public DialogDismissTimer(Activity activity, long millisInFuture, long countDownInterval, CustomDialog.Builder builder) {
        super(millisInFuture, countDownInterval);
        this.mActivity = activity;
        this.progressBuilder = builder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // If the dialog was already closed before time ran out, this does nothing and shows no
        // timeout toast.
        if (progressBuilder != null && progressBuilder.isShow) {
            progressBuilder.dismiss();
            T.showShort(mActivity, R.string.tip_request_timeout);
        }
    }
}
