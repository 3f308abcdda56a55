/*
 * Shows an account area with an add button; the button opens WattleAddActivity for a result. When
 * that screen returns a non-empty name under the "wattle" extra, the name goes into the card text,
 * the add button is hidden and the card is shown.
 */
package com.dorderel.gaodeditu.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.dorderel.mvpframe.utils.L;

/**
 * desc:WalletActivity .wattle account
 */

public class WalletActivity extends BaseActivity {

    @BindView(R.id.cv_account_info)
    CardView cvAccountInfo;
    @BindView(R.id.btn_add_alipay)
    Button btnAccountAdd;
    @BindView(R.id.tv_account_name)
    TextView tvAccountName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_wallet;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {

    }


    @OnClick({R.id.btn_add_alipay})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_alipay:
                addAlipay();
                break;
        }
    }

    private void addAlipay() {
        Intent intent = new Intent(mContext, WattleAddActivity.class);
        // 1015 is the request code that onActivityResult checks, so both places must change
        // together.
        startActivityForResult(intent, 1015);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data means no intent came back, so nothing changes. resultCode is not checked, so
        // any returned intent with the name is accepted.
        if (requestCode == 1015 && data != null) {
            try {
                String strName = data.getStringExtra("wattle");
                // A null or empty name leaves the views as they were; only a real name swaps the
                // add button for the card.
                if (!StringUtils.isNullOrEmpty(strName)) {
                    tvAccountName.setText(strName);
                    btnAccountAdd.setVisibility(View.GONE);
                    cvAccountInfo.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Failures are only logged under activityName; the user sees nothing.
                L.e(activityName, e.getMessage());
            }

        }
    }

}
