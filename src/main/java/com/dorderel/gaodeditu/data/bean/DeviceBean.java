/*
 * Holds a list of Device entries in devInfo, which the getter and setter read and replace whole.
 */
package com.dorderel.gaodeditu.data.bean;

import com.dorderel.gaodeditu.data.entity.Device;

import java.util.List;

public class DeviceBean {

    List<Device> devInfo;

    public List<Device> getDevInfo() {
        return devInfo;
    }

    public void setDevInfo(List<Device> data) {
        this.devInfo = data;
    }
}
