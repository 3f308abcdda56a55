/*
 * Draws a 270° background track and, over it, a round-capped gradient arc covering
 * currentValues/maxValues of the track, plus optional center text and a smaller unit line below
 * it. The setters only store values and request a redraw. All geometry is worked out from the
 * current size in onDraw, so the drawing scales with the layout.
 */
package com.dorderel.gaodeditu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dorderel.gaodeditu.R;

/**
 * 彩色圆弧进度：270° 的灰色底弧上画出当前值所占的渐变弧（红→黄→绿），
 * 中间显示内容文字，下方显示单位。
 */
public class ColorArcProgressBar extends View {
    /**
     * Canvas angles run clockwise from 3 o'clock, so starting at 135° and sweeping 270° leaves the
     * 90° gap centered at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private float maxValues = 100;
    private float currentValues = 0;
    private String content = "";
    private String unit = "";

    private Paint bgPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private RectF arcRect = new RectF();
    private int[] colors;

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setColor(ContextCompat.getColor(context, R.color.arc_progress_bg));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, R.color.arc_progress_text));

        // Four colors for the four gradient positions; the first repeats at the end so the undrawn
        // quarter blends back into the start color.
        colors = new int[]{ContextCompat.getColor(context, R.color.arc_progress_start),
                ContextCompat.getColor(context, R.color.arc_progress_middle),
                ContextCompat.getColor(context, R.color.arc_progress_end),
                ContextCompat.getColor(context, R.color.arc_progress_start)};
    }

    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    public void setCurrentValues(float currentValues) {
        this.currentValues = currentValues;
        invalidate();
    }

    public void setContent(String content) {
        this.content = content;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float diameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (diameter <= 0) {
            return;
        }
        float stroke = diameter / 12;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (diameter - stroke) / 2;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        bgPaint.setStrokeWidth(stroke);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, bgPaint);

        // Clamped to 0..1, and 0 when maxValues is not positive: 40 of 100 sweeps 108°, 150 of 100
        // sweeps the full 270°, and 0 skips the colored arc.
        float ratio = maxValues > 0 ? currentValues / maxValues : 0;
        ratio = Math.max(0, Math.min(1, ratio));
        if (ratio > 0) {
            // 渐变从起始角开始：0 处红色，满值处绿色
            SweepGradient gradient = new SweepGradient(cx, cy, colors,
                    new float[]{0, SWEEP_ANGLE / 720, SWEEP_ANGLE / 360, 1});
            // SweepGradient positions start at 3 o'clock, so rotating by START_ANGLE puts position
            // 0 at the arc's start; the middle color at 0.375 then lands 135° along, at the top,
            // and the end color at 0.75 lands at the arc's end.
            Matrix matrix = new Matrix();
            matrix.setRotate(START_ANGLE, cx, cy);
            gradient.setLocalMatrix(matrix);
            progressPaint.setShader(gradient);
            progressPaint.setStrokeWidth(stroke);
            canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * ratio, false, progressPaint);
        }

        if (content != null && content.length() > 0) {
            // Text sizes follow the diameter: 240px gives 48px content with its baseline 16px
            // below center, and a 24px unit at 60px below center.
            textPaint.setTextSize(diameter / 5);
            canvas.drawText(content, cx, cy + textPaint.getTextSize() / 3, textPaint);
        }
        if (unit != null && unit.length() > 0) {
            textPaint.setTextSize(diameter / 10);
            canvas.drawText(unit, cx, cy + diameter / 4, textPaint);
        }
    }
}
