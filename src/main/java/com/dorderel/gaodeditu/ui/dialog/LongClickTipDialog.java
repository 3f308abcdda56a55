/*
 * Shows the highlight-track layout as a dialog that is closed by tapping its acknowledge image.
 */
package com.dorderel.gaodeditu.ui.dialog;

import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseDialog;

public class LongClickTipDialog extends BaseDialog {

    @OnClick({ R.id.iv_know_highlight })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_know_highlight:       //关闭
                dismissDialog();
                break;
        }
    }

    public LongClickTipDialog(Context context) {
        super(context, R.layout.view_highlight_track, R.style.DialogFullscreen);
    }

    /**
     * Lets the caller choose the style; the one-argument constructor uses the fullscreen style.
     */
    public LongClickTipDialog(Context context, int dialogStyle) {
        super(context, R.layout.view_highlight_track, dialogStyle);
    }
}
