/*
 * Lets the user type an 18-character identity number, prefilled from the current user's extended
 * info, and returns it to the caller. On a valid entry the right toolbar button puts the text into
 * the launching intent as "id_card", sets RESULT_OK and finishes; otherwise a short message
 * explains the problem and the screen stays open.
 */
package com.dorderel.gaodeditu.ui.activity.user;

import android.app.Activity;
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
import com.dorderel.gaodeditu.utils.EditTextUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.WordLimit;
import com.dorderel.mvpframe.mvp.BasePresenter;
import com.dorderel.mvpframe.utils.T;

/**
 * 实名认证界面
 */
public class IDCardAddActivity extends BaseActivity {

    /**
     * Holds the last trimmed entry read by the toolbar button.
     */
    private String name;
    @BindView(R.id.toolbar)
    ToolBarView toolBarView;

    @BindView(R.id.edit_account)
    EditText etIDCardName;

    @BindView(R.id.txt_limit)
    TextView txt_limit;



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
        // Uses the bound views, so it must run after binding has filled them.
        toolBarView.setTitle(getString(R.string.title_identification));
        etIDCardName.setHint(getString(R.string.hint_identification));

        //输入最多18位
        WordLimit.setLimit(txt_limit, etIDCardName, 18);
        User u = Global.getUser();
        // The user and its extended info are both checked, so either one missing leaves the field
        // empty.
        if (u != null && u.getUserInfoExtend() != null){
            String strID = u.getUserInfoExtend().getIdNumber();
            if (!StringUtils.isNullOrEmpty(strID)){
                etIDCardName.setText(u.getUserInfoExtend().getIdNumber());
                // Places the cursor after the prefilled text.
                etIDCardName.setSelection(u.getUserInfoExtend().getIdNumber().length());
            }
        }
        EditTextUtil.allowOnlyLettersAndDigits(etIDCardName);
        toolBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name = etIDCardName.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(name)) {
                    T.showShort(mContext, getString(R.string.tip_input_empty));
                } else if (name.length() != 18){
                    T.showShort(mContext, getString(R.string.tip_identification_error));
                } else {
                    // The launching intent is reused to carry the result, so its existing extras
                    // go back to the caller too.
                    Intent intent = getIntent();
                    intent.putExtra("id_card", name);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
