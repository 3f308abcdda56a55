/*
 * Stand-in for MPAndroidChart's DataSet (com.github.PhilJay:MPAndroidChart 3.0.x, not served here):
 * a labelled list of entries with its colour and value text settings. Text sizes are in dp.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * Keeps entries and settings in plain fields; unlike MPAndroidChart, the default colour is black
 * rather than the library's coloured default, and getValueFormatter gives null until one is set
 * instead of a default formatter.
 */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    private List<T> mValues;
    private String mLabel;
    private int mColor = Color.BLACK;
    private boolean mDrawValues = true;
    private float mValueTextSize = 9f;
    private int mValueTextColor = Color.BLACK;
    private IValueFormatter mValueFormatter;

    public DataSet(List<T> values, String label) {
        mValues = values;
        mLabel = label;
    }

    public void setValues(List<T> values) {
        mValues = values;
    }

    @Override
    public int getEntryCount() {
        return mValues == null ? 0 : mValues.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColor = color;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }

    @Override
    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    @Override
    public int getValueTextColor() {
        return mValueTextColor;
    }

    @Override
    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
