/*
 * Carries a list of Device entries as deviceList; the setter stores the caller's list reference
 * rather than a copy.
 */
package com.dorderel.gaodeditu.data.bean;

import com.dorderel.gaodeditu.data.entity.Device;

import java.util.List;

public class DeviceOperationBean {
    List<Device> deviceList;

    public List<Device> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<Device> data) {
        this.deviceList = data;
    }
}
