package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.entity.User;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.mvp.IBaseModel;

import io.reactivex.Observable;

import java.io.File;

/**
 * The two uploadUserFace overloads differ in what they send: one forwards a key string, and the
 * other uploads a File as multipart. In updateUserInfo, the key argument is sent as the "face"
 * field.
 */
public interface UserModel extends IBaseModel {
    /**
     * 获取用户信息
     *
     * @return
     */
    Observable<HttpResult<User>> getUserInfo();

    /**
     * 修改用户信息
     *
     * @param userAlias 用户昵称
     * @param userSex   用户性别
     * @param userAge   用户年龄
     * @param key       用户头像路径
     * @return
     */
    Observable<HttpResult<String>> updateUserInfo(String userAlias, String userSex, int userAge, String key);

    /**
     * 上传用户头像
     *
     * @return
     */
    Observable<HttpResult<String>> uploadUserFace(String key);

    /**
     * 上传用户头像
     *
     * @return
     */
    Observable<HttpResult<String>> uploadUserFace(File file, String filename);

    /**
     * 完善信息
     * 姓名和身份证号码
     *
     * @param ideNumber 身份证号码
     * @param userName  欲设置的用户姓名
     * @return
     */
    Observable<HttpResult<String>> uploadUserInfoExtend(String ideNumber, String userName);
}
