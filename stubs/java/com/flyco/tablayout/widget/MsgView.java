/*
 * Stand-in for FlycoTabLayout's MsgView (com.flyco.tablayout:FlycoTabLayout_Lib, not served here):
 * the round badge of a tab. Its background colour fills a shape rounded by half its height.
 */
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MsgView extends TextView {

    private final GradientDrawable mBackground = new GradientDrawable();

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(11);
        int padding = Math.round(4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setMinWidth(padding * 4);
        setMinHeight(padding * 4);
        mBackground.setColor(Color.RED);
        setBackground(mBackground);
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackground.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBackground.setCornerRadius(h / 2f);
    }
}
