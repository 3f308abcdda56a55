/*
 * Carries one find-car reply. Its fields are private and have no setters, so only a deserializer
 * fills them. Which field is meaningful depends on the reply.
 */
package com.dorderel.gaodeditu.data.bean;

import com.dorderel.gaodeditu.data.entity.Position;

/**
 * 找车服务推送的结果：设备状态（DeviceStatus），定位时间与位置（地址），或拍到的图片地址（图片）
 */
public class FindCarBean {

    private int status;
    private long datetime;
    private Position latlng;
    private String url;

    public int getStatus() {
        return status;
    }

    public long getDatetime() {
        return datetime;
    }

    public Position getLatlng() {
        return latlng;
    }

    public String getUrl() {
        return url;
    }
}
