/*
 * Reports the horizontal scroll offset to an optional listener, both during touch and after the
 * finger lifts while the view keeps moving. Each touch event reports and records the current
 * offset. ACTION_UP starts a handler loop that re-reads the offset, and the shared lastScrollX
 * decides whether the loop polls again.
 */
package com.dorderel.gaodeditu.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollview extends HorizontalScrollView {

    private int lastScrollX;

    private OnScrollListener onScrollListener;

    public CustomHorizontalScrollview(Context context) {
        super(context);
    }

    public CustomHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollview(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 手指抬起后持续轮询滚动位置,直到停止滚动
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            int scrollX = getScrollX();
            // Polling repeats every 5 ms only while the offset differs from the last read, so the
            // loop ends at the first unchanged read; that final read is still reported, giving the
            // listener the resting position.
            if (lastScrollX != scrollX) {
                lastScrollX = scrollX;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);

            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollX);
            }

        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {

            lastScrollX = getScrollX();
            onScrollListener.onScroll(lastScrollX);

        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // The first check runs 30 ms after the finger lifts; if the offset has not moved
                // by then, the loop stops after a single report.
                handler.sendMessageDelayed(handler.obtainMessage(), 30);
                break;


        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        public void onScroll(int x);

    }
}
