/*
 * Stand-in for HighLight (com.isanwenyu.highlight:highlight 1.8.x, not served here): a guide overlay
 * over an activity. It dims the window and cuts out the highlighted views (in the shape of each
 * view's LightShape), and shows each view's tip layout where its OnPosCallback puts it. With
 * enableNext the views are shown one at a time: next() moves on, and after the last one removes the
 * overlay. A tap on the overlay calls the click callback, and removes the overlay if autoRemove.
 */
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;

public class HighLight {

    private static final int MASK_COLOR = 0xCC000000;

    /** Places a tip: given the space right of and below the view, and its rectangle, fills the margins. */
    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    /** Paints the lit area of a view into the light bitmap. */
    public interface LightShape {
        void shape(Bitmap bitmap, ViewPosInfo viewPosInfo);
    }

    /** Margins of a tip layout in the overlay; a right or bottom margin aligns it to that side. */
    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    /** A highlighted view: its rectangle in the overlay, its tip layout and how both are drawn. */
    public static class ViewPosInfo {
        public RectF rectF;
        private View view;
        private int layoutId;
        private OnPosCallback onPosCallback;
        private LightShape lightShape;
    }

    private final Context mContext;
    private final ViewGroup mAnchor;
    private final List<ViewPosInfo> mViewPosInfos = new ArrayList<>();
    private boolean mAutoRemove = true;
    private boolean mNext;
    private int mPosition;
    private HighLightInterface.OnClickCallback mClickCallback;
    private HighLightView mHighLightView;

    public HighLight(Context context) {
        mContext = context;
        mAnchor = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        ViewPosInfo info = new ViewPosInfo();
        info.view = mAnchor.findViewById(viewId);
        info.layoutId = decorLayoutId;
        info.onPosCallback = onPosCallback;
        info.lightShape = lightShape;
        if (info.view != null) mViewPosInfos.add(info);
        return this;
    }

    public HighLight autoRemove(boolean autoRemove) {
        mAutoRemove = autoRemove;
        return this;
    }

    public HighLight enableNext() {
        mNext = true;
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback clickCallback) {
        mClickCallback = clickCallback;
        return this;
    }

    public void show() {
        if (mHighLightView != null) return;
        mPosition = 0;
        mHighLightView = new HighLightView(mContext);
        mAnchor.addView(mHighLightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return mHighLightView != null;
    }

    public boolean isNext() {
        return mNext;
    }

    /** Shows the next view; after the last one (or without enableNext) removes the overlay. */
    public void next() {
        if (mHighLightView == null) return;
        if (mNext && mPosition < mViewPosInfos.size() - 1) {
            mPosition++;
            mHighLightView.build();
        } else {
            remove();
        }
    }

    public void remove() {
        if (mHighLightView == null) return;
        mAnchor.removeView(mHighLightView);
        mHighLightView = null;
    }

    private class HighLightView extends FrameLayout {

        private final Paint mPaint = new Paint();
        private Bitmap mMask;

        HighLightView(Context context) {
            super(context);
            setWillNotDraw(false);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickCallback != null) mClickCallback.onClick();
                    if (mAutoRemove) remove();
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            post(new Runnable() {
                @Override
                public void run() {
                    build();
                }
            });
        }

        void build() {
            removeAllViews();
            int width = getWidth(), height = getHeight();
            if (width == 0 || height == 0) return;
            Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(mask);
            maskCanvas.drawColor(MASK_COLOR);
            Bitmap light = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            List<ViewPosInfo> shown = mNext ? mViewPosInfos.subList(mPosition, Math.min(mPosition + 1, mViewPosInfos.size()))
                    : mViewPosInfos;
            int[] anchor = new int[2], location = new int[2];
            mAnchor.getLocationInWindow(anchor);
            for (ViewPosInfo info : shown) {
                info.view.getLocationInWindow(location);
                float left = location[0] - anchor[0], top = location[1] - anchor[1];
                info.rectF = new RectF(left, top, left + info.view.getWidth(), top + info.view.getHeight());
                MarginInfo margin = new MarginInfo();
                info.onPosCallback.getPos(width - info.rectF.right, height - info.rectF.bottom, info.rectF, margin);
                View tip = LayoutInflater.from(getContext()).inflate(info.layoutId, this, false);
                LayoutParams lp = (LayoutParams) tip.getLayoutParams();
                lp.leftMargin = (int) margin.leftMargin;
                lp.topMargin = (int) margin.topMargin;
                lp.rightMargin = (int) margin.rightMargin;
                lp.bottomMargin = (int) margin.bottomMargin;
                lp.gravity = (margin.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT)
                        | (margin.bottomMargin != 0 ? Gravity.BOTTOM : Gravity.TOP);
                addView(tip, lp);
                info.lightShape.shape(light, info);
            }
            maskCanvas.drawBitmap(light, 0, 0, mPaint);
            light.recycle();
            if (mMask != null) mMask.recycle();
            mMask = mask;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mMask != null) canvas.drawBitmap(mMask, 0, 0, null);
        }
    }
}
