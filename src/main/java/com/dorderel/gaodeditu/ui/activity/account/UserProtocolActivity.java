/*
 * Shows the user agreement: init asks UserProtocolPresenter for the text, and showResult puts any
 * non-null result into tvProtocolContent.
 */
package com.dorderel.gaodeditu.ui.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.mvp.presenter.UserProtocolPresenter;
import com.dorderel.gaodeditu.mvp.view.IUserProtocolView;

/**
 * 用户协议界面
 */
public class UserProtocolActivity extends BaseActivity<UserProtocolPresenter> implements IUserProtocolView {
    @BindView(R.id.tv_protocol_content)
    TextView tvProtocolContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_user_protocol;
    }

    @Override
    protected UserProtocolPresenter initPresenter() {
        // The presenter gets this activity as its IUserProtocolView, so its results arrive in
        // showResult.
        return new UserProtocolPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        mPresenter.getUserProtocol();
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showResult(String result) {
        // A null result leaves the current text in place, but an empty string replaces it.
        if (result != null) {
            tvProtocolContent.setText(result);
        }
    }
}
