package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.mvp.IBaseModel;

import io.reactivex.Observable;

/**
 * Login and account calls. Every call returns HttpResult<UserLoginBean> except userChangePwd,
 * which returns HttpResult<String>. confirmPassword is sent as given, and nothing in this layer
 * checks that it equals newPwd.
 */
public interface LoginModel extends IBaseModel {

    /**
     * 游客试用
     *
     * @return
     */
    Observable<HttpResult<UserLoginBean>> visitorLogin();

    /**
     * 用户登录
     *
     * @param account
     * @param pwd
     * @return
     */
    Observable<HttpResult<UserLoginBean>> accountLogin(String account, String pwd);

    /**
     * 手机号登录
     *
     * @param phoneNum 手机号码
     * @param code     验证码
     * @return
     */
    Observable<HttpResult<UserLoginBean>> userLogin(String phoneNum, String code);

    /**
     * 用户注册
     *
     * @param phoneNum
     * @param pwd
     * @param code
     * @return
     */
    Observable<HttpResult<UserLoginBean>> userRegister(String phoneNum, String pwd, String code);

    /**
     * 用户修改密码
     *
     * @param oldPwd          原始密码
     * @param newPwd          新密码
     * @param confirmPassword 确认密码
     * @return
     */
    Observable<HttpResult<String>> userChangePwd(String oldPwd, String newPwd, String confirmPassword);

    /**
     * 用户忘记密码
     *
     * @param phoneNum 手机号码
     * @param pwd      新密码
     * @param code     验证码
     * @return
     */
    Observable<HttpResult<UserLoginBean>> userForgetPwd(String phoneNum, String pwd, String code);
}
