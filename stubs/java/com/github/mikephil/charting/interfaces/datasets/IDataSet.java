/*
 * Stand-in for MPAndroidChart's IDataSet (com.github.PhilJay:MPAndroidChart 3.0.x, not served
 * here): what a chart reads from any data set.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    int getColor();

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    int getValueTextColor();

    void setValueTextColor(int color);

    IValueFormatter getValueFormatter();

    void setValueFormatter(IValueFormatter formatter);
}
