/*
 * Offers to cancel or to open the phone dialer with the hotline number from resources; either
 * button closes the dialog.
 */
package com.dorderel.gaodeditu.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseDialog;

public class NotConnectNetDialog extends BaseDialog {
    private Context mContext;

    @OnClick({ R.id.btn_cancel, R.id.btn_call_hotline })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:       //取消
                dismissDialog();
                break;
            case R.id.btn_call_hotline:       //拨打客服热线
                // ACTION_DIAL only fills in the number in the dialer, so no call permission is
                // needed; the string resource must parse as a URI the dialer accepts, such as a
                // tel: URI.
                Intent intent1 = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(mContext.getString(R.string.dialog_consumer_hotline)));
                mContext.startActivity(intent1);
                dismissDialog();
                break;
        }
    }

    public NotConnectNetDialog(Context context) {
        super(context, R.layout.dialog_connect_error, R.style.DialogFullscreen);
        mContext = context;
    }
}
