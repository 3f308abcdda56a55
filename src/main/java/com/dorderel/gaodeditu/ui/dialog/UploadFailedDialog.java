/*
 * Tells the user an upload failed and offers cancel or network settings, with either choice
 * closing the dialog.
 */
package com.dorderel.gaodeditu.ui.dialog;

import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseDialog;
import com.dorderel.gaodeditu.utils.NetUtil;

public class UploadFailedDialog extends BaseDialog {
    private Context mContext;

    @OnClick({ R.id.btn_cancel, R.id.btn_open_wifi })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:       //取消
                dismissDialog();
                break;
            case R.id.btn_open_wifi:       //打开网络设置
                // NetUtil.openSetting receives the constructor's context, so the settings screen
                // is started from it before the dialog closes.
                NetUtil.openSetting(mContext);
                dismissDialog();
                break;
        }
    }

    public UploadFailedDialog(Context context) {
        super(context, R.layout.dialog_upload_failed, R.style.DialogFullscreen);
        mContext = context;
    }
}
