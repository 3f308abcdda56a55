/*
 * Stand-in for MPAndroidChart's LimitLine (com.github.PhilJay:MPAndroidChart 3.0.x, not served
 * here): a labelled line at one value of an axis. The callers make one but add it to no axis, so
 * nothing draws it.
 */
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition { RIGHT_TOP }

    public LimitLine(float limit, String label) {
    }

    public void setLineWidth(float width) {
    }

    public void setLineColor(int color) {
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setLabelPosition(LimitLabelPosition position) {
    }
}
