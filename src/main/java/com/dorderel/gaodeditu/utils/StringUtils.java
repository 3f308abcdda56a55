package com.dorderel.gaodeditu.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * True for null and for the empty string; blank text counts as text.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
