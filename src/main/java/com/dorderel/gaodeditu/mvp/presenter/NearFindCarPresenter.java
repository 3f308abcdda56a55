/*
 * Asks `NearFindCarModel` for a car's position by serial number and passes it to the view as a
 * `Position`. Server failure codes are mapped to localized tip strings, and transport errors show
 * the raw exception message.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.content.Context;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.data.entity.Position;
import com.dorderel.gaodeditu.mvp.model.NearFindCarModel;
import com.dorderel.gaodeditu.mvp.model.NearFindCarModelImpl;
import com.dorderel.gaodeditu.mvp.view.INearFindCarView;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NearFindCarPresenter extends BasePresenter<INearFindCarView> {

    NearFindCarModel nearFindCarModel;

    public NearFindCarPresenter(Context context) {
        super(context);
        nearFindCarModel = new NearFindCarModelImpl();
    }


    HttpCallback getCarLatLngCallback = new HttpCallback<Position>() {
        @Override
        public void onSubscribe(Object d) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
        }

        @Override
        public void onFailed(HttpResult result) {
            // Calling `equals` on the literal means a null error code raises nothing and falls
            // through to the generic failure tip. "3020" shows an empty message, and "4002" shows
            // the no-SIM tip.
            if ("3020".equals(result.getErrorCode())) {
                mView.showError("");
            } else if ("4002".equals(result.getErrorCode())) {
                mView.showError(mContext.getString(R.string.tip_no_sim));
            } else if ("4001".equals(result.getErrorCode())) {//定位请求异常(获取车辆定位异常)
                mView.showError(mContext.getString(R.string.tip_getup_error));
            } else if ("4004".equals(result.getErrorCode())) {//定位请求超时(获取车辆定位超时)
                mView.showError(mContext.getString(R.string.tip_getup_outtime));
            } else {
                mView.showError(mContext.getString(R.string.tip_latlng_get_failed));
            }
        }

        @Override
        public void onResponse(Position response) {
            // The position is passed on without a null check.
            mView.showLatLng(response);
        }
    };

    /**
     * No lifecycle binding is composed here, so the reply reaches `mView` even after the view is
     * gone.
     */
    public void getCarLatLng(String serNum) {
        nearFindCarModel.getCarLatLng(serNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(buildObserver(new HttpResult<>(), getCarLatLngCallback));
    }
}
