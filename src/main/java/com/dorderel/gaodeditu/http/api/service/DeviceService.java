package com.dorderel.gaodeditu.http.api.service;

import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.DeviceCheck;
import com.dorderel.gaodeditu.data.entity.DeviceVerifyCode;
import com.dorderel.gaodeditu.data.entity.WiFiData;
import com.dorderel.gaodeditu.http.api.Api;
import com.dorderel.mvpframe.data.bean.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 设备相关接口
 */
public interface DeviceService {

    /**
     * 获取设备列表
     *
     * @return HttpResult<List<Device>>
     */
    @POST(Api.DEVICE_LIST)
    Observable<HttpResult<List<Device>>> getDeviceList();


    /**
     * @param serNum 设备序列号
     * @param carNum 车牌号
     * @return Observable<HttpResult<List<Device>>>
     */
    @FormUrlEncoded
    @POST(Api.ADD_NEW_CAR)
    Observable<HttpResult<List<Device>>> addNewDevice(@Field("serNum") String serNum, @Field("carNum") String carNum);

    /**
     * @param fields 绑定的新设备
     * @return Observable<HttpResult<List<Device>>>
     */
    @FormUrlEncoded
    @POST(Api.BIND_DEVICE_NEW)
    Observable<HttpResult<List<Device>>> bindDeviceNew(@FieldMap() Map<String, String> fields);

    /**
     * 修改设备
     * @param oldSerNum 原序列号
     * @param newSerNum 新序列号
     * @return Observable<HttpResult<List<Device>>>
     */

    @POST(Api.MODIFY_DEVICE)
    @FormUrlEncoded
    Observable<HttpResult<List<Device>>> modifyDevice(@Field("oldSerNum") String oldSerNum, @Field("newSerNum") String newSerNum);

    /**
     * 修改设备
     * @return Observable<HttpResult<List<Device>>>
     */
    @POST(Api.MODIFY_DEVICE_NEW)
    @FormUrlEncoded
    Observable<HttpResult<List<Device>>> modifyDeviceNew(@FieldMap() Map<String,String> fields);

    /**
     * 删除设备
     * @param serNum 设备序列号
     * @return  Observable<HttpResult<List<Device>>>
     */
    @POST(Api.DELETE_DEVICE)
    @FormUrlEncoded
    Observable<HttpResult<List<Device>>> deleteDevice(@Field("serNum") String serNum);


    /**
     * 获取设备验证码
     * @param serNum 设备序列号
     * @return Observable<HttpResult<DeviceVerifyCode>>
     */
    @POST(Api.GET_CHECK_CODE)
    @FormUrlEncoded
    Observable<HttpResult<DeviceVerifyCode>> getCheckCode(@Field("serNum") String serNum);
    /**
     * 验证码校验
     * @param serNum 设备序列号
     * @param checkCode 用户输入的验证码
     * @return Observable<HttpResult<List<Device>>>
     */

    @POST(Api.SET_VALID_DEVICE)
    @FormUrlEncoded
    Observable<HttpResult<List<Device>>> setValidDevice(@Field("serNum") String serNum, @Field("checkCode") String checkCode);

    /**
     * 上传安装信息
     * @param serialNumber 序列号
     * @param deviceStatus 外设状态
     * @param apkVersion apk版本
     * @param alineImageName 需要上传的Json string
     * @param uImei  imei
     * @param carNumber 车牌
     * @return Observable<HttpResult<String>>
     */
    @POST(Api.UPLOAD_DEVICE_INSTALL_INFO)
    @FormUrlEncoded
    Observable<HttpResult<String>> uploadInstallInfo(@Field("serialNumber") String serialNumber, @Field("deviceStatus") JSONObject deviceStatus, @Field("apkVersion") String apkVersion,
                                                     @Field("alineImageName") String alineImageName, @Field("uImei") String uImei, @Field("setupImages") String setupImages, @Field("carNumber") String carNumber);

    /**
     * 设定为默认设备
     * @param serNum 设备序列号
     * @return  Observable<HttpResult<List<Device>>>
     */

    @POST(Api.DEFAULT_DEVICE)
    @FormUrlEncoded
    Observable<HttpResult<List<Device>>> setDefaultDevice(@Field("serNum") String serNum);


    /**
     * 获取设备是否需要升级
     * @param serNum 设备序列号
     */
    @POST(Api.GET_APK_VERSION)
    @FormUrlEncoded
    Observable<HttpResult<String>> getApkVersion(@Field("serNum") String serNum);

    /**
     * 获取设备检测信息值
     * @param serNum   设备序列号
     */
    @POST(Api.GET_DEVICE_CHECK)
    @FormUrlEncoded
    Observable<HttpResult<DeviceCheck>> getDeviceCheck(@Field("serNum") String serNum);

    /**
     * 上传设备检测值
     * @param fields  检测参数
     */
    @POST(Api.UPLOAD_DEVICE_CHECK)
    @FormUrlEncoded
    Observable<HttpResult<DeviceCheck>> uploadDeviceCheck(@FieldMap() Map<String,String> fields);

    /**
     * 上传设备WiFi密码
     * @param fields WiFi信息
     */
    @POST(Api.UPLOAD_DEVICE_WIFI_INFO)
    @FormUrlEncoded
    Observable<HttpResult<WiFiData>> uploadWifiInfo(@FieldMap() Map<String,String> fields);

    /**
     * 上传驾驶模型
     * @param fields  驾驶模式参数
     */
    @POST(Api.UPLOAD_DEVICE_SITUATION_MODEL)
    @FormUrlEncoded
    Observable<HttpResult<String>> uploadDeviceMdel(@FieldMap() Map<String,String> fields);


    /**
     * 提交验证码
     * @param serNum 序列号 device number
     * @param  checkCode 验证码
     */
    @POST(Api.UPLOAD_CHECK_CODE)
    @FormUrlEncoded
    Observable<HttpResult<DeviceVerifyCode>> setCheckCode(@Field("serNum") String serNum, @Field("checkCode") String checkCode);
}
