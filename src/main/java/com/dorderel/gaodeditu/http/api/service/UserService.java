/*
 * Declares the Retrofit calls for verification codes, login, registration, password changes and
 * profile updates. Each returns an Observable wrapping the shared HttpResult. Verification-code
 * login, password login, visitor login, registration and password reset all return UserLoginBean.
 * The same value is not always sent under the same field name: registration posts the phone number
 * as loginName, while the other calls use phoneNum. Two paths are each shared by an overload pair:
 * updateUserInfo takes either a free field map or four named fields, and uploadUserFace takes
 * either a form field or a multipart body.
 */
package com.dorderel.gaodeditu.http.api.service;

import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.data.entity.User;
import com.dorderel.gaodeditu.data.entity.VerificationCode;
import com.dorderel.gaodeditu.http.api.Api;
import com.dorderel.mvpframe.data.bean.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 用户登录，注册相关接口
 */
public interface UserService {
    /**
     * 获取验证码
     *
     * @param phoneNum 电话号码
     * @return 验证码
     */
    @FormUrlEncoded
    @POST(Api.VERIFICATION_CODE)
    Observable<HttpResult<VerificationCode>> getVerificationCode(@Field("phoneNum") String phoneNum);

    /**
     * 获取用户信息
     */
    @POST(Api.GET_USER_INFO)
    Observable<HttpResult<User>> getUserInfo();

    /**
     * 修改用户信息
     */
    @POST(Api.UPDATE_USER_INFO)
    @FormUrlEncoded
    Observable<HttpResult<String>> updateUserInfo(@FieldMap() Map<String,String> fields);

    /**
     * 修改用户姓名,性别,年龄,照片
     */
    @POST(Api.UPDATE_USER_INFO)
    @FormUrlEncoded
    Observable<HttpResult<String>> updateUserInfo(@Field("alias") String alias, @Field("sex") String sex,@Field("age") int age, @Field("face") String face);
    /**
     * 登录
     *
     * @param phoneNum     phoneNum
     * @param verification verification
     * @return HttpResult<UserLoginBean>
     */
    @FormUrlEncoded
    @POST(Api.LOGIN)
    Observable<HttpResult<UserLoginBean>> userLogin(@Field("phoneNum") String phoneNum, @Field("verifyCode") String verification);

    /**
     * 游客登录
     */
    @POST(Api.VISITOR_LOGIN)
    Observable<HttpResult<UserLoginBean>> visitorLogin();

    /**
     * 用户账号登录
     */
    @FormUrlEncoded
    @POST(Api.ACCOUNT_LOGIN)
    Observable<HttpResult<UserLoginBean>> accountLogin(@Field("phoneNum") String phoneNum, @Field("password") String password);
    /**
     * 注册
     *
     * @param phoneNum     phoneNum
     * @param password     password
     * @param verification verification
     * @return HttpResult<UserLoginBean>
     */

    @FormUrlEncoded
    @POST(Api.REGISTER)
    Observable<HttpResult<UserLoginBean>> userRegister(@Field("loginName") String phoneNum, @Field("password") String password, @Field("verifyCode") String verification);

    /**
     * 忘记密码
     *
     * @param phoneNum     phoneNum
     * @param password     password
     * @param verification verification
     * @return HttpResult<UserLoginBean>
     */

    @FormUrlEncoded
    @POST(Api.FORGET_PWD)
    Observable<HttpResult<UserLoginBean>> userForgetPwd(@Field("phoneNum") String phoneNum, @Field("newPwd") String password, @Field("verifyCode") String verification);


    /**
     * Posts the old, new and confirmation passwords as three separate fields exactly as given. The
     * interface itself compares none of them.
     */
    @FormUrlEncoded
    @POST(Api.CHANGE_PWD)
    Observable<HttpResult<String>> userChangePwd(@Field("oldPwd") String oldPwd, @Field("newPwd") String newPwd, @Field("confirmPwd") String confirmPwd);

    @FormUrlEncoded
    @POST(Api.UPLOAD_FACE)
    Observable<HttpResult<String>> uploadUserFace(@Field("faceName") String head);
    /**
     * 上传图片
     *
     * @param faceFileName 文件名
     * @param file 多媒体文件
     * @return HttpResult<String>
     */
    @Multipart
    @POST(Api.UPLOAD_FACE)
    Observable<HttpResult<String>> uploadUserFace(@Part("faceFileName") RequestBody faceFileName, @Part  MultipartBody.Part file);


    /**
     * 用户提交完善信息
     *
     * @param idNumber      idNumber
     * @param alipay      alipay
     * @return HttpResult
     */
    @FormUrlEncoded
    @POST(Api.USER_INFO_EXTEND)
    Observable<HttpResult<String>> uploadUserInfoExtend(@Field("idNumber") String idNumber, @Field("alipay") String alipay);


}
