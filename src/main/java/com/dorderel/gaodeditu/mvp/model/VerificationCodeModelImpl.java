/*
 * Requests a verification code by forwarding the phone number unchanged to a UserService created
 * once per instance through RetrofitBuild.getInstance().create(...), returning its Observable
 * without subscribing.
 */
package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.entity.VerificationCode;
import com.dorderel.gaodeditu.http.RetrofitBuild;
import com.dorderel.gaodeditu.http.api.service.UserService;
import com.dorderel.mvpframe.data.bean.HttpResult;

import io.reactivex.Observable;

public class VerificationCodeModelImpl implements VerificationCodeModel {

    UserService userService = RetrofitBuild.getInstance().create(UserService.class);

    @Override
    public Observable<HttpResult<VerificationCode>> getVerificationCode(String phoneNum) {
        return userService.getVerificationCode(phoneNum);
    }
}
