/*
 * Holds what a login response carries: a device, a user, a token, a Qiniu cloud token, banners, a
 * device list and a track. Its only constructor takes a JSONObject and fills just deviceInfo,
 * userInfo and token. appBannerList, deviceList, travelInfo and QNYToken stay null until their
 * setters run.
 */
package com.dorderel.gaodeditu.data.bean;

import com.dorderel.gaodeditu.data.entity.Banner;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.Track;
import com.dorderel.gaodeditu.data.entity.User;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class UserLoginBean implements Serializable {

    Device deviceInfo;
    User userInfo;
    String token;
    String QNYToken;//七牛云token

    List<Banner> appBannerList;

    List<Device> deviceList;
    Track travelInfo;

    public List<Device> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    public Device getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(Device devInfo) {
        this.deviceInfo = devInfo;
    }

    public Track getTravelInfo() {
        return travelInfo;
    }

    public void setTravelInfo(Track travelInfo) {
        this.travelInfo = travelInfo;
    }

    public List<Banner> getAppBannerList() {
        return appBannerList;
    }

    public void setAppBannerList(List<Banner> appBannerList) {
        this.appBannerList = appBannerList;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getQNYToken() {
        return QNYToken;
    }

    public void setQNYToken(String QNYToken) {
        this.QNYToken = QNYToken;
    }

    /**
     * A null argument returns at once and leaves every field null. Otherwise userInfo is always
     * built, even when the "userInfo" key is absent, because the possibly null result of
     * optJSONObject goes straight to the User constructor. token takes optString's default when
     * its key is missing.
     */
    public UserLoginBean(JSONObject data) {
        super();
        if (data == null) {
            return;
        }
        // optJSONObject yields null when the key is absent or not an object; deviceInfo is then
        // left null.
        JSONObject device = data.optJSONObject("deviceInfo");
        deviceInfo = device == null ? null : new Device(device);
        userInfo = new User(data.optJSONObject("userInfo"));
        token = data.optString("token");
    }
}
