package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.DeviceCheck;
import com.dorderel.gaodeditu.data.entity.DeviceVerifyCode;
import com.dorderel.gaodeditu.data.entity.WiFiData;
import com.dorderel.mvpframe.data.bean.HttpResult;
import com.dorderel.mvpframe.mvp.IBaseModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Device calls for presenters. Each returns a typed HttpResult stream. Most calls that change
 * devices (delete, set default, add, modify, activate, bind) are typed to return the device list.
 * The map-based uploads take form fields that DeviceModelImpl passes through unchanged, so the key
 * names must match what DeviceService expects.
 */
public interface DeviceModel extends IBaseModel {

    /**
     * 获取设备列表
     *
     * @return
     */
    Observable<HttpResult<List<Device>>> getDeviceList();

    /**
     * 删除设备
     *
     * @param serNum
     * @return
     */
    Observable<HttpResult<List<Device>>> deleteDevice(String serNum);

    /**
     * 设置默认设备
     *
     * @param serNum
     * @return
     */
    Observable<HttpResult<List<Device>>> setDefaultDevice(String serNum);

    /**
     * 添加新设备
     *
     * @param serNum
     * @param carNum
     * @return
     */
    Observable<HttpResult<List<Device>>> addNewCar(String serNum, String carNum);

    /**
     * 更换设备
     *
     * @param oldDeviceNum 要更换的设备ID
     * @param newDeviceNum 待更换的设备ID
     * @return
     */
    Observable<HttpResult<List<Device>>> modifyDevice(String oldDeviceNum, String newDeviceNum);

    /**
     * 获取设备的身份信息
     *
     * @param serNum
     * @return
     */
    Observable<HttpResult<DeviceCheck>> getDeviceCheck(String serNum);

    /**
     * 把该设备的身份信息上传
     *
     * @return
     */
    Observable<HttpResult<DeviceCheck>> uploadDeviceCheck(Map<String, String> fieldMap);

    /**
     * 根据设备号获取安装指定apk的版本编号
     *
     * @param serNum 设备ID
     * @return
     */
    Observable<HttpResult<String>> getApkVersion(String serNum);

    /**
     * 上传该设备的一些硬件和系统信息
     *
     * @return
     */
    Observable<HttpResult<String>> uploadDeviceModel(Map<String, String> fieldMap);

    /**
     * 上传该设备的WiFi信息
     *
     * @return
     */
    Observable<HttpResult<WiFiData>> uploadDeviceWifiInfo(Map<String, String> fieldMap);

    /**
     * 上传该设备的安装信息
     *
     * @return
     */
    Observable<HttpResult<String>> uploadInstallInfo(String ser, JSONObject devStatus, String apkVersion,
                                                     String alineImageName, String uImei, String setupImages, String carNum);

    /**
     * 使用设备身份码安装
     *
     * @return
     */
    Observable<HttpResult<DeviceVerifyCode>> getCheckCode(String serNum);

    /**
     * 上传该设备的身份码
     *
     * @return
     */
    Observable<HttpResult<DeviceVerifyCode>> setCheckCode(String serNum, String checkCode);

    /**
     * 设置激活设备
     *
     * @param serNum      设备序列号
     * @param checkedCode 设备校验码
     * @return
     */
    Observable<HttpResult<List<Device>>> setValidDevice(String serNum, String checkedCode);


    /**
     * 提交用户点击确定绑定的车牌摄像头号
     *
     * @return
     */
    Observable<HttpResult<List<Device>>> bindDeviceNew(Map<String, String> fieldMap);

    /**
     * 提交用户点击确定设置的车牌摄像头号
     *
     * @return
     */
    Observable<HttpResult<List<Device>>> modifyDeviceNew(Map<String, String> fieldMap);

}
