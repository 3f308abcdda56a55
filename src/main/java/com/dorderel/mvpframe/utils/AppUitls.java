package com.dorderel.mvpframe.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * App level helpers.
 */
public final class AppUitls {

    /**
     * Whether the running build is debuggable, set by syncIsDebug.
     */
    static boolean isDebug = false;

    private AppUitls() {
    }

    /**
     * Reads the debuggable flag of the running app, which decides whether L writes logs.
     */
    public static void syncIsDebug(Context context) {
        isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Whether an app with this package name is installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
