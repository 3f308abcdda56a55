/*
 * Shows whether an identity number has been entered: a tap on the add button opens
 * IDCardAddActivity for a result, and a returned non-empty "id_card" extra is shown in the info
 * card while the add button is hidden.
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
 * 实名认证界面
 */
public class IDCardActivity extends BaseActivity {

    /**
     * Fields are package-private so the binding class in this package can assign them.
     */
    @BindView(R.id.cv_id_info)
    CardView cvIDInfo;

    @BindView(R.id.tv_id_name)
    TextView tvIDName;

    @BindView(R.id.btn_add_id)
    Button btnIDAdd;

    @OnClick(R.id.btn_add_id)
    void onClick() {
        Intent intent = new Intent(mContext, IDCardAddActivity.class);
        // The request code 1016 must match the check in onActivityResult, or the returned number
        // is ignored.
        startActivityForResult(intent, 1016);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_idcard;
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Only a non-empty "id_card" extra hides the add button and shows
        // the info card.
        if (requestCode == 1016) {
            // Data is null when the add screen closes without setting a result, such as on back
            // press, so nothing changes.
            if (data == null) return;
            try {
                String strName = data.getStringExtra("id_card");
                if (!StringUtils.isNullOrEmpty(strName)) {
                    tvIDName.setText(strName);
                    btnIDAdd.setVisibility(View.GONE);
                    cvIDInfo.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any failure is logged under activityName and swallowed, leaving the card and
                // button as they were.
                L.e(activityName, e.getMessage());
            }
        }
    }

}
