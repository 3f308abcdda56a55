/*
 * Loads a device's reported-video list page by page and hands it to the IReportView. getReportList
 * runs on the io scheduler, delivers on the main thread and reports through getReportListCallback.
 * That callback gives each entry a local video path before showing the list.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.content.Context;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.data.bean.ReportBean;
import com.dorderel.gaodeditu.data.entity.ReportInfo;
import com.dorderel.gaodeditu.mvp.model.ReportModel;
import com.dorderel.gaodeditu.mvp.model.ReportModelImpl;
import com.dorderel.gaodeditu.mvp.view.IReportView;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;
import com.dorderel.mvpframe.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * <!-- 视频上报列表P层 -->
 */
public class ReportPresenter extends BasePresenter<IReportView> {

    HttpCallback getReportListCallback = new HttpCallback<ReportBean>() {

        @Override
        public void onSubscribe(Object d) {
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable ex) {
            mView.showError(ex.getMessage());
        }

        @Override
        public void onFailed(HttpResult response) {
            // Failed responses show the server's error message as it is.
            mView.showError(response.getErrorMsg());
        }

        @Override
        public void onResponse(ReportBean reportBean) {
            //获取到视频上报列表
            if (reportBean != null && reportBean.getIlrReportedinfos() != null) {
                // Each entry's path is built from its report time formatted as yyyy-MM-dd-HH-mm-ss
                // under DIR_VIDEO_REPORT. A report at 14:05:09 gives a name ending -14-05-09.mp4,
                // so entries reported in the same second map to the same file.
                for (ReportInfo reportInfo : reportBean.getIlrReportedinfos()) {
                    String ilrRptdate = TimeUtils.timeFormat(reportInfo.getIlrRptdate(), "yyyy-MM-dd-HH-mm-ss");
                    String reportVideoName =  MainApplication.DIR_VIDEO_REPORT + "/" + ilrRptdate + ".mp4";
                    reportInfo.setIlrRptvideoPath(reportVideoName);
                }
                mView.setReportList(reportBean.getIlrReportedinfos());
            } else {
                // A null bean or a null list shows an empty error message.
                mView.showError("");
            }

        }
    };

    ReportModel reportModel;
    /**
     * @param context activity
     */
    public ReportPresenter(Context context) {
        super(context);
        reportModel=new ReportModelImpl();
    }

    /**
     *
     * 获取上报列表
     *
     *
     * **/

    public void getReportList(String devSerNum, int pageno) {
        // pageno selects the page, and each page arrives as its own setReportList call.
        reportModel.getReportList(devSerNum,pageno).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<ReportBean>(),getReportListCallback));
    }

}
