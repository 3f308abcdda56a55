/*
 * Stand-in for MPAndroidChart's IBarDataSet (com.github.PhilJay:MPAndroidChart 3.0.x, not served
 * here).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
