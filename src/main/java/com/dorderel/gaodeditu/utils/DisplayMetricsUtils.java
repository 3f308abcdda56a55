/*
 * Converts dp to pixels with the system display density, without rounding and without needing a
 * context.
 */
package com.dorderel.gaodeditu.utils;

import android.content.res.Resources;

/**
 * 屏幕尺寸换算
 */
public class DisplayMetricsUtils {

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
