/*
 * Stand-in for HighLight's OnRightPosCallback (com.isanwenyu.highlight:highlight 1.8.x, not served
 * here): puts the tip layout right of the highlighted view, top-aligned with it, offset dp apart.
 */
package zhy.com.highlight.position;

import android.content.res.Resources;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class OnRightPosCallback implements HighLight.OnPosCallback {

    private final float offset;

    public OnRightPosCallback(float offset) {
        this.offset = offset * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.leftMargin = rectF.right + offset;
        marginInfo.topMargin = rectF.top;
    }
}
