/*
 * Confirm/cancel tip dialog: the caller passes a message and a callback, and the message goes into
 * the title view. Either button closes the dialog, and only the confirm button runs the callback
 * first.
 */
package com.dorderel.gaodeditu.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseDialog;

public class CommonTipDialog extends BaseDialog {


    @BindView(R.id.tv_dialog_title)
    TextView tvMessage;

    /**
     * Stays null when the dialog is built through either of the first two constructors, so confirm
     * then only dismisses.
     */
    private CommonTipDialogCallback callback;

    protected CommonTipDialog(Context mContext) {
        super(mContext, R.layout.dialog_common_tip);
    }

    public CommonTipDialog(Context mContext, int style) {
        super(mContext, R.layout.dialog_common_tip, style);
    }

    public CommonTipDialog(Context mContext, String tipText, CommonTipDialogCallback callback) {
        super(mContext, R.layout.dialog_common_tip, R.style.DialogFullscreen);
        this.callback = callback;
        tvMessage.setText(tipText);
    }

    @OnClick({R.id.tv_dialog_cancel, R.id.tv_dialog_sure})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_sure:
                if (callback != null)
                    callback.onComfirm();
                break;
        }
        // Sits after the switch so that both cancel and confirm close the dialog.
        dismissDialog();
    }


    /**
     * The single hook the owner implements; it runs inside the click handler, before the dialog is
     * dismissed.
     */
    public interface CommonTipDialogCallback {
        void onComfirm();
    }
}
