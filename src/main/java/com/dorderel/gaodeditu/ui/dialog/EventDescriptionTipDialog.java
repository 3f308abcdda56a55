/*
 * Static tip dialog that inflates the event-description layout, sets no content of its own, and
 * closes when its dismiss icon is tapped.
 */
package com.dorderel.gaodeditu.ui.dialog;

import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseDialog;

public class EventDescriptionTipDialog extends BaseDialog {
    /**
     * Uses the two-argument base constructor, unlike the public one, which forwards a style given
     * by the caller.
     */
    protected EventDescriptionTipDialog(Context mContext) {
        super(mContext, R.layout.dialog_event_description_tip);
    }

    public EventDescriptionTipDialog(Context mContext, int style) {
        super(mContext, R.layout.dialog_event_description_tip, style);
    }

    @OnClick({R.id.iv_dialog_dismiss})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dialog_dismiss:
                dismissDialog();
                break;
        }
    }
}
