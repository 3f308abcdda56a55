/*
 * Stand-in for MPAndroidChart's AxisBase (com.github.PhilJay:MPAndroidChart 3.0.x, not served
 * here): an axis's range (set or taken from the data), its label positions and how it is drawn.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

    private static final int LABEL_COUNT = 6;

    private final DecimalFormat mDefaultFormat = new DecimalFormat("#.##");
    private IAxisValueFormatter mValueFormatter;
    private int mGridColor = Color.GRAY;
    private int mAxisLineColor = Color.GRAY;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mCenterAxisLabels;
    private float mGranularity;
    private boolean mCustomMin, mCustomMax;
    protected float mAxisMinimum, mAxisMaximum;

    public void setAxisMinimum(float min) {
        mCustomMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomMax = true;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** Sets the range from the data where no minimum or maximum was set. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomMin ? mAxisMinimum : dataMin;
        float max = mCustomMax ? mAxisMaximum : dataMax;
        if (max <= min) {
            if (!mCustomMax) max = min + 1f; else min = max - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
    }

    /** The values that get a label (and a grid line): about six steps of 1, 2 or 5 times a power of ten. */
    public float[] computeEntries() {
        float range = mAxisMaximum - mAxisMinimum;
        double raw = range / LABEL_COUNT;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / magnitude;
        double step = (r < 1.5 ? 1 : r < 3.5 ? 2 : r < 7.5 ? 5 : 10) * magnitude;
        if (step < mGranularity) step = mGranularity;
        double first = Math.ceil(mAxisMinimum / step) * step;
        double shift = mCenterAxisLabels ? step / 2 : 0;
        List<Float> values = new ArrayList<>();
        for (int i = 0; first + i * step + shift <= mAxisMaximum + step * 1e-4; i++) {
            values.add((float) (first + i * step + shift));
        }
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) result[i] = values.get(i);
        return result;
    }

    public String getFormattedLabel(float value) {
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value, this)
                : mDefaultFormat.format(value);
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setCenterAxisLabels(boolean center) {
        mCenterAxisLabels = center;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    /** The callers add no limit line to an axis, so there is none to remove or draw. */
    public void removeAllLimitLines() {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
    }
}
