/*
 * Stand-in for MPAndroidChart's XAxis (com.github.PhilJay:MPAndroidChart 3.0.x, not served here):
 * its labels go below the chart, where the callers put them.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    private boolean mAvoidFirstLastClipping;

    public void setPosition(XAxisPosition position) {
    }

    /** Keeps the outer labels inside the chart instead of cutting them at its edges. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }
}
