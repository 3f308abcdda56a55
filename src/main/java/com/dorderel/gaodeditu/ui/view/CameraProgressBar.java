/*
 * Turns touches into click, long-press, pinch and extra-finger events for an
 * OnProgressTouchListener, and draws a ring, a filled inner circle and a clockwise arc for
 * progress/maxProgress. A press schedules longClickRunnable; if the finger lifts first it is a
 * click, otherwise the runnable marks the long press and reports it, and the release then reports
 * onLongClickUp. Every release or cancel resets progress to 0, so the caller keeps calling
 * setProgress while the long press lasts.
 */
package com.dorderel.gaodeditu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dorderel.gaodeditu.R;

/**
 * 一键拍摄按钮：点击拍照，长按时由调用方推进外圈进度（progress / max），松手后进度归零。
 * 第二根手指按下报告 onPointerDown，两指张开/捏合报告 onZoom。
 */
public class CameraProgressBar extends View {

    public interface OnProgressTouchListener {
        void onClick(CameraProgressBar progressBar);

        void onLongClick(CameraProgressBar progressBar);

        void onZoom(boolean isZoomIn);

        void onLongClickUp(CameraProgressBar progressBar);

        void onPointerDown(float x, float y);
    }

    private int maxProgress = 100;
    private int progress;
    private boolean isLongClick;
    private float lastSpan;
    private OnProgressTouchListener listener;
    private Paint innerPaint;
    private Paint ringPaint;
    private Paint progressPaint;
    private RectF rect = new RectF();

    /**
     * Runs only if it is still pending after the long-press timeout; ACTION_UP and ACTION_CANCEL
     * remove it first, and that is what separates a click from a long press.
     */
    private final Runnable longClickRunnable = new Runnable() {
        @Override
        public void run() {
            isLongClick = true;
            invalidate();
            if (listener != null) {
                listener.onLongClick(CameraProgressBar.this);
            }
        }
    };

    public CameraProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(ContextCompat.getColor(context, R.color.camera_progress_inner));
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.camera_progress_ring));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.camera_progress));
    }

    /**
     * Does not re-clamp the current progress or redraw; the new maximum applies from the next
     * setProgress or draw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        // Clamped into 0..maxProgress: with a maximum of 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(maxProgress, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setOnProgressTouchListener(OnProgressTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isLongClick = false;
                postDelayed(longClickRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Starting span for the pinch, fired for each extra finger; later moves compare
                // against it.
                lastSpan = span(event);
                if (listener != null) {
                    listener.onPointerDown(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // Each move reports only the direction of change, not its size; equal spans
                    // are skipped, and lastSpan is updated so the next move compares with this
                    // one.
                    if (listener != null && span != lastSpan) {
                        listener.onZoom(span > lastSpan);
                    }
                    lastSpan = span;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longClickRunnable);
                if (isLongClick) {
                    isLongClick = false;
                    if (listener != null) {
                        listener.onLongClickUp(this);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onClick(this);
                }
                setProgress(0);
                break;
        }
        // Consuming every event, DOWN included, keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Distance between the first two pointers: dx 30 and dy 40 give 50. It is only reached with at
     * least two pointers down.
     */
    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 12;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The stroke is centered on the radius, so subtracting it keeps the ring inside the
        // content box: size 120 gives stroke 10, radius 55 and an outer edge at 60.
        float radius = (size - stroke) / 2;
        ringPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // 长按时内圆缩小，表示正在录像
        canvas.drawCircle(cx, cy, isLongClick ? radius * 0.5f : radius * 0.75f, innerPaint);
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (maxProgress > 0) {
            // Starts at 12 o'clock and sweeps clockwise, so progress 25 of 100 sweeps 90°; the
            // maxProgress check avoids dividing by zero.
            canvas.drawArc(rect, -90, 360f * progress / maxProgress, false, progressPaint);
        }
    }
}
