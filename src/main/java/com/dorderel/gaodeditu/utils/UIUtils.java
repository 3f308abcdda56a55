/*
 * Reads a string resource through the application context held by MainApplication, for code that
 * has no context.
 */
package com.dorderel.gaodeditu.utils;

import com.dorderel.gaodeditu.MainApplication;

/**
 * 不带Context的资源读取
 */
public class UIUtils {

    public static String getString(int resId) {
        return MainApplication.getContext().getString(resId);
    }
}
