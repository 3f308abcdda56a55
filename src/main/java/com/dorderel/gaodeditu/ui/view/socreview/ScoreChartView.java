/*
 * Draws up to twelve monthly scores as a line chart over a fixed axis of months 1 to 12. Scores
 * are mapped to heights between 0 and 100, and a tapped month is highlighted with its value.
 * setScore replaces the data and selects the newest score. onDraw and onTouchEvent share the
 * geometry helpers left, step, bottom and yOf. These helpers are recomputed from the current size
 * and padding on each call, so they follow layout changes without any cached state.
 */
package com.dorderel.gaodeditu.ui.view.socreview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorderel.gaodeditu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 月度评分折线：横轴 1~12 月，纵轴 0~100 分，第 i 个分数画在第 i 月；
 * 点按某月显示该月分数
 */
public class ScoreChartView extends View {

    /**
     * Fixed number of x slots; scores past the twelfth are neither drawn nor selectable.
     */
    private static final int MONTHS = 12;
    private static final int MAX_SCORE = 100;

    /**
     * Own list filled by setScore, so changes to the caller's list only show after another
     * setScore.
     */
    private final List<Integer> scores = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Multiplier that turns the dp constants below into pixels.
     */
    private final float density;
    /** 选中的月份下标（0 起），-1 表示未选中 */
    private int selected = -1;

    public ScoreChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setColor(color);
        axisPaint.setColor(Color.LTGRAY);
        axisPaint.setStrokeWidth(density);
        textPaint.setColor(ContextCompat.getColor(context, R.color.gray_dark));
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setScore(List<Integer> scoreList) {
        scores.clear();
        if (scoreList != null) {
            scores.addAll(scoreList);
        }
        // The newest score starts labelled; an empty list leaves nothing selected.
        selected = scores.isEmpty() ? -1 : scores.size() - 1;
        invalidate();
    }

    private float left() {
        // A 16dp inset on each side keeps the first and last points and their centred labels
        // inside the view.
        return getPaddingLeft() + 16 * density;
    }

    private float step() {
        // Twelve months leave eleven gaps; e.g. width 1100px, density 1, no padding: (1100 - 16 -
        // 16) / 11 ≈ 97.1px per month.
        return (getWidth() - getPaddingRight() - 16 * density - left()) / (MONTHS - 1);
    }

    private float bottom() {
        // Leaves 20dp under the axis for the month numbers, which sit at bottom + 16dp.
        return getHeight() - getPaddingBottom() - 20 * density;
    }

    private float yOf(int score) {
        float top = getPaddingTop() + 24 * density;
        // The score is clamped to 0..100 and mapped linearly from the baseline up to a top 24dp
        // below the padding, leaving room for the label. E.g. height 300, density 1: bottom 280,
        // top 24, so a score of 50 lands at 280 - 256 * 50 / 100 = 152.
        return bottom() - (bottom() - top) * Math.max(0, Math.min(score, MAX_SCORE)) / MAX_SCORE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The axis spans all twelve slots, however many scores there are.
        canvas.drawLine(left(), bottom(), left() + step() * (MONTHS - 1), bottom(), axisPaint);
        for (int i = 0; i < MONTHS; i++) {
            canvas.drawText(String.valueOf(i + 1), left() + step() * i, bottom() + 16 * density, textPaint);
        }
        Path path = new Path();
        // Only the first min(size, 12) scores are drawn; the path opens at month 1 with moveTo.
        for (int i = 0; i < scores.size() && i < MONTHS; i++) {
            float x = left() + step() * i;
            float y = yOf(scores.get(i));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            // The selected point is drawn larger (5dp radius instead of 3dp) and labelled 10dp
            // above.
            canvas.drawCircle(x, y, (i == selected ? 5 : 3) * density, pointPaint);
            if (i == selected) {
                canvas.drawText(String.valueOf(scores.get(i)), x, y - 10 * density, textPaint);
            }
        }
        // The line is drawn after the circles, so it lies on top of them.
        canvas.drawPath(path, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on ACTION_UP. Taps are skipped while there is no score, or while the view is
        // too narrow for a positive step.
        if (event.getAction() == MotionEvent.ACTION_UP && !scores.isEmpty() && step() > 0) {
            // Rounds to the nearest slot; e.g. left 16, step 97, tap at x = 220 gives 204 / 97 ≈
            // 2.1, so index 2 (month 3).
            int index = Math.round((event.getX() - left()) / step());
            // Clamps to the plotted points: taps past the last score select it, and taps left of
            // the axis select the first.
            selected = Math.max(0, Math.min(index, Math.min(scores.size(), MONTHS) - 1));
            invalidate();
        }
        // Consumes every event, including ACTION_DOWN, so the ACTION_UP of the gesture is
        // delivered here.
        return true;
    }
}
