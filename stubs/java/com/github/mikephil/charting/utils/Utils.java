/*
 * Stand-in for MPAndroidChart's Utils (com.github.PhilJay:MPAndroidChart 3.0.x, not served here).
 */
package com.github.mikephil.charting.utils;

import android.os.Build;

public abstract class Utils {

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
