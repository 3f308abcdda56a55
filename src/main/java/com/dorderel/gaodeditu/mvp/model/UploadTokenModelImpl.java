/*
 * Fetches the upload token by forwarding to an UploadTokenService created once per instance
 * through RetrofitBuild.getInstance().create(...); the returned Observable is handed back without
 * subscribing or caching.
 */
package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.entity.UpToken;
import com.dorderel.gaodeditu.http.RetrofitBuild;
import com.dorderel.gaodeditu.http.api.service.UploadTokenService;
import com.dorderel.mvpframe.data.bean.HttpResult;

import io.reactivex.Observable;

public class UploadTokenModelImpl implements UploadTokenModel {

    UploadTokenService uploadTokenService= RetrofitBuild.getInstance().create(UploadTokenService.class);

    @Override
    public Observable<HttpResult<UpToken>> getUploadToken() {
        return uploadTokenService.getUploadToken();
    }
}
