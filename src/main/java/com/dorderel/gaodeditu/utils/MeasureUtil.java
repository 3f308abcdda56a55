/*
 * Converts dp to whole pixels, adding 0.5 so the cast rounds: 3 dp at density 1.5 gives 4.5 + 0.5
 * = 5.
 */
package com.dorderel.gaodeditu.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class MeasureUtil {

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
