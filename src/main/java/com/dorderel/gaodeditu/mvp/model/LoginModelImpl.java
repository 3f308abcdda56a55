/*
 * Implements LoginModel by handing every login, registration and password call straight to a
 * UserService created from RetrofitBuild.getInstance().create(...) when the model is built.
 * Arguments keep their order and values, and each method returns the service's Observable without
 * subscribing to it.
 */
package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.http.RetrofitBuild;
import com.dorderel.gaodeditu.http.api.service.UserService;
import com.dorderel.mvpframe.data.bean.HttpResult;

import io.reactivex.Observable;

public class LoginModelImpl implements LoginModel {

    /**
     * Package-private field, filled once per instance and shared by all six methods.
     */
    UserService userService = RetrofitBuild.getInstance().create(UserService.class);

    @Override
    public Observable<HttpResult<UserLoginBean>> visitorLogin() {
        return userService.visitorLogin();
    }

    @Override
    public Observable<HttpResult<UserLoginBean>> accountLogin(String account, String pwd) {
        return userService.accountLogin(account,pwd);
    }

    @Override
    public Observable<HttpResult<UserLoginBean>> userLogin(String phoneNum, String code) {
        return userService.userLogin(phoneNum,code);
    }

    @Override
    public Observable<HttpResult<UserLoginBean>> userRegister(String phoneNum, String pwd, String code) {
        return userService.userRegister(phoneNum,pwd,code);
    }

    @Override
    public Observable<HttpResult<String>> userChangePwd(String oldPwd, String newPwd, String confirmPassword) {
        // All three passwords are forwarded as given; no check that the new and confirmed ones
        // match is made here.
        return userService.userChangePwd(oldPwd,newPwd,confirmPassword);
    }

    @Override
    public Observable<HttpResult<UserLoginBean>> userForgetPwd(String phoneNum, String pwd, String code) {
        return userService.userForgetPwd(phoneNum,pwd,code);
    }
}
