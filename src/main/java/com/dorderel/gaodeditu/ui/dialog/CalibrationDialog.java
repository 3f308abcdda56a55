/*
 * Full-screen dialog that shows the calibration instructions, parsed from an HTML string resource,
 * with a close icon that dismisses it.
 */
package com.dorderel.gaodeditu.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseDialog;

public class CalibrationDialog extends BaseDialog {


    @BindView(R.id.tv_calibration_text)
    TextView tvCalibrationText;

    public CalibrationDialog(Context mContext) {
        super(mContext, R.layout.dialog_calibration, R.style.DialogFullscreen);
        // Html.fromHtml turns the markup in the string resource into styled text; the view can be
        // used here only because the base constructor has already inflated and bound the layout.
        tvCalibrationText.setText(Html.fromHtml(mContext.getString(R.string.dialog_calibration_text_str)));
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
