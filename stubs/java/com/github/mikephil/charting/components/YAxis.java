/*
 * Stand-in for MPAndroidChart's YAxis (com.github.PhilJay:MPAndroidChart 3.0.x, not served here).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private float mSpaceTop = 10f;

    /** No zero line is drawn (the callers switch it off). */
    public void setDrawZeroLine(boolean enabled) {
    }

    /** Room above the largest value, in percent of the range, where no maximum was set. */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float min = Math.min(0f, dataMin);
        super.calculate(min, dataMax + (dataMax - min) * mSpaceTop / 100f);
    }
}
