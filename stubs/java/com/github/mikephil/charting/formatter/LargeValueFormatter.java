/*
 * Stand-in for MPAndroidChart's LargeValueFormatter (com.github.PhilJay:MPAndroidChart 3.0.x, not
 * served here): short labels for large numbers, e.g. 1500 -> "1.5k", 2300000 -> "2.3m"; used for
 * axis labels and for bar values.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public class LargeValueFormatter implements IValueFormatter, IAxisValueFormatter {

    private static final String[] SUFFIX = {"", "k", "m", "b", "t"};

    private final DecimalFormat mFormat = new DecimalFormat("#.#");

    private String format(float value) {
        double v = value;
        int i = 0;
        while (Math.abs(v) >= 1000 && i < SUFFIX.length - 1) {
            v /= 1000;
            i++;
        }
        return mFormat.format(v) + SUFFIX[i];
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
        return format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format(value);
    }
}
