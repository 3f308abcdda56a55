/*
 * Home-screen calls: fetching the user index info and checking for a version update send bare
 * POSTs, while feedback posts a form with the text and phone number.
 */
package com.dorderel.gaodeditu.http.api.service;

import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.data.bean.VersionUpdateBean;
import com.dorderel.gaodeditu.http.api.Api;
import com.dorderel.mvpframe.data.bean.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 首页相关接口
 */
public interface HomeService {

    @POST(Api.INDEX)
    Observable<HttpResult<UserLoginBean>> getIndexInfo();

    @FormUrlEncoded
    @POST(Api.FEEDBACK)
    Observable<HttpResult<String>> commitFeedback(@Field("feekback") String  feekback, @Field("phoneNum") String phoneNum);

    @POST(Api.VERSION_UPDATE)
    Observable<HttpResult<VersionUpdateBean>> updateVersion();


}
