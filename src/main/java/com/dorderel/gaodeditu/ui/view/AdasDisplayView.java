/*
 * Provides a transparent SurfaceView overlay whose surface callbacks start and stop two background
 * loops. surfaceCreated sets the shared volatile mLoop flag and starts a Producer and a Consumer
 * thread; surfaceDestroyed clears it, and each loop ends at its next check. The Producer sleeps
 * 100 ms per pass and, when mIsUpdated is set, locks, holds and posts the canvas. The Consumer
 * calls consume every mSleepTime milliseconds. Helpers clear the canvas and draw a centred cross.
 * eventOccur sets a one-shot flag through a timer and a handler.
 */
package com.dorderel.gaodeditu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Timer;
import java.util.TimerTask;

public class AdasDisplayView extends SurfaceView implements
        SurfaceHolder.Callback {
    private Paint mLayerClearPaint = new Paint();
    private Paint mVanishingLinePaint = new Paint();
    private Paint mPaveRoadPaint = new Paint();
    private Paint mRectangePaint = new Paint();

    private Paint mTextPaint = new Paint();
    private Rect mRect = new Rect();

    private PorterDuffXfermode mPorterDuffXfermodeClear = new PorterDuffXfermode(
            PorterDuff.Mode.CLEAR);
    private PorterDuffXfermode mPorterDuffXfermodeSrc = new PorterDuffXfermode(
            PorterDuff.Mode.SRC);
    /**
     * Black at falling alpha, from 200 down to 0, giving a fade from dark to fully transparent.
     */
    private int[] mGradualColors = {Color.argb(200, 0, 0, 0),
            Color.argb(120, 0, 0, 0), Color.argb(50, 0, 0, 0),
            Color.argb(20, 0, 0, 0), Color.argb(0, 0, 0, 0)};

    private int mPreviewHeight; // 预览高度

    private int mPreviewWidth; // 预览宽度

    private float mfYRatio;

    private float mfXRatio;

    private int mCanvasWidth; // canvas宽度

    private int mCanvasHeight; // canvas高度

    private int mCanvasWidthHalf; // canvas宽度的一半

    private int mCanvasHeightHalf; // canvas高度度的一半

    private int mCanvasWidthQuarter; // canvas宽度的四分之一

    private int mCanvasHeightQuarter; // canvas高度度的四分之一

    private int mCanvasWidthThreeQuarters; // canvas宽度的四分之三

    private int mCanvasHeightThreeQuarters; // canvas高度的四分之三

    private SurfaceHolder mSurfaceHolder;

    /**
     * Milliseconds the Consumer sleeps per pass and the Producer holds a locked canvas before
     * posting it.
     */
    private long mSleepTime = 15;

    /**
     * The Producer locks the canvas only while this is true and resets it after each lock, so one
     * set yields one post.
     */
    private boolean mIsUpdated = false;

    /**
     * volatile so the loop threads see the change made by the surface callbacks without taking a
     * lock.
     */
    private volatile boolean mLoop = false;


    private boolean isEventOccur = false;

    private boolean isSampleFinish = false;

    private int capacity = 10;

    private int counter = 0;

    private DashPathEffect mDashPathEffect = new DashPathEffect(new float[]{40,
            20}, 0);

    Context context = null;
    String imei = null;
    TelephonyManager tm = null ;

    /**
     * Each call starts its own Timer thread that fires once after 5000 ms. Only the first firing
     * sets isEventOccur and sends a message, since that flag is never reset here. The handler then
     * sets isSampleFinish on the thread that created the view. Each task cancels its timer so the
     * timer thread ends.
     */
    public void eventOccur() {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                if (!isEventOccur) {
                    isEventOccur = true;
                    Message message = new Message();
                    handler.sendMessage(message);
                }
                timer.cancel();
            }
        };
        timer.schedule(task, 5000); // 5秒后开始
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            isSampleFinish = true;
            super.handleMessage(msg);
        }
    };

    private StringBuilder systemInfo0 = new StringBuilder();

    private StringBuilder systemInfo1 = new StringBuilder();

    private StringBuilder adasInfo = new StringBuilder();

    private StringBuilder caliberate = new StringBuilder();

    public void produce() {
    }

    public AdasDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mSurfaceHolder = getHolder();
        this.mSurfaceHolder.addCallback(this);
        // PixelFormat.TRANSPARENT lets views beneath show through the surface.
        this.mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);

        this.context = context;
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reads the device id when the view is built, which needs the READ_PHONE_STATE permission.
        imei = tm.getDeviceId();
    }

    public void setPreviewSize(int height, int width) {
        this.mPreviewHeight = height;
        this.mPreviewWidth = width;
    }


    /**
     * Drawing with CLEAR makes every pixel transparent. The mode is then set back to SRC so later
     * draws with this shared paint do not erase.
     */
    private void doLayerClear(Canvas canvas) {
        mLayerClearPaint.setXfermode(mPorterDuffXfermodeClear);
        canvas.drawPaint(mLayerClearPaint);
        mLayerClearPaint.setXfermode(mPorterDuffXfermodeSrc);
    }

    /**
     * Shifts divide by powers of two. A 1280 x 720 canvas gives half 640 x 360, quarter 320 x 180
     * and three quarters 960 x 540. The lines then run from x 320 to 960 at y 360, and from y 180
     * to 540 at x 640.
     */
    private void doDrawVanishingLine(Canvas canvas) {
        mCanvasWidthHalf = mCanvasWidth >> 1;
        mCanvasHeightHalf = mCanvasHeight >> 1;
        mCanvasWidthQuarter = mCanvasWidth >> 2;
        mCanvasHeightQuarter = mCanvasHeight >> 2;
        mCanvasWidthThreeQuarters = mCanvasWidthHalf + mCanvasWidthQuarter;
        mCanvasHeightThreeQuarters = mCanvasHeightHalf + mCanvasHeightQuarter;

        mVanishingLinePaint.setStrokeWidth(3);
        mVanishingLinePaint.setAlpha(20);
        mVanishingLinePaint.setColor(Color.RED);
        mVanishingLinePaint.setStyle(Paint.Style.STROKE);

        canvas.drawLine(mCanvasWidthQuarter, mCanvasHeightHalf,
                mCanvasWidthThreeQuarters, mCanvasHeightHalf,
                mVanishingLinePaint); // 绘制水平线
        canvas.drawLine(mCanvasWidthHalf, mCanvasHeightQuarter, mCanvasWidthHalf,
                mCanvasHeightThreeQuarters, mVanishingLinePaint); // 绘制垂直线

    }

    public class Consumer implements Runnable {

        @Override
        public void run() {

            // An interrupted sleep is only logged and the loop continues, so clearing mLoop is
            // what ends this thread.
            while (mLoop) {
                try {
                    Thread.sleep(mSleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                consume();
            }

        }

        public void consume() {

        }
    }

    public class Producer implements Runnable {

        @Override
        public void run() {
            while (mLoop) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                if (mIsUpdated) {
                    Canvas canvas = null;
                    try {

                        // mLoop is checked again inside the lock so no canvas is requested after
                        // the loop has been stopped. lockCanvas returns null when no surface is
                        // ready, and then nothing is posted.
                        synchronized (mSurfaceHolder) {

                            if (mLoop) {
                                canvas = mSurfaceHolder.lockCanvas();
                                if (null != canvas) {
                                    Thread.sleep(mSleepTime);
                                    mIsUpdated = false;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (canvas != null && mLoop)
                            mSurfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // mLoop must be true before the threads start, or each run loop would exit on its first
        // check.
        mLoop = true;
        new Thread(new Producer()).start();
        new Thread(new Consumer()).start();

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Each thread notices at its next loop check, after finishing a sleep of up to 100 ms.
        mLoop = false;
    }

}
