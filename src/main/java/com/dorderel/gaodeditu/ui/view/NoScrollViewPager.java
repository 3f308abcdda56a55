/*
 * Turns off ViewPager's own swipe paging by returning false from both touch hooks.
 */
package com.dorderel.gaodeditu.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动翻页的 ViewPager：页面只由底部标签（setCurrentItem）切换，触摸交给页面自身。
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming events also lets any touch that reaches the pager itself go back to its
        // parent.
        return false;
    }
}
