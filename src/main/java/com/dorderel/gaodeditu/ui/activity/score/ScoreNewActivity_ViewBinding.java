/*
 * Binds the score screen's views to the fields of a ScoreNewActivity and later releases them. The
 * constructor looks up every view by id under a root view: toolbar, refresh layout, month, time
 * and distance labels, two charts, the fuel and no-OBD panels, the analysis text and two
 * six-element arrays of behaviour views. unbind() must come after construction and only once,
 * because it nulls the same fields and then drops the target.
 */
package com.dorderel.gaodeditu.ui.activity.score;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.view.ColorArcProgressBar;
import com.dorderel.gaodeditu.ui.view.ToolBarView;

public class ScoreNewActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind() sets it to null; that null is what marks the
     * bindings as already cleared.
     */
    private ScoreNewActivity target;

    @UiThread
    public ScoreNewActivity_ViewBinding(ScoreNewActivity target) {
        // Uses the window's decor view as the root, so every id lookup searches the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScoreNewActivity_ViewBinding(ScoreNewActivity target, View source) {
        // The target is stored before any lookup so that unbind() later clears exactly these
        // fields on the same activity.
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is absent under source or the view
        // has another type; the quoted field name only goes into that error message.
        target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBarView'", ToolBarView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
        target.tvMonthUnit = Utils.findRequiredViewAsType(source, R.id.tv_month_unit, "field 'tvMonthUnit'", TextView.class);
        // The chart ids do not follow the field names: lineChart comes from driving_score and
        // barChart from driving_comparison.
        target.lineChart = Utils.findRequiredViewAsType(source, R.id.driving_score, "field 'lineChart'", LineChart.class);
        target.barChart = Utils.findRequiredViewAsType(source, R.id.driving_comparison, "field 'barChart'", BarChart.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
        target.tvTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_total_distance, "field 'tvTotalDistance'", TextView.class);
        target.llOilContainer = Utils.findRequiredViewAsType(source, R.id.ll_oil_container, "field 'llOilContainer'", LinearLayout.class);
        target.llOilAvg = Utils.findRequiredViewAsType(source, R.id.ll_oil_avg, "field 'llOilAvg'", LinearLayout.class);
        target.tvOilAvg = Utils.findRequiredViewAsType(source, R.id.tv_oil_avg, "field 'tvOilAvg'", TextView.class);
        target.llOilTotal = Utils.findRequiredViewAsType(source, R.id.ll_oil_total, "field 'llOilTotal'", LinearLayout.class);
        target.tvOilTotal = Utils.findRequiredViewAsType(source, R.id.tv_oil_total, "field 'tvOilTotal'", TextView.class);
        target.llNoObdTip = Utils.findRequiredViewAsType(source, R.id.ll_no_obd_tip, "field 'llNoObdTip'", LinearLayout.class);
        target.tvNoObdTip = Utils.findRequiredViewAsType(source, R.id.tv_no_obd_tip, "field 'tvNoObdTip'", TextView.class);
        target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.driving_analysis, "field 'tvAnalysis'", TextView.class);
        // Array order is hwt, ttc, ldw, ha, hd, hc, so index i here is the same behaviour as index
        // i in tvBehaviors; reordering either list breaks that pairing.
        target.cpbBehaviors = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.cpb_hwt, "field 'cpbBehaviors'", ColorArcProgressBar.class),
                Utils.findRequiredViewAsType(source, R.id.cpb_ttc, "field 'cpbBehaviors'", ColorArcProgressBar.class),
                Utils.findRequiredViewAsType(source, R.id.cpb_ldw, "field 'cpbBehaviors'", ColorArcProgressBar.class),
                Utils.findRequiredViewAsType(source, R.id.cpb_ha, "field 'cpbBehaviors'", ColorArcProgressBar.class),
                Utils.findRequiredViewAsType(source, R.id.cpb_hd, "field 'cpbBehaviors'", ColorArcProgressBar.class),
                Utils.findRequiredViewAsType(source, R.id.cpb_hc, "field 'cpbBehaviors'", ColorArcProgressBar.class));
        // Same six-id order as cpbBehaviors, ending in the _num labels, so for example index 2
        // pairs cpb_ldw with tv_ldw_num.
        target.tvBehaviors = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.tv_hwt_num, "field 'tvBehaviors'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_ttc_num, "field 'tvBehaviors'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_ldw_num, "field 'tvBehaviors'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_ha_num, "field 'tvBehaviors'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_hd_num, "field 'tvBehaviors'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_hc_num, "field 'tvBehaviors'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local so the field can be cleared first while the fields below
        // are still reachable.
        ScoreNewActivity target = this.target;
        // A second call finds target already null and fails here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field stops the activity from keeping references to its views after
        // unbind.
        target.toolBarView = null;
        target.swipeRefresh = null;
        target.tvMonth = null;
        target.tvMonthUnit = null;
        target.lineChart = null;
        target.barChart = null;
        target.tvTotalTime = null;
        target.tvTotalDistance = null;
        target.llOilContainer = null;
        target.llOilAvg = null;
        target.tvOilAvg = null;
        target.llOilTotal = null;
        target.tvOilTotal = null;
        target.llNoObdTip = null;
        target.tvNoObdTip = null;
        target.tvAnalysis = null;
        target.cpbBehaviors = null;
        target.tvBehaviors = null;
    }
}
