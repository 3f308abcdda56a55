/*
 * Holds a device check code. It has only a getter, so a deserializer fills it.
 */
package com.dorderel.gaodeditu.data.entity;

/**
 * 设备校验码
 */
public class DeviceVerifyCode {

    private String checkCode;

    public String getCheckCode() {
        return checkCode;
    }
}
