/*
 * Stand-in for MPAndroidChart's IValueFormatter (com.github.PhilJay:MPAndroidChart 3.0.x, not served
 * here): turns a data value into the text drawn beside it.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}
