/*
 * Collects a verification code in a fullscreen dialog and reports the outcome to a callback. A
 * completed code goes to onVerifyCode and closes the dialog, while the close icon and the back key
 * both report onCancel.
 */
package com.dorderel.gaodeditu.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseDialog;
import com.dorderel.gaodeditu.ui.view.VerificationCodeView;

public class VerifyCodeDialog extends BaseDialog {
    @BindView(R.id.vc_view)
    VerificationCodeView vcView;
    @BindView(R.id.tv_verify_tip)
    TextView tvVerifyTip;
    /**
     * Set only by the public constructor, and every callback path below depends on it.
     */
    VerifyCodeDialogCallback callback;

    @OnClick({R.id.iv_dialog_dismiss})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dialog_dismiss:       //关闭
                // onCancel is reported before the dialog closes.
                callback.onCancel();
                dismissDialog();
                break;
        }
    }

    protected VerifyCodeDialog(Context context) {
        super(context, R.layout.dialog_verify_code);
    }

    public VerifyCodeDialog(Context context, boolean isVisible,  VerifyCodeDialogCallback callback) {
        super(context, R.layout.dialog_verify_code, R.style.DialogFullscreen);
        this.callback = callback;
        vcView.setOnCompleteListener(new VerificationCodeView.Listener() {
            @Override
            public void onComplete(String content) {
                callback.onVerifyCode(content);
                dismissDialog();
            }
        });
        // isVisible only toggles the tip text; the code view is shown either way.
        if(isVisible){
            tvVerifyTip.setVisibility(View.VISIBLE);
        }else{
            tvVerifyTip.setVisibility(View.GONE);
        }
        // Back calls onCancel here without calling dismissDialog.
        setOnBackPressCallback(new OnBackPressCallback() {
            @Override
            public void onBack() {
                callback.onCancel();
            }
        });
    }

    public interface VerifyCodeDialogCallback {
        void onVerifyCode(String content);
        void onCancel();
    }
}
