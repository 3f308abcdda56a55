/*
 * Checks mobile numbers and plate numbers with whole-string regexes; null fails both.
 */
package com.dorderel.gaodeditu.utils;

/**
 * 输入格式校验
 */
public class VerificateUtils {

    /**
     * 大陆手机号：1开头的11位数字，第二位3-9
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 普通车牌：省份简称 + 字母 + 5位（新能源6位）字母或数字，例如"京A12345"
     */
    public static boolean IsVehicleNumber(String vehicleNumber) {
        // Uppercasing first lets lower-case letters pass; the first character must be a CJK
        // ideograph.
        return vehicleNumber != null
                && vehicleNumber.toUpperCase().matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}");
    }
}
