/*
 * Forwards to android.util.Log at debug, error or info level only while AppUitls.isDebug is true,
 * and that flag stays false until AppUitls.syncIsDebug runs. Overloads without a tag use a fixed
 * tag, and the Class overload uses the class's simple name.
 */
package com.dorderel.mvpframe.utils;

import android.util.Log;

/**
 * Log facade: writes only in a debuggable build (AppUitls.syncIsDebug).
 */
public final class L {

    private static final String TAG = "log_info";

    private L() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(Class<?> cls, String msg) {
        d(cls.getSimpleName(), msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        if (AppUitls.isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (AppUitls.isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (AppUitls.isDebug) Log.i(tag, String.valueOf(msg));
    }
}
