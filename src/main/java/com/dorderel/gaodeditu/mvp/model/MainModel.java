/*
 * Declares the home-screen requests a presenter can make: fetching user data, sending feedback and
 * checking for a newer version, each answered as an Observable of HttpResult.
 */
package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.data.bean.VersionUpdateBean;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.mvp.IBaseModel;

import io.reactivex.Observable;

/**
 * Implemented by MainModelImpl, which forwards each call to HomeService.
 */
public interface MainModel extends IBaseModel {

    /**
     * 获取用户信息
     * @return
     */
    Observable<HttpResult<UserLoginBean>> indexInfo();

    /**
     * 提交用户反馈信息
     * @param feedback    反馈内容
     * @param phoneNumber 联系方式
     * @return
     */
    Observable<HttpResult<String>> commitFeedback(String feedback, String phoneNumber);

    /**
     * 版本升级检测
     * @return
     */
    Observable<HttpResult<VersionUpdateBean>> updateVersion();
}
