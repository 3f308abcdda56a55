/*
 * Implements TrackModel by forwarding to a TrackService created per instance through
 * RetrofitBuild.getInstance().create(...), returning each Observable without subscribing.
 */
package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.bean.TrackListBean;
import com.dorderel.gaodeditu.data.entity.TrackDetail;
import com.dorderel.gaodeditu.http.RetrofitBuild;
import com.dorderel.gaodeditu.http.api.service.TrackService;
import com.dorderel.mvpframe.data.bean.HttpResult;

import io.reactivex.Observable;

public class TrackModelImpl implements TrackModel {

    private TrackService trackService = RetrofitBuild.getInstance().create(TrackService.class);

    @Override
    public Observable<HttpResult<TrackListBean>> getTrackList(Integer curPageIndex, Integer pageCount) {
        // Page index and page count go through as boxed Integers; unlike the report model, no
        // conversion from page to offset happens here.
        return trackService.getTrackList(curPageIndex, pageCount);
    }

    @Override
    public Observable<HttpResult<String>> deleteTrack(String tid) {
        // deleteTrack reaches the service method named deleteTrackInfo.
        return trackService.deleteTrackInfo(tid);
    }

    @Override
    public Observable<HttpResult<TrackDetail>> getTrackDetailInfo(Long tid) {
        return trackService.getTrackDetailInfo(tid);
    }
}
