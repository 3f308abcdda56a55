/*
 * Draws a square radar: concentric rings and evenly spaced spokes in one colour, topped by a
 * sweep-gradient disc that rotates while scanning. Styled attributes set the counts, widths and
 * colours, and onSizeChanged derives the centre and radius that onDraw uses. start posts a
 * runnable that adds 3 degrees to the shared rotation every 10 ms and invalidates. stop clears the
 * flag that the runnable checks before it reschedules itself.
 */
package com.dorderel.gaodeditu.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dorderel.gaodeditu.R;

/**
 * 雷达视图
 */

public class RadarView extends View {

    private Context mContext;
    private int mWidth, mHeight;
    private int mCenterX, mCenterY;
    private int mRadius;

    private int mCircleNum; // 跑道数量
    private float mCircleWidth; // 跑道宽度
    private int mLineNum;       // 直线数量
    private float mLineWidth;   // 直线宽度
    private int mMargin;        // 边框
    private int mColor;         // 颜色

    private Matrix matrix;
    /**
     * Rotation in degrees, grown by 3 per tick; at 10 ms per tick one full turn needs 120 ticks,
     * so at least 1.2 s.
     */
    private int start;  // 旋转偏移量
    private boolean isScaning;  // 是否正在扫描
    private Paint mPaint;   // 画笔
    private Paint mScanPaint;
    private int mScanColor; // 扫描颜色
    private Handler handler = new Handler();
    private Runnable radarRun = new Runnable() {
        @Override
        public void run() {
            if (isScaning) {
                start += 3;
                matrix = new Matrix();
                matrix.postRotate(start, mCenterX, mCenterY);
                invalidate();
                handler.postDelayed(radarRun, 10);
            }
        }
    };

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults: 4 rings, 8 lines, 0.5dp widths, white, green.
     */
    public RadarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadarView, defStyleAttr, 0);
        mCircleNum = a.getInteger(R.styleable.RadarView_circleNum, 4);
        mLineNum = a.getInteger(R.styleable.RadarView_lineNum, 8);
        mCircleWidth = a.getDimension(R.styleable.RadarView_circleWidth, dpToPx(0.5f));
        mLineWidth = a.getDimension(R.styleable.RadarView_lineWidth, dpToPx(0.5f));
        mColor = a.getColor(R.styleable.RadarView_radarColor, Color.WHITE);
        mScanColor = a.getColor(R.styleable.RadarView_scanColor, Color.GREEN);
        a.recycle();
        // The margin is fixed at 5dp and is not styleable; it is subtracted from half the width to
        // get the radius.
        mMargin = dpToPx(5);
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        mScanPaint = new Paint();
        mScanPaint.setAntiAlias(true);
        mScanPaint.setStyle(Paint.Style.FILL);

        matrix = new Matrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The smaller spec size is used for both sides, so the view is always square: a 300 by 200
        // spec measures 200 by 200.
        width = Math.min(width, height);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w; //2*R+2*margin
        mHeight = h;
        mCenterX = w / 2;
        mCenterY = h / 2;
        // Example: 200px wide with a 10px margin (5dp at density 2) gives radius 90, centred at
        // (100, 100).
        mRadius = mWidth / 2 - mMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画静止的雷达视图
        //1.画出若干个圆形跑道
        mPaint.setColor(mColor);
        // Float division, e.g. 90 / 4 = 22.5, so the outer ring is at 90.
        float radius = (float) mRadius / mCircleNum;
        //画圆跑道
        for (int i = 0; i < mCircleNum; i++) {
            // Index 0 is the outermost ring, at radius mCircleNum * radius = mRadius, and it is
            // drawn three times thicker as the rim.
            if (i == 0) {
                mPaint.setStrokeWidth(mCircleWidth * 3);
            } else
                mPaint.setStrokeWidth(mCircleWidth);
            canvas.drawCircle(mCenterX, mCenterY, (mCircleNum - i) * radius, mPaint);
        }
        //画直线跑道
        canvas.save();
        mPaint.setStrokeWidth(mLineWidth);
        //2.画出若干个直线跑道
        int endX = mCenterX;
        // Each spoke runs from the centre straight up to the outer ring; the canvas rotation, not
        // the end point, spreads the spokes around the circle.
        int endY = mCenterY - mRadius;
        // Float division: 8 lines give 45 degrees and 7 give about 51.4, so the gaps are even.
        float degree = 360f / mLineNum;  //角度间隔
        //先画一条默认的直线
        canvas.drawLine(mCenterX, mCenterY, endX, endY, mPaint);
        // Together with the first line this draws mLineNum + 1 lines; the last one lands on the
        // first.
        for (int i = 0; i < mLineNum; i++) {
            canvas.rotate(degree, mCenterX, mCenterY);
            canvas.drawLine(mCenterX, mCenterY, endX, endY, mPaint);
        }
        // Restoring here removes the spoke rotations, so the scan disc below is rotated only by
        // matrix.
        canvas.restore();

        //画动态的扫描视图
        Shader mShader = new SweepGradient(mCenterX, mCenterY,
                Color.TRANSPARENT,
                mScanColor);
        mScanPaint.setShader(mShader);
        // The concat comes last and is not restored because the disc is the final drawing; the
        // gradient fades from transparent to mScanColor around the centre, so rotating it moves
        // the bright edge.
        canvas.concat(matrix);
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mScanPaint);
    }

    /**
     * 开始扫描
     */
    public void start() {
        if (!isScaning) {
            isScaning = true;
            handler.post(radarRun);
        }
    }

    /**
     * 停止扫描
     */
    public void stop() {
        // Only the flag is cleared: a callback already posted still runs once, sees false and does
        // not post again, leaving the disc at its last angle.
        isScaning = false;
    }

    public boolean isScaning() {
        return isScaning;
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
