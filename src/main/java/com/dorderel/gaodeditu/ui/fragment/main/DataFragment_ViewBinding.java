/*
 * Wires a DataFragment's view fields to the views found under a given root view, and later
 * releases them. The constructor looks up each view by resource id, casts it to the field's type
 * and stores it straight into the fragment's package-visible fields; each of the two behaviour
 * arrays is built from six lookups. unbind() reverses this by nulling every field it set, and it
 * refuses a second call. Construct it on the UI thread once the layout has been inflated, and call
 * unbind() before those views are dropped.
 */
package com.dorderel.gaodeditu.ui.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.view.ColorArcProgressBar;
import com.dorderel.gaodeditu.ui.view.socreview.ScoreChartView;

public class DataFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set in the constructor and cleared by unbind(), so null means
   * the bindings were already released.
   */
  private DataFragment target;

  @UiThread
  public DataFragment_ViewBinding(DataFragment target, View source) {
    // Each lookup below fails at once when the id is missing from source or the view has another
    // type, and the message carries the quoted field description. A layout change therefore
    // surfaces here rather than as a later null.
    this.target = target;

    target.flMainContainer = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'flMainContainer'", FrameLayout.class);
    target.llBottomContainer = Utils.findRequiredViewAsType(source, R.id.ll_bottom_container, "field 'llBottomContainer'", RelativeLayout.class);
    target.llMileageContainer = Utils.findRequiredViewAsType(source, R.id.ll_mileage_container, "field 'llMileageContainer'", LinearLayout.class);
    target.llReminderContainer = Utils.findRequiredViewAsType(source, R.id.ll_reminder_container, "field 'llReminderContainer'", LinearLayout.class);
    target.llOilAvg = Utils.findRequiredViewAsType(source, R.id.ll_oil_avg, "field 'llOilAvg'", LinearLayout.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.tvTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_total_distance, "field 'tvTotalDistance'", TextView.class);
    target.tvOilAvg = Utils.findRequiredViewAsType(source, R.id.tv_oil_avg, "field 'tvOilAvg'", TextView.class);
    target.tvOilTotal = Utils.findRequiredViewAsType(source, R.id.tv_oil_total, "field 'tvOilTotal'", TextView.class);
    // The field named lineChart holds the ScoreChartView found at driving_score, so callers must
    // use it as that type.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.driving_score, "field 'lineChart'", ScoreChartView.class);
    target.llPlaceholder = Utils.findRequiredViewAsType(source, R.id.ll_placeholder, "field 'llPlaceholder'", LinearLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.llObdContainer = Utils.findRequiredViewAsType(source, R.id.ll_obd_container, "field 'llObdContainer'", LinearLayout.class);
    target.llScoreChartView = Utils.findRequiredViewAsType(source, R.id.ll_score_chart_view, "field 'llScoreChartView'", LinearLayout.class);
    target.llExternalTop = Utils.findRequiredViewAsType(source, R.id.ll_external_top, "field 'llExternalTop'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.driving_comparison_data, "field 'barChart'", BarChart.class);
    target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_driving_analysis_data, "field 'tvAnalysis'", TextView.class);
    // Utils.arrayOf keeps argument order, so indexes 0 to 5 are the hwt, ttc, ldw, ha, hd and hc
    // arc bars. tvBehaviors below uses the same order, so one index addresses both a bar and its
    // count text.
    target.cpbBehaviors = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.cpb_hwt_data, "field 'cpbBehaviors'", ColorArcProgressBar.class), 
        Utils.findRequiredViewAsType(source, R.id.cpb_ttc_data, "field 'cpbBehaviors'", ColorArcProgressBar.class), 
        Utils.findRequiredViewAsType(source, R.id.cpb_ldw_data, "field 'cpbBehaviors'", ColorArcProgressBar.class), 
        Utils.findRequiredViewAsType(source, R.id.cpb_ha_data, "field 'cpbBehaviors'", ColorArcProgressBar.class), 
        Utils.findRequiredViewAsType(source, R.id.cpb_hd_data, "field 'cpbBehaviors'", ColorArcProgressBar.class), 
        Utils.findRequiredViewAsType(source, R.id.cpb_hc_data, "field 'cpbBehaviors'", ColorArcProgressBar.class));
    target.tvBehaviors = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_hwt_num_data, "field 'tvBehaviors'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_ttc_num_data, "field 'tvBehaviors'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_ldw_num_data, "field 'tvBehaviors'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_ha_num_data, "field 'tvBehaviors'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_hd_num_data, "field 'tvBehaviors'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_hc_num_data, "field 'tvBehaviors'", TextView.class));
  }

  /**
   * Marked CallSuper, so any override must still run this release.
   */
  @Override
  @CallSuper
  public void unbind() {
    DataFragment target = this.target;
    // A second unbind() throws instead of silently doing nothing, because the first call already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    // Nulling each field drops the fragment's references to the view tree. Any code that reads
    // these fields after this point gets null.
    target.flMainContainer = null;
    target.llBottomContainer = null;
    target.llMileageContainer = null;
    target.llReminderContainer = null;
    target.llOilAvg = null;
    target.tvTotalTime = null;
    target.tvTotalDistance = null;
    target.tvOilAvg = null;
    target.tvOilTotal = null;
    target.lineChart = null;
    target.llPlaceholder = null;
    target.collapsingToolbarLayout = null;
    target.llObdContainer = null;
    target.llScoreChartView = null;
    target.llExternalTop = null;
    target.appBarLayout = null;
    target.nestedScrollView = null;
    target.barChart = null;
    target.tvAnalysis = null;
    target.cpbBehaviors = null;
    target.tvBehaviors = null;
  }
}
