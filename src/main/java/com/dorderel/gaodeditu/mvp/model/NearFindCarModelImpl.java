/*
 * Forwards the position request to a FindCarService created per instance through
 * RetrofitBuild.getInstance().create(...); the identifier passes through unchanged.
 */
package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.entity.Position;
import com.dorderel.gaodeditu.http.RetrofitBuild;
import com.dorderel.gaodeditu.http.api.service.FindCarService;
import com.dorderel.mvpframe.data.bean.HttpResult;

import io.reactivex.Observable;

public class NearFindCarModelImpl implements NearFindCarModel{

    FindCarService findCarService = RetrofitBuild.getInstance().create(FindCarService.class);

    @Override
    public Observable<HttpResult<Position>> getCarLatLng(String _did) {
        // Returns the service's Observable without subscribing, so request timing is not decided
        // here.
        return findCarService.getCarLatLng(_did);
    }
}
