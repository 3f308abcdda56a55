package com.dorderel.gaodeditu.http.api.service;

import com.dorderel.gaodeditu.data.entity.UpToken;
import com.dorderel.gaodeditu.http.api.Api;
import com.dorderel.mvpframe.data.bean.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.POST;

/**
 * 上传凭证相关接口
 */
public interface UploadTokenService {

    /**
     * 获取上传图片所需參數
     *
     * @return HttpResult<UpToken>
     */
    @POST(Api.GET_UPDOWN_TOKEN)
    Observable<HttpResult<UpToken>> getUploadToken();
}
