/*
 * Implements the device operations of DeviceModel by forwarding each call to a DeviceService
 * obtained once per instance from RetrofitBuild.getInstance().create(...). Arguments keep their
 * values and their order. No method here subscribes, maps or caches; each returns the service's
 * Observable of HttpResult, so the caller chooses when and where to subscribe and how to read the
 * result. A few methods reach service methods under another name, so renaming a method on either
 * side means updating both.
 */
package com.dorderel.gaodeditu.mvp.model;

import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.DeviceCheck;
import com.dorderel.gaodeditu.data.entity.DeviceVerifyCode;
import com.dorderel.gaodeditu.data.entity.WiFiData;
import com.dorderel.gaodeditu.http.RetrofitBuild;
import com.dorderel.gaodeditu.http.api.service.DeviceService;
import com.dorderel.mvpframe.data.bean.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DeviceModelImpl implements DeviceModel {

    /**
     * Created when the model is constructed; every method below shares this one service object.
     */
    private DeviceService deviceService = RetrofitBuild.getInstance().create(DeviceService.class);

    @Override
    public Observable<HttpResult<List<Device>>> getDeviceList() {
        return deviceService.getDeviceList();
    }

    @Override
    public Observable<HttpResult<List<Device>>> deleteDevice(String serNum) {
        return deviceService.deleteDevice(serNum);
    }

    @Override
    public Observable<HttpResult<List<Device>>> setDefaultDevice(String serNum) {
        return deviceService.setDefaultDevice(serNum);
    }

    @Override
    public Observable<HttpResult<List<Device>>> addNewCar(String serNum, String carNum) {
        // addNewCar reaches the service's addNewDevice; the serial number goes first and the car
        // number second.
        return deviceService.addNewDevice(serNum, carNum);
    }

    @Override
    public Observable<HttpResult<List<Device>>> modifyDevice(String oldDeviceNum, String newDeviceNum) {
        // Order matters: the device being replaced goes first and its replacement second, exactly
        // as received.
        return deviceService.modifyDevice(oldDeviceNum, newDeviceNum);
    }

    @Override
    public Observable<HttpResult<DeviceCheck>> getDeviceCheck(String serNum) {
        return deviceService.getDeviceCheck(serNum);
    }

    @Override
    public Observable<HttpResult<DeviceCheck>> uploadDeviceCheck(Map<String, String> fieldMap) {
        return deviceService.uploadDeviceCheck(fieldMap);
    }

    @Override
    public Observable<HttpResult<String>> getApkVersion(String serNum) {
        return deviceService.getApkVersion(serNum);
    }

    @Override
    public Observable<HttpResult<String>> uploadDeviceModel(Map<String, String> fieldMap) {
        // Forwards to the service method spelled uploadDeviceMdel; the field map is passed through
        // without being read here.
        return deviceService.uploadDeviceMdel(fieldMap);
    }

    @Override
    public Observable<HttpResult<WiFiData>> uploadDeviceWifiInfo(Map<String, String> fieldMap) {
        // Forwards to uploadWifiInfo; the result type is WiFiData rather than a string.
        return deviceService.uploadWifiInfo(fieldMap);
    }

    @Override
    public Observable<HttpResult<String>> uploadInstallInfo(String ser, JSONObject devStatus, String apkVersion,
                                                            String alineImageName, String uImei, String setupImages, String carNum) {
        // All seven values, including the JSONObject device status, go to the service as received
        // and in the same order.
        return deviceService.uploadInstallInfo(ser, devStatus, apkVersion, alineImageName, uImei, setupImages, carNum);
    }

    @Override
    public Observable<HttpResult<DeviceVerifyCode>> getCheckCode(String serNum) {
        return deviceService.getCheckCode(serNum);
    }

    @Override
    public Observable<HttpResult<DeviceVerifyCode>> setCheckCode(String serNum, String checkCode) {
        return deviceService.setCheckCode(serNum, checkCode);
    }

    @Override
    public Observable<HttpResult<List<Device>>> setValidDevice(String serNum, String checkedCode) {
        return deviceService.setValidDevice(serNum, checkedCode);
    }

    @Override
    public Observable<HttpResult<List<Device>>> bindDeviceNew(Map<String, String> fieldMap) {
        return deviceService.bindDeviceNew(fieldMap);
    }

    @Override
    public Observable<HttpResult<List<Device>>> modifyDeviceNew(Map<String, String> fieldMap) {
        return deviceService.modifyDeviceNew(fieldMap);
    }

}
