/*
 * Serializable record of a device check: a device image, breakdown text, a serial number and a
 * creation time, all kept as strings behind plain getters and setters. createTime is a String, so
 * no date parsing happens here.
 */
package com.dorderel.gaodeditu.data.entity;

import java.io.Serializable;

public class DeviceCheck implements Serializable {

    /**
     * An explicit serialVersionUID; changing it breaks reading of instances serialized under the
     * old value.
     */
    private static final long serialVersionUID = 709281814581044034L;

    private String deviceImage;

    private String breakDownInfo;

    private String serNum;

    private String createTime;

    public String getSerNum() {
        return serNum;
    }

    public void setSerNum(String serNum) {
        this.serNum = serNum;
    }

    public String getDeviceImage() {
        return deviceImage;
    }

    public void setDeviceImage(String deviceImage) {
        this.deviceImage = deviceImage;
    }

    public String getBreakDownInfo() {
        return breakDownInfo;
    }

    public void setBreakDownInfo(String breakDownInfo) {
        this.breakDownInfo = breakDownInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
