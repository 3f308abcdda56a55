/*
 * Stand-in for MPAndroidChart's Chart and BarLineChartBase (com.github.PhilJay:MPAndroidChart 3.0.x,
 * not served here): a chart with an x axis, a left and a right y axis, a legend, a description
 * and a marker on the tapped entry. Subclasses draw the data. Ranges, labels and the
 * legend are worked out from the data and the settings at each draw. Charts do not zoom (the callers
 * switch scaling off), so there is nothing to drag or pinch.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected float mPhaseX = 1f;
    protected final RectF mContent = new RectF();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final DecimalFormat mValueFormat = new DecimalFormat("#.#");
    private IMarker mMarker;
    private Entry mHighlightEntry;
    private boolean mTouchEnabled = true;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        mHighlightEntry = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Ranges and the legend are read from the data at each draw, so a redraw is all it takes. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * Does nothing in this stub; in MPAndroidChart it switches dragging of the chart on or off.
     */
    public void setDragEnabled(boolean enabled) {
    }

    /**
     * Ignored here, whereas MPAndroidChart uses it to allow or block zooming on both axes.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * Ignored here; in MPAndroidChart it makes a pinch scale both axes together.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /** No grid background is drawn (the callers switch it off). */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** Draws the data from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Draws the data sets inside mContent (clipped to it). */
    protected abstract void drawData(Canvas canvas);

    /** Draws the value texts of the data sets. */
    protected abstract void drawValues(Canvas canvas);

    /** Room added on either side of the data's x range where the axis has no set range. */
    protected float getXSpace() {
        return 0f;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** How many of count entries are shown at the current animation phase. */
    protected int visibleCount(int count) {
        return (int) Math.ceil(count * mPhaseX);
    }

    protected float px(float x) {
        float min = mXAxis.getAxisMinimum();
        return mContent.left + (x - min) / (mXAxis.getAxisMaximum() - min) * mContent.width();
    }

    protected float py(float y) {
        // Every data set is placed on the left axis's scale here, while MPAndroidChart uses the
        // axis each data set depends on.
        return py(mAxisLeft, y);
    }

    private float py(YAxis axis, float y) {
        float min = axis.getAxisMinimum();
        return mContent.bottom - (y - min) / (axis.getAxisMaximum() - min) * mContent.height();
    }

    protected String formatValue(IDataSet<?> set, Entry e, int dataSetIndex) {
        IValueFormatter formatter = set.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(e.getY(), e, dataSetIndex)
                : mValueFormat.format(e.getY());
    }

    /** Draws text centred on x with its baseline at y, in the data set's value colour and size. */
    protected void drawValueText(Canvas canvas, IDataSet<?> set, String text, float x, float y) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(dp(set.getValueTextSize()));
        mPaint.setColor(set.getValueTextColor());
        canvas.drawText(text, x, y, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        mXAxis.calculate(mData.getXMin() - getXSpace(), mData.getXMax() + getXSpace());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        float[] xValues = mXAxis.computeEntries();
        float[] leftValues = mAxisLeft.computeEntries();
        float[] rightValues = mAxisRight.computeEntries();
        computeContent(leftValues, rightValues);

        drawGrid(canvas, xValues, leftValues);
        int save = canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restoreToCount(save);
        drawAxes(canvas, xValues, leftValues, rightValues);
        drawValues(canvas);
        drawLegend(canvas);
        if (mDescription != null && mDescription.isEnabled()) {
            setText(mDescription.getTextSize(), mDescription.getTextColor(), Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), mContent.right - dp(mDescription.getXOffset()),
                    mContent.bottom - dp(mDescription.getYOffset()), mPaint);
        }
        if (mMarker != null && mHighlightEntry != null) {
            // The marker gets a new, empty Highlight here, whereas MPAndroidChart passes the
            // highlight of the marked entry.
            mMarker.refreshContent(mHighlightEntry, new Highlight());
            mMarker.draw(canvas, px(mHighlightEntry.getX()), py(mHighlightEntry.getY()));
        }
    }

    /** A tap marks the nearest entry (a second tap on it clears the mark). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry nearest = null;
            double best = Double.MAX_VALUE;
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
                for (int j = 0; j < set.getEntryCount(); j++) {
                    Entry e = set.getEntryForIndex(j);
                    // Picks the nearest entry by straight-line distance with no limit;
                    // MPAndroidChart matches on x first and ignores taps beyond its maximum
                    // highlight distance.
                    double d = Math.hypot(px(e.getX()) - event.getX(), py(e.getY()) - event.getY());
                    if (d < best) {
                        best = d;
                        nearest = e;
                    }
                }
            }
            mHighlightEntry = nearest == mHighlightEntry ? null : nearest;
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void setText(float sizeDp, int color, Paint.Align align) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(dp(sizeDp));
        mPaint.setColor(color);
        mPaint.setTextAlign(align);
    }

    private float textHeight() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private float labelWidth(YAxis axis, float[] values) {
        setText(axis.getTextSize(), axis.getTextColor(), Paint.Align.LEFT);
        float width = 0;
        for (float v : values) width = Math.max(width, mPaint.measureText(axis.getFormattedLabel(v)));
        return width;
    }

    private void computeContent(float[] leftValues, float[] rightValues) {
        // Each side starts from 10dp here, while MPAndroidChart's default minimum offset is 15dp.
        float left = dp(10), right = dp(10), top = dp(10), bottom = dp(10);
        if (mAxisLeft.isEnabled()) left += labelWidth(mAxisLeft, leftValues) + dp(5);
        if (mAxisRight.isEnabled()) right += labelWidth(mAxisRight, rightValues) + dp(5);
        if (mXAxis.isEnabled()) {
            setText(mXAxis.getTextSize(), mXAxis.getTextColor(), Paint.Align.CENTER);
            bottom += textHeight() + dp(mXAxis.getYOffset());
        }
        if (mLegend.isEnabled() && !mLegend.isDrawInsideEnabled()) {
            float h = legendSize()[1] + dp(mLegend.getYOffset());
            if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) top += h; else bottom += h;
        }
        mContent.set(left, top, getWidth() - right, getHeight() - bottom);
    }

    private void drawGrid(Canvas canvas, float[] xValues, float[] yValues) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setColor(mXAxis.getGridColor());
            for (float v : xValues) canvas.drawLine(px(v), mContent.top, px(v), mContent.bottom, mPaint);
        }
        // Only the left axis gets grid lines here; MPAndroidChart also draws the right axis's grid
        // when it is enabled.
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            mPaint.setColor(mAxisLeft.getGridColor());
            for (float v : yValues) canvas.drawLine(mContent.left, py(v), mContent.right, py(v), mPaint);
        }
    }

    private void drawAxes(Canvas canvas, float[] xValues, float[] leftValues, float[] rightValues) {
        if (mXAxis.isEnabled()) {
            if (mXAxis.isDrawAxisLineEnabled()) {
                drawAxisLine(canvas, mXAxis, mContent.left, mContent.bottom, mContent.right, mContent.bottom);
            }
            setText(mXAxis.getTextSize(), mXAxis.getTextColor(), Paint.Align.CENTER);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float baseline = mContent.bottom + dp(mXAxis.getYOffset()) - fm.ascent;
            for (float v : xValues) {
                String label = mXAxis.getFormattedLabel(v);
                float x = px(v);
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    float half = mPaint.measureText(label) / 2f;
                    x = Math.max(half, Math.min(getWidth() - half, x));
                }
                canvas.drawText(label, x, baseline, mPaint);
            }
        }
        drawYAxis(canvas, mAxisLeft, leftValues, mContent.left, Paint.Align.RIGHT, -dp(5));
        drawYAxis(canvas, mAxisRight, rightValues, mContent.right, Paint.Align.LEFT, dp(5));
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] values, float x, Paint.Align align, float gap) {
        if (!axis.isEnabled()) return;
        if (axis.isDrawAxisLineEnabled()) drawAxisLine(canvas, axis, x, mContent.top, x, mContent.bottom);
        setText(axis.getTextSize(), axis.getTextColor(), align);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (float v : values) {
            canvas.drawText(axis.getFormattedLabel(v), x + gap, py(axis, v) - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    private void drawAxisLine(Canvas canvas, AxisBase axis, float x1, float y1, float x2, float y2) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(axis.getAxisLineColor());
        canvas.drawLine(x1, y1, x2, y2, mPaint);
    }

    /** Width and height of the legend's entries, one per data set. */
    private float[] legendSize() {
        setText(mLegend.getTextSize(), mLegend.getTextColor(), Paint.Align.LEFT);
        boolean horizontal = mLegend.getOrientation() == Legend.LegendOrientation.HORIZONTAL;
        float lineHeight = textHeight();
        float width = 0, height = 0;
        int count = mData.getDataSetCount();
        for (int i = 0; i < count; i++) {
            float w = dp(13) + mPaint.measureText(String.valueOf(mData.getDataSetByIndex(i).getLabel()));
            if (horizontal) {
                width += w + (i > 0 ? dp(6) : 0);
                height = lineHeight;
            } else {
                width = Math.max(width, w);
                height += lineHeight + (i > 0 ? dp(mLegend.getYEntrySpace()) : 0);
            }
        }
        return new float[]{width, height};
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || mData.getDataSetCount() == 0) return;
        float[] size = legendSize();
        boolean inside = mLegend.isDrawInsideEnabled();
        float l = inside ? mContent.left : 0, r = inside ? mContent.right : getWidth();
        float t = inside ? mContent.top : 0, b = inside ? mContent.bottom : getHeight();
        float xOff = dp(mLegend.getXOffset()), yOff = dp(mLegend.getYOffset());
        Legend.LegendHorizontalAlignment ha = mLegend.getHorizontalAlignment();
        Legend.LegendVerticalAlignment va = mLegend.getVerticalAlignment();
        float x = ha == Legend.LegendHorizontalAlignment.LEFT ? l + xOff : r - size[0] - xOff;
        float y = va == Legend.LegendVerticalAlignment.TOP ? t + yOff : b - size[1] - yOff;
        float form = dp(8);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<?> set = mData.getDataSetByIndex(i);
            float cy = y + lineHeight / 2f;
            mPaint.setColor(set.getColor());
            switch (mLegend.getForm()) {
                case LINE:
                    mPaint.setStrokeWidth(dp(3));
                    canvas.drawLine(x, cy, x + form, cy, mPaint);
                    break;
                default:
                    canvas.drawRect(x, cy - form / 2f, x + form, cy + form / 2f, mPaint);
            }
            String label = String.valueOf(set.getLabel());
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(label, x + form + dp(5), y - fm.ascent, mPaint);
            if (mLegend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
                x += form + dp(5) + mPaint.measureText(label) + dp(6);
            } else {
                y += lineHeight + dp(mLegend.getYEntrySpace());
            }
        }
    }
}
