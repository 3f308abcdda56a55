package com.dorderel.gaodeditu.data.entity;

/**
 * 上传设备WiFi密码的结果；只被传递，不读取其内容
 */
public class WiFiData {
}
