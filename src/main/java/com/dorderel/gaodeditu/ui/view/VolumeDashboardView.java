/*
 * Draws a gauge and lets the user set its value by touch. The gauge is made of a grey background
 * arc, a gradient arc covering the current value, two filled concentric circles, minus and plus
 * signs, and a short gradient pointer. The constructor reads styling and range attributes, init
 * turns the current value into an arc angle, onMeasure forces a square, and onSizeChanged derives
 * the radii and arc rectangle. onTouchEvent only stores the last touch and invalidates; onDraw
 * recomputes the angle from that point, and on release the listener gets the value converted back
 * from that angle. mCurrentAngle is the state shared by setValue, touch handling and drawing.
 */
package com.dorderel.gaodeditu.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dorderel.gaodeditu.R;

/**
 * 自定义仪表盘
 */
public class VolumeDashboardView extends View {
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Never assigned in the shown code, so both stay 0. That matches the origin after onDraw
     * translates the canvas to the view center, which is where the arc, circles and gradient are
     * placed.
     */
    private int mCenterX, mCenterY;//绘制中心点

    private Context mContext;
    private float mStartAngle = 180; // 起始角度（单位：度）
    private float mSweepAngle = 180;// 绘制角度
    private float mMinValue = 0;
    private float mMaxValue = 100;
    private float mCurrentValue = 0;// 圆弧对应当前值
    /**
     * Degrees along the arc from mStartAngle, between 0 and mSweepAngle whenever the value lies
     * between min and max.
     */
    private float mCurrentAngle = 0;// 圆弧对应的角度
    private Paint mPaint;// 选中绘制画笔
    private Paint mPaintArc;// 背景绘制画笔
    private Paint mPaintText;// 文本绘制画笔
    private RectF mRectFArc;      // 外层弧线绘制区域
    private RectF mRectFArcChoose;      // 选中弧线绘制区域

    private int mBackgroundColor;// 背景色
    private int[] mStrokeChooseColor;// 选中颜色
    private int mStrokeColor;// 未选中颜色
    private float mStrokeWidth;//未选中线框大小
    private float mStrokeChooseWidth;//选中线框大小

    private float mCircleBigMargin; // 大圆margin
    private float mCircleSmallMargin; // 小圆margin
    private int mCircleBigColor; // 大圆颜色
    private int mCircleSmallColor; // 小圆颜色
    private float mPointerMargin; // 指针margin
    private float mPointerWidth; // 指针大小
    private float mPointerHeight; // 指针长度
    private int mPointerColor; // 指针颜色
    private int mCircleBigRadius;
    private int mCircleSmallRadius;

    private int mRadius;// 外层圆弧半径

    /**
     * Field initializers run after View's constructor, so getResources() inside dpToPx is already
     * available here.
     */
    private int mMargin = dpToPx(5);
    private PaintFlagsDrawFilter mDrawFilter;
    private Rect mRectText;
    private Path mPath;
    /**
     * The last MotionEvent action; onDraw recomputes the angle only while it is DOWN or MOVE.
     */
    private int mEvent;
    private float eventX;
    private float eventY;
    private SweepGradient sweepGradient;
    private Bitmap mBitmapPoint;
    private OnVolumeViewTouch onVolumeViewTouch;

    public VolumeDashboardView(Context context) {
        this(context, null);
    }

    /**
     * Every constructor ends here; it reads the attributes and runs init().
     */
    public VolumeDashboardView(Context context,
                               AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.VolumeDashboardView);
        mBackgroundColor = attributes.getColor(R.styleable.VolumeDashboardView_dashBackgroundColor, 0x00000000);
        // Angles are read as whole degrees. The default start of 180 and sweep of 180 draw the
        // upper half, left to right through the top.
        mStartAngle = attributes.getInteger(R.styleable.VolumeDashboardView_startAngle, 180);
        mSweepAngle = attributes.getInteger(R.styleable.VolumeDashboardView_sweepAngle, 180);
        mMaxValue = attributes.getFloat(R.styleable.VolumeDashboardView_maxValue, 100);
        mMinValue = attributes.getFloat(R.styleable.VolumeDashboardView_minValue, 0);
        mCurrentValue = attributes.getFloat(R.styleable.VolumeDashboardView_currentValue, 0);

        int startColor = attributes.getColor(R.styleable.VolumeDashboardView_startColor, 0xFF0000FF);
        int endColor = attributes.getColor(R.styleable.VolumeDashboardView_endColor, startColor);
        int middleColor = attributes.getColor(R.styleable.VolumeDashboardView_middleColor, startColor);
        // End and middle default to the start color. The order is start, end, middle, middle, and
        // generateSweepGradient spreads these evenly round the full circle.
        mStrokeChooseColor = new int[]{startColor, endColor, middleColor, middleColor};
        mStrokeColor = attributes.getColor(R.styleable.VolumeDashboardView_dashStrokeColor, 0xFF888888);
        mStrokeWidth = attributes.getDimension(R.styleable.VolumeDashboardView_dashStrokeWidth, dpToPx(3));
        mStrokeChooseWidth = attributes.getDimension(R.styleable.VolumeDashboardView_strokeChooseWidth, dpToPx(5));

        mCircleBigMargin = attributes.getDimension(R.styleable.VolumeDashboardView_circleBigMargin, dpToPx(8));
        mCircleSmallMargin = attributes.getDimension(R.styleable.VolumeDashboardView_circleSmallMargin, dpToPx(15));
        mCircleBigColor = attributes.getColor(R.styleable.VolumeDashboardView_circleBigColor, 0xFF888888);
        mCircleSmallColor = attributes.getColor(R.styleable.VolumeDashboardView_circleSmallColor, 0xFFFFFFFF);
        mPointerMargin = attributes.getDimension(R.styleable.VolumeDashboardView_pointerMargin, dpToPx(5));
        mPointerWidth = attributes.getDimension(R.styleable.VolumeDashboardView_pointerWidth, dpToPx(5));
        mPointerHeight = attributes.getDimension(R.styleable.VolumeDashboardView_pointerHeight, dpToPx(16));
        mPointerColor = attributes.getColor(R.styleable.VolumeDashboardView_pointerColor, 0xFF0000FF);
        attributes.recycle();
        init();
    }

    public VolumeDashboardView(Context context,
                               AttributeSet attrs,
                               int defStyleAttr) {
        this(context, attrs);
    }

    private void init() {
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 抗锯齿
        mPaint.setStrokeCap(Paint.Cap.ROUND);// 设置圆角

        mPaintArc = new Paint();
        mPaintArc.setAntiAlias(true);
        mPaintArc.setStrokeCap(Paint.Cap.ROUND);// 设置圆角
        mPath = new Path();

        mPath = new Path();
        mRectText = new Rect();
        // Linear map from value to degrees: min 0, max 100, current 25 and sweep 180 give 45.
        // mMaxValue must differ from mMinValue.
        mCurrentAngle = mSweepAngle * (mCurrentValue - mMinValue) / (mMaxValue - mMinValue);
    }

    public void setOnVolumeViewTouch(VolumeDashboardView.OnVolumeViewTouch onVolumeViewTouch) {
        this.onVolumeViewTouch = onVolumeViewTouch;
    }

    public void setValue(float value) {
        this.mCurrentValue = value;
        // Same mapping as init. Values outside min..max are not clamped and give an angle outside
        // the arc.
        this.mCurrentAngle = mSweepAngle * (mCurrentValue - mMinValue) / (mMaxValue - mMinValue);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 整个View的大小，取宽高中较小者作为正方形边长
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The side is the smaller of the two spec sizes, so 600 by 400 measures 400 by 400.
        widthSize = Math.min(widthSize, heightSize);
        setMeasuredDimension(widthSize, widthSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        // With width 400 and density 2, mMargin is 10 and mRadius is 190. The default margins of 8
        // dp and 15 dp then give 174 and 144 for the two circles.
        mRadius = (mViewWidth / 2) - mMargin;

        mCircleBigRadius = (int) (mRadius - mCircleBigMargin);
        mCircleSmallRadius = (int) (mCircleBigRadius - mCircleSmallMargin);

        // Centered on 0,0 because drawing happens after the canvas is moved to the view center:
        // (-190,-190,190,190) in the example above.
        mRectFArc = new RectF(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The filter adds anti-aliasing and bitmap filtering to every paint used on this canvas.
        canvas.setDrawFilter(mDrawFilter);
        canvas.drawColor(mBackgroundColor);
        // From here on, 0,0 is the view center, and all later coordinates are relative to it.
        canvas.translate(mViewWidth / 2, mViewHeight / 2);
        canvas.save();
        // The touch point is turned into an angle here, during drawing, so the arc and pointer
        // follow the finger on the same pass.
        if (mEvent == MotionEvent.ACTION_DOWN || mEvent == MotionEvent.ACTION_MOVE) {
            getCoordinateAngle(eventX, eventY);
        }

        // 未选中的扇形
        mPaintArc.setStyle(Paint.Style.STROKE);
        mPaintArc.setStrokeWidth(mStrokeWidth);
        mPaintArc.setColor(mStrokeColor);
        canvas.drawArc(mRectFArc, mStartAngle, mSweepAngle, false, mPaintArc);

        // 绘制选中的扇形
        mPaint.setStyle(Paint.Style.STROKE);
        // A fresh gradient is built on each draw and cleared right after, so the filled circles
        // below use plain colors.
        mPaint.setShader(generateSweepGradient());
        mPaint.setStrokeWidth(mStrokeChooseWidth);
        canvas.drawArc(mRectFArc, mStartAngle, mCurrentAngle, false, mPaint);
        mPaint.setShader(null);

        // 大圆
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mCircleBigColor);
        canvas.drawCircle(0, 0, mCircleBigRadius, mPaint);

        mPaint.setColor(mCircleSmallColor);
        canvas.drawCircle(0, 0, mCircleSmallRadius, mPaint);

        // 文本
        mPaint.setColor(mStrokeColor);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(sp2px(26));
        mPaint.getTextBounds("-", 0, 1, mRectText);
        // With center-aligned text, the minus is centered mMargin inside the left edge and the
        // plus is mirrored on the right, both 20 dp below the center.
        canvas.drawText("-", -mViewWidth / 2 + mMargin, dpToPx(20), mPaint);
        mPaint.setTextSize(sp2px(20));
        // The plus takes the gradient's start color.
        mPaint.setColor(mStrokeChooseColor[0]);
        mPaint.getTextBounds("+", 0, 1, mRectText);
        canvas.drawText("+", mViewWidth / 2 - mMargin, dpToPx(20), mPaint);

        // 指针
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The pointer runs inward from mPointerMargin inside the small circle for mPointerHeight.
        // A small radius of 144 with defaults at density 2 gives a line from radius 134 to 102
        // along mStartAngle + mCurrentAngle.
        int radius = (int) (mCircleSmallRadius - mPointerMargin);
        float angle = mStartAngle + mCurrentAngle;
        float[] start = getCoordinatePoint(radius, angle);
        float[] end = getCoordinatePoint(radius - (int) mPointerHeight, angle);
        mPaint.setShader(generateSweepGradient());
        mPaint.setStrokeWidth(mPointerWidth);
        canvas.drawLine(start[0], start[1], end[0], end[1], mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stored before the switch so the onDraw that invalidate triggers knows whether to
        // recompute the angle.
        mEvent = event.getAction();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                eventX = event.getX();
                eventY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            // On release the stored action is UP or CANCEL, so the redraw does not recompute. The
            // reported value comes from the angle the last DOWN or MOVE draw computed.
            case MotionEvent.ACTION_CANCEL:
                eventX = event.getX();
                eventY = event.getY();
                invalidate();
                if (onVolumeViewTouch != null) {
                    // Reported value includes mMinValue: range 0-100 with 90 of 180 degrees gives 50.
                    float value = mMinValue + (mMaxValue - mMinValue) * mCurrentAngle / mSweepAngle;
                    onVolumeViewTouch.onVolumeTouch(value);
                }
                break;
        }
        // Always consumes the event so the view keeps getting the rest of the gesture.
        return true;
    }

    /**
     * 获取坐标点的角度
     */
    public void getCoordinateAngle(float eventX, float eventY) {
        // Offsets from the view center in pixels; y is negative above the center.
        float x = eventX - mViewWidth / 2;
        float y = eventY - mViewHeight / 2;
        if (y <= 0) {
            //点在x轴上方
            double c = Math.sqrt(x * x + y * y);
            // The angle above the horizontal in degrees, from 0 at the center line to 90 straight
            // up; for x -50 and y -50 it is 45.
            float angle = (float) (Math.asin(Math.abs(y) / c) / Math.PI * 180.0D);
            // The left half counts from the start of the arc and the right half back from its end.
            // A 45 degree point on the left gives 45, and on the right 180 - 45 = 135; with the
            // default start of 180 these land at 225 and 315 on the canvas.
            if (x <= 0) {
                //点在第三象限
                mCurrentAngle = angle;
            } else {
                //点在第四象限
                mCurrentAngle = mSweepAngle - angle;
            }
        } else {
            //点在x轴及其下方
            if (x <= 0) {
                // Below the center the angle clamps to the nearer end of the arc.
                mCurrentAngle = 0;
            } else {
                mCurrentAngle = mSweepAngle;
            }
        }
    }

    /**
     * 获取当前角度在圆环上的坐标
     *
     * @param radius   圆环半径
     * @param bisector 角度值
     */
    public float[] getCoordinatePoint(int radius, float bisector) {
        float[] point = new float[2];
        double arcAngle = Math.toRadians(bisector);
        // Each branch reduces the angle to its quadrant and applies the signs. Canvas angles run
        // clockwise with y down, so the result equals the center plus (cos, sin) times radius:
        // angle 225 and radius 100 give about (-70.7, -70.7), up and to the left.
        if (bisector < 90) {
            point[0] = (float) (mCenterX + Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY + Math.sin(arcAngle) * radius);
        } else if (bisector == 90) {
            point[0] = mCenterX;
            point[1] = mCenterY + radius;
        } else if (bisector > 90 && bisector < 180) {
            arcAngle = Math.PI * (180 - bisector) / 180.0;
            point[0] = (float) (mCenterX - Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY + Math.sin(arcAngle) * radius);
        } else if (bisector == 180) {
            point[0] = mCenterX - radius;
            point[1] = mCenterY;
        } else if (bisector > 180 && bisector < 270) {
            arcAngle = Math.PI * (bisector - 180) / 180.0;
            point[0] = (float) (mCenterX - Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY - Math.sin(arcAngle) * radius);
        } else if (bisector == 270) {
            point[0] = mCenterX;
            point[1] = mCenterY - radius;
        } else {
            arcAngle = Math.PI * (360 - bisector) / 180.0;
            point[0] = (float) (mCenterX + Math.cos(arcAngle) * radius);
            point[1] = (float) (mCenterY - Math.sin(arcAngle) * radius);
        }
        return point;
    }

    /**
     * 获取SweepGradient渐变控件
     */
    private SweepGradient generateSweepGradient() {
        // 渐变颜色顺序
        SweepGradient sweepGradient = new SweepGradient(mCenterX, mCenterY, mStrokeChooseColor, null);
        Matrix matrix = new Matrix();
        // 起始角度位置
        matrix.setRotate(mStartAngle - 1, mCenterX, mCenterY);
        sweepGradient.setLocalMatrix(matrix);
        return sweepGradient;
    }

    /**
     * dp转px
     */
    private int dpToPx(int dp) {
        // The cast truncates, so 2.5 px becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    private int sp2px(int dp) {
        // Uses the system display metrics, unlike dpToPx, which uses the view's resources.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 单位转换 sp->px
     */
    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public interface OnVolumeViewTouch {
        /**
         * Called on each release or cancel with the value in the same units as mMinValue and
         * mMaxValue.
         */
        void onVolumeTouch(float volume);
    }
}
