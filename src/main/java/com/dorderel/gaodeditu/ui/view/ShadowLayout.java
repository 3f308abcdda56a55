/*
 * Paints a rounded rectangle with a drop shadow at the bounds of each visible child, just before
 * the children draw, and pads itself so the shadow has room at the edges. Blur and corner radius
 * are both 4dp, and the shadow is shifted down by 1dp.
 */
package com.dorderel.gaodeditu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dorderel.gaodeditu.R;

/**
 * 带阴影的容器：在每个可见子 View 后面画一块带阴影的圆角白底，
 * 四周留出阴影所需的内边距。
 */
public class ShadowLayout extends FrameLayout {
    private Paint shadowPaint;
    private RectF rect = new RectF();
    private float shadowRadius;
    private float cornerRadius;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        shadowRadius = 4 * density;
        cornerRadius = 4 * density;
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(ContextCompat.getColor(context, R.color.shadow_layout_bg));
        shadowPaint.setShadowLayer(shadowRadius, 0, density,
                ContextCompat.getColor(context, R.color.shadow_layout_shadow));
        // 阴影层只在软件绘制下生效
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        // Adds 5dp on every side (4dp of blur plus the 1dp offset) on top of any padding from the
        // layout file; at density 2 that is 10px.
        int pad = (int) (shadowRadius + density);
        setPadding(getPaddingLeft() + pad, getPaddingTop() + pad,
                getPaddingRight() + pad, getPaddingBottom() + pad);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                // Child bounds are in this layout's coordinates, the same space the canvas in
                // dispatchDraw uses; drawing before super puts the backing under the child.
                rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
