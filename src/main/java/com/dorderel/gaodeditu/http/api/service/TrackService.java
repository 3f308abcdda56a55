package com.dorderel.gaodeditu.http.api.service;

import com.dorderel.gaodeditu.data.bean.TrackListBean;
import com.dorderel.gaodeditu.data.entity.TrackDetail;
import com.dorderel.gaodeditu.http.api.Api;
import com.dorderel.mvpframe.data.bean.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Describe:行程相关接口
 **/

public interface TrackService {
    /**
     * 获取行程记录列表
     *
     * @param page 当前页数
     * @param pageCount 数量
     * @return 相应封装数据
     */
    @FormUrlEncoded
    @POST(Api.TRACK_LIST)
    Observable<HttpResult<TrackListBean>> getTrackList(@Field("curPage") Integer page, @Field("pageSize") Integer pageCount );

    /**
     * 获取行程详细信息
     *
     *@param travelId 行程记录Id
     * @return 行程详细信息
     */
    @FormUrlEncoded
    @POST(Api.TRACK_DETAIL)
    Observable<HttpResult<TrackDetail>> getTrackDetailInfo(@Field("travelId") Long travelId);

    /**
     * 删除行程记录
     *
     * @param travelId 行程记录Id
     * @return 请求结果
     */
    @FormUrlEncoded
    @POST(Api.TRACK_DELETE)
    Observable<HttpResult<String>> deleteTrackInfo(@Field("travelId") String travelId);
}
