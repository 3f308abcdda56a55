package com.dorderel.mvpframe.utils;

/**
 * String helpers; the app's own com.dorderel.gaodeditu.utils.StringUtils holds the same test.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String str) {
        return com.dorderel.gaodeditu.utils.StringUtils.isNullOrEmpty(str);
    }
}
