/*
 * Draws a full background circle and, on top of it, a round-capped arc for progress out of a fixed
 * max of 100, sized from the smaller content dimension. setProgress clamps the value and redraws.
 */
package com.dorderel.gaodeditu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dorderel.gaodeditu.R;

/**
 * 环形下载进度：从 12 点方向顺时针画出 progress / max（默认 max 100）。
 */
public class RingProgressBar extends View {
    /**
     * There is no setter, so max stays 100 and the division in onDraw never sees zero.
     */
    private int max = 100;
    private int progress = 0;
    private Paint bgPaint;
    private Paint progressPaint;
    private RectF rect = new RectF();

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(ContextCompat.getColor(context, R.color.ring_progress_bg));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.ring_progress));
    }

    public void setProgress(int progress) {
        // Out-of-range values are pinned, so 120 becomes 100 and -3 becomes 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 10;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Half the stroke lies outside the radius, so size 100 gives stroke 10 and radius 45,
        // which keeps the ring inside the 100px box.
        float radius = (size - stroke) / 2;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        bgPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, radius, bgPaint);
        // Starts at 12 o'clock and runs clockwise, so progress 30 sweeps 108°.
        canvas.drawArc(rect, -90, 360f * progress / max, false, progressPaint);
    }
}
