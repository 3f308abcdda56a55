/*
 * Change-password form: the button checks only the new password's length locally and otherwise
 * sends the old, new and confirmation values to the presenter. A progress dialog is shown while
 * the request runs, success closes the screen, and a non-empty error message goes to T.showShort.
 */
package com.dorderel.gaodeditu.ui.activity.account;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.mvp.presenter.ChangePwdPresenter;
import com.dorderel.gaodeditu.mvp.view.IChangePwdView;
import com.dorderel.gaodeditu.ui.view.ClearableEditText;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.utils.T;

/**
 * 修改密码：新密码须 6-15 位，旧密码和两次新密码是否一致由服务器校验（短信注册的账号还没有旧密码，可以留空）
 */
public class ChangePwdActivity extends BaseActivity<ChangePwdPresenter> implements IChangePwdView {
    @BindView(R.id.et_old_pwd)
    ClearableEditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    ClearableEditText etNewPwd;
    @BindView(R.id.et_confirm_pwd)
    ClearableEditText etConfirmPwd;

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected ChangePwdPresenter initPresenter() {
        return new ChangePwdPresenter(this);
    }

    @OnClick(R.id.btn_change_pwd)
    void onClick(View view) {
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        String confirmPwd = etConfirmPwd.getText().toString();
        // 新密码 6-15 位，与注册相同
        if (newPwd.length() < 6 || newPwd.length() > 15) {
            T.showShort(mContext, getString(R.string.tip_input_six_to_new_pwd));
        } else {
            // Neither oldPwd nor confirmPwd is checked here, not even for being empty.
            mPresenter.userChangePwd(oldPwd, newPwd, confirmPwd);
        }
    }

    @Override
    public void showProgressBar() {
        showProgressDialog(R.string.change_ing);
    }

    @Override
    public void dissProgressBar() {
        dissProgressDialog();
    }

    @Override
    public void showResult(String result) {
        // The result text is not shown.
        finish();
    }

    @Override
    public void showError(String errorMsg) {
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
    }
}
