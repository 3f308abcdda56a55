/*
 * Declares the track requests: a paged track list, deleting one track and fetching one track's
 * details.
 */
package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.bean.TrackListBean;
import com.dorderel.gaodeditu.data.entity.TrackDetail;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.mvp.IBaseModel;

import io.reactivex.Observable;

/**
 * The identifier types differ: deletion takes a String track id while the detail request takes a
 * Long, so callers holding one form must convert it.
 */
public interface TrackModel extends IBaseModel {

    /**
     * 获取轨迹列表
     *
     * @param curPageIndex
     * @param pageCount
     * @return
     */
    Observable<HttpResult<TrackListBean>> getTrackList(Integer curPageIndex, Integer pageCount);

    /**
     * 删除指定轨迹
     *
     * @param tid
     * @return
     */
    Observable<HttpResult<String>> deleteTrack(String tid);

    /**
     * 获取轨迹的详细信息
     *
     * @param tid
     * @return
     */
    Observable<HttpResult<TrackDetail>> getTrackDetailInfo(Long tid);

}
