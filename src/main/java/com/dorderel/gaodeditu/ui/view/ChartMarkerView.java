/*
 * An MPAndroidChart marker that shows the touched entry's Y value as a whole number in tv_content,
 * positioned above the point by getOffset.
 */
package com.dorderel.gaodeditu.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * 图表点击点上方显示该点数值的标记
 */
public class ChartMarkerView extends MarkerView {

    private TextView tvContent;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast truncates toward zero, so 12.9 shows 12 and -3.7 shows -3. The text is set
        // before super so that the base refresh, which measures the marker, uses it.
        tvContent.setText(String.valueOf((int) e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // 居中显示在点的上方
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
