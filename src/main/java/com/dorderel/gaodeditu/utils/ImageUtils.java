/*
 * Decodes Base64 text into image bytes and returns null instead of throwing when the input is
 * empty or malformed.
 */
package com.dorderel.gaodeditu.utils;

import android.util.Base64;

/**
 * 图片数据转换
 */
public class ImageUtils {

    /**
     * 设备发来的图片文本（Base64）转为图片字节；空文本或无法解码时为null
     */
    public static byte[] stringToByteArray(String data) {
        if (StringUtils.isNullOrEmpty(data)) {
            return null;
        }
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
