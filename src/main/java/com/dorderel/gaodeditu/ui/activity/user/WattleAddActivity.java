/*
 * Edits one account name and returns it to the caller. init pre-fills the field from the current
 * user's extended info and hands the field, the txt_limit view and 20 to WordLimit. When the
 * toolbar's right button is tapped, the trimmed text goes back under the "wattle" extra with
 * RESULT_OK. Empty input shows a toast and keeps the screen open.
 */
package com.dorderel.gaodeditu.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.User;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.WordLimit;
import com.dorderel.mvpframe.mvp.BasePresenter;
import com.dorderel.mvpframe.utils.T;

public class WattleAddActivity extends BaseActivity {

    @BindView(R.id.edit_account)
    EditText etAccountName;
    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.txt_limit)
    TextView txt_limit;

    private String name;


    @Override
    protected int setLayoutResource() {
        return R.layout.activity_wattle_account;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        // Both Global.getUser() and getUserInfoExtend() may be null, so each is checked before the
        // stored value is read.
        User user = Global.getUser();


        WordLimit.setLimit(txt_limit, etAccountName, 20);

        if (user != null && user.getUserInfoExtend() != null) {
            String strAli = user.getUserInfoExtend().getAlipay();
            if (!StringUtils.isNullOrEmpty(strAli)) {
                etAccountName.setText(user.getUserInfoExtend().getAlipay());
                // Moves the cursor to the end of the pre-filled text so typing appends to it.
                etAccountName.setSelection(user.getUserInfoExtend().getAlipay().length());
            }
        }

        toolBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so "   " becomes "" and
                // shows the tip_input_empty toast.
                name = etAccountName.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(name)) {
                    T.showShort(mContext, getString(R.string.tip_input_empty));
                } else {
                    // The launching intent is reused as the result. The "wattle" key must match
                    // the one WalletActivity reads in onActivityResult.
                    Intent intent = getIntent();
                    intent.putExtra("wattle", name);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }
}
