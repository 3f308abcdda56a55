/*
 * Fetches score statistics for a date and shows them in the IScoreView, with a progress indicator
 * while the request runs. getScoreStatistics runs the model call on the io scheduler, delivers on
 * the main thread, composes it with RxUtils.bindToLifecycle(mView), and reports through
 * getScoreStatisticsCallback.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.content.Context;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.data.bean.ScoreBean;
import com.dorderel.gaodeditu.mvp.model.ScoreModel;
import com.dorderel.gaodeditu.mvp.model.ScoreModelImpl;
import com.dorderel.gaodeditu.mvp.view.IScoreView;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;
import com.dorderel.mvpframe.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ScorePresenter extends BasePresenter<IScoreView> {


    HttpCallback getScoreStatisticsCallback = new HttpCallback<ScoreBean>() {

        @Override
        public void onSubscribe(Object d) {
            mView.showProgress();
        }

        @Override
        public void onComplete() {
            mView.dissProgress();
        }

        @Override
        public void onError(Throwable ex) {
            // Errors hide the progress indicator themselves before showing the message.
            mView.dissProgress();
            mView.showError(ex.getMessage());
        }

        @Override
        public void onFailed(HttpResult response) {
            if (response != null) {
                // Code 1014 shows an empty message, 3000 a no-device tip, and any other code a
                // general failure tip. A null response shows nothing.
                if ("1014".equals(response.getErrorCode())) {
                    mView.showError("");
                } else if ("3000".equals(response.getErrorCode())) {
                    mView.showError(mContext.getString(R.string.tip_no_device));
                } else {
                    mView.showError(mContext.getString(R.string.tip_score_get_failed));
                }

            }
        }

        @Override
        public void onResponse(ScoreBean scoreBean) {
            mView.setScore(scoreBean);
        }
    };

    ScoreModel  scoreModel;

    /**
     * @param context activity
     */
    public ScorePresenter(Context context) {
        super(context);
        // The model is created once and reused for every date requested.
        scoreModel=new ScoreModelImpl();
    }


    /**
     * 获取分数统计信息
     * **/
    public  void getScoreStatistics(String date){
        scoreModel.getScoreStatistics(date).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<ScoreBean>(),getScoreStatisticsCallback));
    }


}
