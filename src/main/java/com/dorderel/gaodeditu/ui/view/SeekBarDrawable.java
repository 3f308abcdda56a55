/*
 * Draws a horizontal pill-shaped track across the drawable's width and full height in the given
 * color, then a red dot for each value in nodeData, placed along the width in proportion to
 * maxTime. Builder gathers the color, node list and duration and passes them to the constructor,
 * and draw reads them on every pass. nodeData must therefore be set and non-null before the
 * drawable is drawn.
 */
package com.dorderel.gaodeditu.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.List;

public class SeekBarDrawable extends Drawable {
    private Paint mPaint;
    private Paint mCirclePaint;
    private List<Integer> nodeData;
    private int backgroundColor;
    private int maxTime = 1000;
    private RectF rectF;

    public SeekBarDrawable(int backgroundColor, List<Integer> nodeData, int maxTime) {
        this.nodeData = nodeData;
        this.backgroundColor = backgroundColor;
        this.maxTime = maxTime;

        mPaint = new Paint();
        mPaint.setColor(backgroundColor);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        mCirclePaint = new Paint();
        mCirclePaint.setColor(Color.RED);
        mCirclePaint.setAntiAlias(true);

        rectF = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        //准备画一个圆角矩形
        Rect bounds = getBounds();
        // h is half the bounds height, so the rect spans the full height and corner radius h makes
        // both ends fully round; the rect starts at x 0, not bounds.left.
        int h = bounds.height() / 2;
        rectF.set(0, bounds.centerY() - h, bounds.width(), bounds.centerY() + h);
        canvas.drawRoundRect(rectF, h, h, mPaint);
        //画断点彩圆
        for (int i = 0; i < nodeData.size(); i++) {
            int second = nodeData.get(i);
            // The product and division are done in integers before the float conversion: width
            // 600, second 250 and maxTime 1000 give 600*250/1000 = 150. maxTime must not be 0.
            float postion = (bounds.width() * second / maxTime);
            // Each dot has radius h, the track's half height, so it is exactly as tall as the
            // track.
            canvas.drawCircle(postion, bounds.centerY(), h, mCirclePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the track paint takes the alpha; the dots keep mCirclePaint unchanged.
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // As with alpha, the filter reaches the track but not the red dots.
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever color or alpha is in use.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        List<Integer> nodeData;
        int backgroundColor;
        private int duration = 1000;

        public Builder setNodeData(List<Integer> nodeData) {
            this.nodeData = nodeData;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * duration becomes maxTime, 1000 unless setDuration was called.
         */
        public SeekBarDrawable create() {
            return new SeekBarDrawable(backgroundColor, nodeData, duration);
        }
    }
}
