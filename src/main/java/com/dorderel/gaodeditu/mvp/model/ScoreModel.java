/*
 * Declares the single weekly statistics request: a week string goes out and a ScoreBean comes back
 * wrapped in HttpResult.
 */
package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.bean.ScoreBean;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.mvp.IBaseModel;

import io.reactivex.Observable;

public interface ScoreModel extends IBaseModel{
    /**
     * 请求指定周的总车数
     * @param week
     * @return
     */
    Observable<HttpResult<ScoreBean>> getScoreStatistics(String week);
}
