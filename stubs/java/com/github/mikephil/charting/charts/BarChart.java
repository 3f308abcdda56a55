/*
 * Stand-in for MPAndroidChart's BarChart (com.github.PhilJay:MPAndroidChart 3.0.x, not served here):
 * a bar per entry, centred on its x and BarData's bar width wide, with its value above it. groupBars
 * places the data sets' bars side by side in groups.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {

    private boolean mFitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return mData;
    }

    /** No shadow is drawn behind the bars (the callers switch it off). */
    public void setDrawBarShadow(boolean enabled) {
    }

    /** Widens an unset x range by half a bar on each side, so the outer bars are not cut. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        mData.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    @Override
    protected float getXSpace() {
        return mFitBars ? mData.getBarWidth() / 2f : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            for (int j = 0; j < visibleCount(set.getEntryCount()); j++) {
                BarEntry e = set.getEntryForIndex(j);
                mPaint.setColor(set.getColor());
                canvas.drawRect(px(e.getX() - half), py(Math.max(e.getY(), 0f)), px(e.getX() + half),
                        py(Math.min(e.getY(), 0f)), mPaint);
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) continue;
            for (int j = 0; j < visibleCount(set.getEntryCount()); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float x = px(e.getX());
                if (x < mContent.left || x > mContent.right) continue;
                float y = e.getY() >= 0 ? py(e.getY()) - dp(3) : py(e.getY()) + dp(set.getValueTextSize());
                drawValueText(canvas, set, formatValue(set, e, i), x, y);
            }
        }
    }
}
