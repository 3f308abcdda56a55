/*
 * Declares the request that asks for a verification code for a phone number, answered with a
 * VerificationCode inside HttpResult.
 */
package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.entity.VerificationCode;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.mvp.IBaseModel;

import io.reactivex.Observable;

public interface VerificationCodeModel extends IBaseModel {

    /**
     * 获取验证码
     * @param phoneNum
     * @return
     */
    Observable<HttpResult<VerificationCode>> getVerificationCode(String phoneNum);
}
