/*
 * Stand-in for HighLight's BaseLightShape (com.isanwenyu.highlight:highlight 1.8.x, not served
 * here): a highlight shape. resetRectF4Shape adjusts the view's rectangle with the two values given
 * to the constructor, then drawShape paints the lit area into the (transparent) light bitmap.
 */
package zhy.com.highlight.shape;

import android.graphics.Bitmap;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class BaseLightShape implements HighLight.LightShape {

    protected float dx;
    protected float dy;

    public BaseLightShape() {
    }

    public BaseLightShape(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public void shape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
        resetRectF4Shape(viewPosInfo.rectF, dx, dy);
        drawShape(bitmap, viewPosInfo);
    }

    protected abstract void resetRectF4Shape(RectF viewPosInfoRectF, float dx, float dy);

    protected abstract void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo);
}
