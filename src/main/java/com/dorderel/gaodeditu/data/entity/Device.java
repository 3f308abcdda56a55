/*
 * Represents a device with identifiers, a car number, Wi-Fi name and password, two version
 * strings, three flow amounts and three int flags. The JSONObject constructor reads every field by
 * key with org.json's opt methods, so a missing key gives a default instead of an exception. The
 * no-argument constructor leaves all fields for the setters to fill. UserLoginBean and
 * UserRegisterBean build a Device from a nested JSON object only when one is present.
 */
package com.dorderel.gaodeditu.data.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Device implements Serializable {

    String did;
    String serNum;
    String carNum;
    String wifiName;
    String apkVersion;
    String romVersion;
    /**
     * The flow amounts are stored as float, and the JSONObject constructor narrows the doubles it
     * reads into them.
     */
    float totalFlow;
    float usedFlow;
    float remainderFlow;
    /**
     * These flags are ints, not booleans, and are read with optInt, so any integer the JSON holds
     * is kept as it is.
     */
    int isDefault;
    int ifValid;
    int isBigCar;
    String wifiPwd;
    String wifiUpTime;

    public String getWifiPwd() {
        return wifiPwd;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }

    public String getWifiUpTime() {
        return wifiUpTime;
    }

    public void setWifiUpTime(String wifiUpTime) {
        this.wifiUpTime = wifiUpTime;
    }


    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }


    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }


    public float getTotalFlow() {
        return totalFlow;
    }

    public void setTotalFlow(float flow) {
        this.totalFlow = flow;
    }

    public float getUsedFlow() {
        return usedFlow;
    }

    public void setUsedFlow(float usedFlow) {
        this.usedFlow = usedFlow;
    }

    public float getRemainderFlow() {
        return remainderFlow;
    }

    public void setRemainderFlow(float remainderFlow) {
        this.remainderFlow = remainderFlow;
    }

    public String getSerNum() {
        return serNum;
    }

    public void setSerNum(String serNum) {
        this.serNum = serNum;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }


    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getIfValid() {
        return ifValid;
    }

    public void setIfValid(int ifValid) {
        this.ifValid = ifValid;
    }

    public int getIsBigCar() {
        return isBigCar;
    }

    public void setIsBigCar(int isBigCar) {
        this.isBigCar = isBigCar;
    }


    /**
     * The object must be non-null, because its opt methods are called on it directly. A missing
     * string key falls back to optString's default. An int flag falls back to 0 through optInt, as
     * does a value that isn't a number, so "isDefault":"x" gives 0. The flow amounts default to 0
     * explicitly.
     */
    public Device(JSONObject object){
        super();
        this.did = object.optString("did");
        this.carNum= object.optString("carNum");
        this.serNum = object.optString("serNum");
        this.wifiName = object.optString("wifiName");
        this.apkVersion = object.optString("apkVersion");
        this.romVersion = object.optString("romVersion");
        // Read with optDouble, so fractional flow values are kept.
        this.totalFlow = (float) object.optDouble("totalFlow", 0);

        // Each double is cast to float, so a value such as 1.1 is stored as the nearest float.
        this.usedFlow = (float) object.optDouble("usedFlow", 0);
        this.remainderFlow = (float) object.optDouble("remainderFlow", 0);
        this.isDefault = object.optInt("isDefault");
        this.ifValid = object.optInt("ifValid");
        this.isBigCar = object.optInt("isBigCar");
        this.wifiPwd =object.optString("wifiPwd");
        this.wifiUpTime = object.optString("wifiUpTime");
    }

    /**
     * Leaves every String field null and every number at zero until the setters run.
     */
    public Device(){

    }
}
