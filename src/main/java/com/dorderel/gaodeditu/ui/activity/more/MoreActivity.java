/*
 * Screen showing the app version, plus a row that asks VersionUpdatePresenter for an update check
 * and a box whose text is sent through FeedbackPresenter. The activity is the view of both
 * presenters. The base class holds the version presenter as mPresenter, while the feedback
 * presenter is created, attached and destroyed here by hand. Both presenters report through the
 * same progress and error callbacks, and each has its own showResult overload.
 */
package com.dorderel.gaodeditu.ui.activity.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.VersionUpdateBean;
import com.dorderel.gaodeditu.mvp.presenter.FeedbackPresenter;
import com.dorderel.gaodeditu.mvp.presenter.VersionUpdatePresenter;
import com.dorderel.gaodeditu.mvp.view.IFeedbackView;
import com.dorderel.gaodeditu.mvp.view.IVersionUpdateView;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.utils.T;

/**
 * 设置/关于：当前版本、手动检查更新和意见反馈
 */
public class MoreActivity extends BaseActivity<VersionUpdatePresenter> implements IVersionUpdateView, IFeedbackView {
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.et_feedback)
    EditText etFeedback;

    private FeedbackPresenter feedbackPresenter;

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_more;
    }

    @Override
    protected VersionUpdatePresenter initPresenter() {
        return new VersionUpdatePresenter(this);
    }

    @Override
    protected void init() {
        tvVersionName.setText(Utils.getVersionName(mContext));
        // 意见反馈用第二个presenter，与版本更新共用本页面作为view
        feedbackPresenter = new FeedbackPresenter(this);
        // The presenter is created and attached in init, so it exists before any click can reach
        // commitFeedback. onDestroy below releases it after super.onDestroy().
        feedbackPresenter.onCreate();
        feedbackPresenter.onAttach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        feedbackPresenter.onDestroy();
    }

    @OnClick({R.id.ll_version_update, R.id.btn_feedback})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_version_update: // 检查更新
                mPresenter.update();
                break;
            case R.id.btn_feedback: // 提交反馈
                // Trimming first means input of only spaces counts as empty and gets the input
                // prompt instead of being sent.
                String feedback = etFeedback.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(feedback)) {
                    T.showShort(mContext, R.string.input_feedback);
                } else {
                    // The feedback is sent together with the user name held in Global.
                    feedbackPresenter.commitFeedback(feedback, Global.getUserName());
                }
                break;
        }
    }

    @Override
    public void showProgressBar() {
        showProgressDialog(R.string.tip_loading);
    }

    @Override
    public void dissProgressBar() {
        dissProgressDialog();
    }

    @Override
    public void showResult(final VersionUpdateBean response) {
        // "1"提示升级、"2"强制升级都给出下载地址；"0"即已是最新版本
        if ("1".equals(response.getUpdateWay()) || "2".equals(response.getUpdateWay())) {
            // Any other updateWay, including null, falls through to the no-update toast. Putting
            // the literal first means equals never throws on null.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.title_update)
                    .setMessage(response.getUpdateContent())
                    .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The update address is opened with ACTION_VIEW, so whatever app
                            // handles that URL does the download.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getUpdateUrl())));
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else {
            T.showShort(mContext, R.string.tip_no_update);
        }
    }

    @Override
    public void showResult() {
        // The no-argument result comes from the feedback presenter: a successful submit clears the
        // input box.
        etFeedback.setText("");
    }

    @Override
    public void showError(String errorMsg) {
        // This callback is shared by both presenters; a null or empty message shows nothing.
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
    }
}
