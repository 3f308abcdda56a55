/*
 * Stand-in for QuickSideBar's QuickSideBarView (com.bigkoo:quicksidebar, not served here): a column
 * of letters (A-Z and # until setLetters). Touching it reports the letter under the finger, with its
 * index and the y of its centre; the touched letter is drawn highlighted.
 */
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.Arrays;
import java.util.List;

/**
 * This stub reads none of the library's XML attributes for letter colours, text size or item
 * height. Its colours are fixed, and each letter gets an equal share of the view's height.
 */
public class QuickSideBarView extends View {

    private List<String> mLetters = Arrays.asList("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split(""));
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnQuickSideBarTouchListener mListener;
    private int mChoose = -1;

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(List<String> letters) {
        mLetters = letters;
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        return mLetters.isEmpty() ? 0 : (float) getHeight() / mLetters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float item = itemHeight();
        mPaint.setTextSize(Math.min(item * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < mLetters.size(); i++) {
            mPaint.setColor(i == mChoose ? Color.rgb(0, 150, 223) : Color.DKGRAY);
            canvas.drawText(mLetters.get(i), getWidth() / 2f,
                    item * i + item / 2f - (mPaint.ascent() + mPaint.descent()) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mListener != null) mListener.onLetterTouching(false);
            invalidate();
            return true;
        }
        int index = Math.max(0, Math.min(mLetters.size() - 1, (int) (event.getY() / itemHeight())));
        if (action == MotionEvent.ACTION_DOWN && mListener != null) mListener.onLetterTouching(true);
        if (index != mChoose) {
            mChoose = index;
            if (mListener != null) mListener.onLetterChanged(mLetters.get(index), index, itemHeight() * index + itemHeight() / 2f);
            invalidate();
        }
        return true;
    }
}
