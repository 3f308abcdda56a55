/*
 * Loads one track's detail from the server and gives it to the view after turning each fcw2
 * event's URL list into EventFileBean entries. getTrackDetailInfo runs the model request on an IO
 * thread and delivers it on the main thread. The request is tied to the view's lifecycle, and its
 * outcome goes to the getTrackListCallback field. That callback maps error codes to messages,
 * fills in the file lists in place on the response, and then passes the same object on to the
 * view.
 */
package com.dorderel.gaodeditu.mvp.presenter;

import android.app.Activity;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BasePresenter;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.EventFileBean;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.TrackDetail;
import com.dorderel.gaodeditu.data.entity.TrackEvent;
import com.dorderel.gaodeditu.mvp.model.TrackModel;
import com.dorderel.gaodeditu.mvp.model.TrackModelImpl;
import com.dorderel.gaodeditu.mvp.view.ITrackDetailView;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.http.retrofit.HttpCallback;
import com.dorderel.mvpframe.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹详情 Presenter
 */

public class TrackDetailPresenter extends BasePresenter<ITrackDetailView> {


    /**
     * Created once in the constructor and reused for every detail request.
     */
    private TrackModel mTrackDetailModel;

    public TrackDetailPresenter(Activity context) {
        super(context);
        mTrackDetailModel = new TrackModelImpl();
    }

    /**
     * 获取轨迹详情
     */
    public void getTrackDetailInfo(Long tid) {

        // The tid is passed to the model unchanged. The outcome reaches the view only through
        // getTrackListCallback, which buildObserver pairs with a fresh HttpResult.
        mTrackDetailModel.getTrackDetailInfo(tid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtils.<HttpResult<TrackDetail>>bindToLifecycle(mView))
                .subscribe(buildObserver(new HttpResult<TrackDetail>(), getTrackListCallback));
    }

    /**
     * Its onSubscribe and onComplete are empty, so no progress indicator is shown or hidden for
     * the detail request.
     */
    HttpCallback getTrackListCallback = new HttpCallback<TrackDetail>() {

        @Override
        public void onSubscribe(Object o) {

        }

        @Override
        public void onError(Throwable e) {
            mView.showError(e.getMessage());
        }

        @Override
        public void onFailed(HttpResult httpResult) {
            // Code 1014 shows an empty message, and 2004 and 3001 map to their own string
            // resources. Any other code, including a null one, falls back to the generic
            // request-error tip.
            if ("1014".equals(httpResult.getErrorCode())) {
                mView.showError("");
            } else if ("2004".equals(httpResult.getErrorCode())) {
                mView.showError(mContext.getString(R.string.tip_device_bind));
            } else if ("3001".equals(httpResult.getErrorCode())) {
                mView.showError(mContext.getString(R.string.tip_no_data));
            } else {
                mView.showError(mContext.getString(R.string.tip_request_error));
            }
        }

        @Override
        public void onResponse(TrackDetail response) {
            // A null response skips all event processing, but it is still passed to the view
            // below.
            if (response != null) {
                List<TrackEvent> mFcw2List = response.getTravelAdas().getFcw2List();
                if (mFcw2List != null && mFcw2List.size() > 0) {
                    // When no global device is set, a blank Device is used so the car-number
                    // lookup has an object to read from.
                    Device device = Global.getDevice();
                    if (device == null) {
                        device = new Device();
                    }
                    for (TrackEvent positon : mFcw2List) {
                        // A new list is built for each event, so every event in the fcw2 list ends
                        // up with a list, even an empty one when it has no URLs.
                        List<EventFileBean> eventFiles = new ArrayList<>();
                        List<String> urls = positon.getUrls();
                        if (urls != null && urls.size() > 0) {
                            for (String url : urls) {
                                EventFileBean eventFileBean = new EventFileBean();
                                eventFileBean.setCarNum(device.getCarNum());
                                int start = url.lastIndexOf("/");
                                int end = url.lastIndexOf(".");
                                if (start < end) {
                                    String fileName = url.substring(start + 1, end);
                                    eventFileBean.setFileUrl(url);
                                    // The check looks at the whole URL. Any image type gets a
                                    // ".jpg" name and type 0, so "x.png" is named "x.jpg", and
                                    // ".mp4" gets type 1. Other URLs are still added, with no file
                                    // name or type set.
                                    if (url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png")) {
                                        fileName += ".jpg";
                                        eventFileBean.setFileName(fileName);
                                        eventFileBean.setFileType(0);
                                    } else if (url.contains(".mp4")) {
                                        fileName += ".mp4";
                                        eventFileBean.setFileName(fileName);
                                        eventFileBean.setFileType(1);
                                    }
                                    // Each entry copies the parent event's position as strings and
                                    // its time as a Long, so every file of one event shares the
                                    // same place and time.
                                    eventFileBean.setLatitude(String.valueOf(positon.getLatitude()));
                                    eventFileBean.setLongitude(String.valueOf(positon.getLongitude()));
                                    eventFileBean.setDateTime(Long.valueOf(positon.getTime()));
                                    eventFiles.add(eventFileBean);
                                }
                            }
                        }
                        // The list replaces the event's event files even when it is empty.
                        positon.setEventFiles(eventFiles);
                    }
                }
            }
            // The view gets the same response object, now holding the built event files, or null.
            mView.setTrackDetailInfo(response);
        }

        @Override
        public void onComplete() {

        }
    };
}
