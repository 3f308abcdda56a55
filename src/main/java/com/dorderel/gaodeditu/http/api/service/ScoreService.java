package com.dorderel.gaodeditu.http.api.service;

import com.dorderel.gaodeditu.data.bean.ScoreBean;
import com.dorderel.gaodeditu.http.api.Api;
import com.dorderel.mvpframe.data.bean.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Describe:首页驾驶行为统计相关接口
 **/

public interface ScoreService {
    /**
     * 获取驾驶行为统计数据
     *
     * @return 相应封装数据
     */
    @FormUrlEncoded
    @POST(Api.SCORE_STATISTICS)
    Observable<HttpResult<ScoreBean>> getScoreStatistics(@Field("date") String getDate);
}
