/*
 * Sends feedback text and a contact number through MainModel and reports the outcome to the
 * IFeedbackView. The request runs on the io scheduler with results on the main thread.
 * feedbackCallback shows a progress bar on subscribe and hides it on completion or error. It turns
 * a server error code into a message and, on success, tells the view and shows a success text.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.app.Activity;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.mvp.model.MainModel;
import com.dorderel.gaodeditu.mvp.model.MainModelImpl;
import com.dorderel.gaodeditu.mvp.view.IFeedbackView;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;
import com.dorderel.mvpframe.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Description: 意见反馈
 */

public class FeedbackPresenter extends BasePresenter<IFeedbackView> {

    /**
     * Created once in the constructor as MainModelImpl.
     */
    private MainModel mainModel;

    public FeedbackPresenter(Activity context) {
        super(context);
        mainModel = new MainModelImpl();
    }

    /**
     * 提交意见
     * @param feedback 意见内容
     * @param phoneNum 联系电话
     */
    public void commitFeedback(String feedback, String phoneNum) {
        mainModel.commitFeedback(feedback, phoneNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<String>(), feedbackCallback));
    }

    HttpCallback<String> feedbackCallback = new HttpCallback<String>() {

        @Override
        public void onSubscribe(Object o) {
            mView.showProgressBar();
        }

        @Override
        public void onComplete() {
            mView.dissProgressBar();
        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
            mView.dissProgressBar();
        }

        @Override
        public void onFailed(HttpResult e) {
            // Error code 1014 gives showError an empty message, 9001 gives the service-error text,
            // and any other code gives the generic request-error text.
            if("1014".equals(e.getErrorCode())){
                mView.showError("");
            }else if("9001".equals(e.getErrorCode())){
                mView.showError(mContext.getString(R.string.tip_service_error));
            }else{
                mView.showError(mContext.getString(R.string.tip_request_error));
            }
        }

        @Override
        public void onResponse(String feedbackBean) {
            // On success the view is told first, then the submit-success text is shown through the
            // same showError channel.
            mView.showResult();
            mView.showError(mContext.getString(R.string.tip_submit_success));
        }
    };

}
