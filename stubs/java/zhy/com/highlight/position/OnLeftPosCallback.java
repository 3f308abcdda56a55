/*
 * Stand-in for HighLight's OnLeftPosCallback (com.isanwenyu.highlight:highlight 1.8.x, not served
 * here): puts the tip layout left of the highlighted view, top-aligned with it, offset dp apart.
 */
package zhy.com.highlight.position;

import android.content.res.Resources;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class OnLeftPosCallback implements HighLight.OnPosCallback {

    private final float offset;

    public OnLeftPosCallback(float offset) {
        this.offset = offset * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.rightMargin = rightMargin + rectF.width() + offset;
        marginInfo.topMargin = rectF.top;
    }
}
