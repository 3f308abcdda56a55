/*
 * Forwards the weekly statistics request to a ScoreService created per instance through
 * RetrofitBuild.getInstance().create(...), passing the week string unchanged and returning the
 * service's Observable as is.
 */
package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.bean.ScoreBean;
import com.dorderel.gaodeditu.http.RetrofitBuild;
import com.dorderel.gaodeditu.http.api.service.ScoreService;
import com.dorderel.mvpframe.data.bean.HttpResult;

import io.reactivex.Observable;

public class ScoreModelImpl implements ScoreModel{


    private ScoreService scoreService = RetrofitBuild.getInstance().create(ScoreService.class);

    @Override
    public Observable<HttpResult<ScoreBean>> getScoreStatistics(String week) {
        return scoreService.getScoreStatistics(week);
    }
}
