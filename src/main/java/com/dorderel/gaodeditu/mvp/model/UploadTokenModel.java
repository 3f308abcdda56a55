/*
 * Declares the request for the token that authorizes file uploads, returned as an UpToken inside
 * HttpResult.
 */
package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.entity.UpToken;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.mvp.IBaseModel;

import io.reactivex.Observable;

public interface UploadTokenModel extends IBaseModel {

    /**
     * 获取上传文件的权限码
     * @return
     */
    Observable<HttpResult<UpToken>> getUploadToken();
}
