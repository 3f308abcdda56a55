/*
 * Stand-in for MPAndroidChart's IMarker (com.github.PhilJay:MPAndroidChart 3.0.x, not served here):
 * what a chart draws over the entry it marks.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker {

    /** Where the marker's top left corner goes, relative to the marked point. */
    MPPointF getOffset();

    /** Called with the marked entry before each draw. */
    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
