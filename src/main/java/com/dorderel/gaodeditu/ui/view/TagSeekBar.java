/*
 * Extends the stock SeekBar so that, after the normal track and thumb are drawn, a
 * semi-transparent white dot with a 5 dp radius is painted on top. The dot sits at the position
 * for a progress of 500 out of getMax() and is vertically centered in the padded content area.
 */
package com.dorderel.gaodeditu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.dorderel.gaodeditu.utils.DisplayMetricsUtils;

public class TagSeekBar extends SeekBar {
    public TagSeekBar(Context context) {
        super(context);
    }

    public TagSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // super draws first, so the dot lands over the track and thumb.
        super.onDraw(canvas);
        int w = this.getMeasuredWidth();
        int h = this.getMeasuredHeight();
        int mPaddingLeft = this.getPaddingLeft();
        int mPaddingRight = this.getPaddingRight();
        int mPaddingTop = this.getPaddingTop();
        int mPaddingBottom = this.getPaddingBottom();
        int max = this.getMax();
        // Fixed at 500 rather than getProgress(), so the dot stays put as the thumb moves. With
        // max 1000, content width 280 and left padding 10 it lands at 280*500/1000+10 = 150 px.
        // getMax() must be non-zero for the integer division.
        int progress = 500;
        float radius = DisplayMetricsUtils.dp2px(5);
        /**
         * x ： 按进度在可用宽度上的位置
         * y ： 这里假设小圆点在控件内容区的垂直中心
         */
        int x_offset = (w - mPaddingLeft - mPaddingRight)
                * progress / max + mPaddingLeft;
        int y_offset = (h - mPaddingTop - mPaddingBottom) / 2 + mPaddingTop;

        // 这里画原点
        Paint paint = new Paint();
        // A new Paint is built on every draw; alpha 200 of 255 lets the track show through.
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setAlpha(200);
        canvas.drawCircle(x_offset, y_offset, radius, paint);
    }
}
