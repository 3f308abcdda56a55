/*
 * Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart 3.0.x, not served
 * here): each data set as a line through its entries, with optional fill below, circles and values.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart<LineData> {

    private final Path mLine = new Path();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            int count = visibleCount(set.getEntryCount());
            if (count == 0) continue;
            mLine.reset();
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                if (j == 0) mLine.moveTo(px(e.getX()), py(e.getY()));
                else mLine.lineTo(px(e.getX()), py(e.getY()));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(mLine);
                // The fill always reaches the bottom edge of the content area here;
                // MPAndroidChart's default fill formatter stops at zero when the data crosses it.
                fill.lineTo(px(set.getEntryForIndex(count - 1).getX()), mContent.bottom);
                fill.lineTo(px(set.getEntryForIndex(0).getX()), mContent.bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(mLine, mPaint);
            float radius = dp(set.getCircleRadius());
            if (radius <= 0) continue;
            mPaint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < count; j++) {
                Entry e = set.getEntryForIndex(j);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(px(e.getX()), py(e.getY()), radius, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    // The hole is always white and half the circle's radius here; MPAndroidChart
                    // takes both from the data set's hole colour and hole radius.
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(px(e.getX()), py(e.getY()), radius / 2f, mPaint);
                }
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) continue;
            for (int j = 0; j < visibleCount(set.getEntryCount()); j++) {
                Entry e = set.getEntryForIndex(j);
                float x = px(e.getX()), y = py(e.getY());
                if (!mContent.contains(x, y)) continue;
                drawValueText(canvas, set, formatValue(set, e, i), x, y - dp(set.getCircleRadius()) - dp(3));
            }
        }
    }
}
