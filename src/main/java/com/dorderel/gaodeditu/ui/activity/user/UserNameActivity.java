/*
 * Edits the user's display name and returns it to the caller instead of saving it. It pre-fills
 * the current alias, limits input through WordLimit with a value of 20, and sends back the trimmed
 * name. UserInfoActivity receives it under request code 1004.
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
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.gaodeditu.utils.WordLimit;
import com.dorderel.mvpframe.mvp.BasePresenter;
import com.dorderel.mvpframe.utils.T;

/**
 * 用户名设置
 */
public class UserNameActivity extends BaseActivity {
    private String name;
    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.edit_name)
    EditText etUserName;
    @BindView(R.id.txt_limit)
    TextView txt_limit;//限制输入的文字
    private User user;

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_name;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; this screen only returns a result and makes no requests itself.
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void init() {
        user = Global.getUser();
        WordLimit.setLimit(txt_limit,etUserName,20);
        if(user != null){
            // Uses the same display rule as the profile screen, so the literal alias 用户名 is
            // pre-filled as "Anonymous" outside Chinese locales.
            if("用户名".equals(user.getAlias())){
                if (Utils.isChinese()) {
                    etUserName.setText(user.getAlias());
                } else {
                    etUserName.setText("Anonymous");
                }
            } else {
                etUserName.setText(user.getAlias());
            }
            // Puts the cursor after the pre-filled text so typing appends.
            etUserName.setSelection(etUserName.getText().length());
        }

        toolBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = etUserName.getText().toString().trim();
                // A blank or whitespace-only name shows a toast and keeps the screen open.
                if (StringUtils.isNullOrEmpty(name)) {
                    T.showShort(mContext, getString(R.string.nickname_empty));
                } else {
                    // Returns the launching intent with the trimmed name in the "name" extra and
                    // RESULT_OK, which UserInfoActivity reads in onActivityResult.
                    Intent i = getIntent();
                    i.putExtra("name", name);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });
    }
}
