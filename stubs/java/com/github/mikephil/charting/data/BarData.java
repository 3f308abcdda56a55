/*
 * Stand-in for MPAndroidChart's BarData (com.github.PhilJay:MPAndroidChart 3.0.x, not served here):
 * bar data sets, the bar width (in x units) and the grouping of bars side by side.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.Arrays;

public class BarData extends ChartData<IBarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /** Width of one group: a bar and a bar space per data set, plus the group space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
    }

    /**
     * Moves the i-th entry of every data set into group i, side by side: groups start at fromX and
     * follow each other, each one getGroupWidth wide, with half the group space at either end.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int groups = 0;
        for (IBarDataSet set : mDataSets) groups = Math.max(groups, set.getEntryCount());
        float x = fromX;
        for (int i = 0; i < groups; i++) {
            x += groupSpace / 2f;
            for (IBarDataSet set : mDataSets) {
                x += barSpace / 2f + mBarWidth / 2f;
                if (i < set.getEntryCount()) set.getEntryForIndex(i).setX(x);
                x += mBarWidth / 2f + barSpace / 2f;
            }
            x += groupSpace / 2f;
        }
        notifyDataChanged();
    }
}
