/*
 * Fetches a Position for one device by posting the did form field to NEAR_FIND_CAR. Since that is
 * an absolute URL, the client's base URL does not apply.
 */
package com.dorderel.gaodeditu.http.api.service;

import com.dorderel.gaodeditu.data.entity.Position;
import com.dorderel.gaodeditu.http.api.Api;
import com.dorderel.mvpframe.data.bean.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FindCarService {


    @FormUrlEncoded
    @POST(Api.NEAR_FIND_CAR)
    Observable<HttpResult<Position>> getCarLatLng( @Field("did") String did);
}
