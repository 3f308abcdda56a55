/*
 * Shows a fullscreen find-car tip with optional custom text, closed by the dismiss label.
 */
package com.dorderel.gaodeditu.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseDialog;
import com.dorderel.gaodeditu.utils.StringUtils;

public class FindCarTipDialog extends BaseDialog {
    @BindView(R.id.tv_dialog_dismiss)
    TextView tvDismiss;
    @BindView(R.id.tv_tip_content)
    TextView tvTipContent;

    /**
     * Only the dismiss label is wired, so the dialog has no other action.
     */
    @OnClick({R.id.tv_dialog_dismiss})
    void onClick(View view){
        switch (view.getId()){
            case R.id.tv_dialog_dismiss:       //关闭
                dismissDialog();
                break;
        }
    }

    public FindCarTipDialog(Context context) {
        super(context, R.layout.dialog_findcar_tip, R.style.DialogFullscreen);
    }

    /**
     * Sets the content only when tipContent is non-empty; null or empty input keeps the layout's
     * own text, as does the one-argument constructor.
     */
    public FindCarTipDialog(Context context, String tipContent) {
        super(context, R.layout.dialog_findcar_tip, R.style.DialogFullscreen);

        if(!StringUtils.isNullOrEmpty(tipContent)){
            tvTipContent.setText(tipContent);
        }
    }
}
