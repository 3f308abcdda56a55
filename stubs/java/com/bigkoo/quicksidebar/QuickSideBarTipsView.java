/*
 * Stand-in for QuickSideBar's QuickSideBarTipsView (com.bigkoo:quicksidebar, not served here): a
 * round bubble, at its right edge, showing the letter being touched at the height of that letter.
 */
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class QuickSideBarTipsView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private float mY;

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows the letter at y (the letter's centre in the side bar). */
    public void setText(String text, int position, float y) {
        mText = text;
        mY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = 28 * getResources().getDisplayMetrics().density;
        float cx = getWidth() - radius;
        float cy = Math.max(radius, Math.min(getHeight() - radius, mY));
        mPaint.setColor(Color.rgb(0, 150, 223));
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(radius);
        canvas.drawText(mText, cx, cy - (mPaint.ascent() + mPaint.descent()) / 2f, mPaint);
    }
}
