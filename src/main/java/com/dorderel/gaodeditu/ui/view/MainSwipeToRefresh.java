/*
 * Controls which moves reach SwipeRefreshLayout's interception. Once a gesture has moved further
 * horizontally than vertically, past the touch slop, the layout stops intercepting for the rest of
 * that gesture, so horizontally scrolling children keep it.
 */
package com.dorderel.gaodeditu.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 首页下拉刷新：横向滑动（首页的轮播图）不触发刷新，交给子 View 处理。
 */
public class MainSwipeToRefresh extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean mHorizontal;

    public MainSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHorizontal) {
                    // Sticky for the whole gesture: once it turns horizontal, it does not go back
                    // to refresh handling until UP or CANCEL.
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // With a slop of 16, dx 20 and dy 5 mark the gesture horizontal, while dx 20 and
                // dy 30 leave the decision to the refresh layout.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontal = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHorizontal = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
