/*
 * Binds the views of a TrackDetailActivity layout to the activity's fields and connects three
 * clickable views to its onClick handler, then reverses all of it in unbind. The constructor looks
 * up each view by resource id under a root view, casts it to the field's type, and throws if the
 * view is missing or has the wrong type. Click listeners are debounced, and the views that carry
 * them are stored so unbind can detach them. Call unbind at most once per instance; a second call
 * throws.
 */
package com.dorderel.gaodeditu.ui.activity.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.flyco.tablayout.CommonTabLayout;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.view.ColorArcProgressBar;
import com.dorderel.gaodeditu.ui.view.CustomHorizontalScrollview;
import com.dorderel.gaodeditu.ui.view.ShadowLayout;
import com.dorderel.gaodeditu.ui.view.ToolBarView;

public class TrackDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null, which marks the bindings as cleared.
   */
  private TrackDetailActivity target;

  /**
   * These three fields keep only the views that received click listeners, so unbind can detach
   * each one without repeating the lookup.
   */
  private View view2131756053;

  private View view2131755612;

  private View view2131755608;

  @UiThread
  public TrackDetailActivity_ViewBinding(TrackDetailActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window, not
    // only the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackDetailActivity_ViewBinding(final TrackDetailActivity target, View source) {
    // Stored before any lookup so that unbind can later reach the same activity.
    this.target = target;

    View view;
    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBarView'", ToolBarView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.a_mapview, "field 'mapView'", MapView.class);
    // Looks up the view without a cast first because this one view both fills a field and gets a
    // listener; the description names both, so a failure message points at each use.
    view = Utils.findRequiredView(source, R.id.track_tab_btn, "field 'btnTrackLayout' and method 'onClick'");
    target.btnTrackLayout = Utils.castView(view, R.id.track_tab_btn, "field 'btnTrackLayout'", CircularImageView.class);
    view2131756053 = view;
    // Each listener forwards to the activity's single onClick, so that method must tell the
    // buttons apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.slTrackTabContainer = Utils.findRequiredViewAsType(source, R.id.track_tab_layout_container, "field 'slTrackTabContainer'", ShadowLayout.class);
    target.tlTrackTab = Utils.findRequiredViewAsType(source, R.id.track_tab_layout, "field 'tlTrackTab'", CommonTabLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_bottom_expand, "field 'btnBottomExpand' and method 'onClick'");
    target.btnBottomExpand = Utils.castView(view, R.id.btn_bottom_expand, "field 'btnBottomExpand'", ImageView.class);
    view2131755612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llMapBottom = Utils.findRequiredViewAsType(source, R.id.ll_map_bottom, "field 'llMapBottom'", LinearLayout.class);
    target.llMapBottomExpand = Utils.findRequiredViewAsType(source, R.id.ll_map_bottom_expand, "field 'llMapBottomExpand'", LinearLayout.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    target.tvHighestSpeed = Utils.findRequiredViewAsType(source, R.id.tv_highest_speed, "field 'tvHighestSpeed'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartTime'", TextView.class);
    target.tvTrackDistance = Utils.findRequiredViewAsType(source, R.id.tv_track_distance, "field 'tvTrackDistance'", TextView.class);
    target.tvTrackDate = Utils.findRequiredViewAsType(source, R.id.tv_track_date, "field 'tvTrackDate'", TextView.class);
    target.tvTrackSpeed = Utils.findRequiredViewAsType(source, R.id.tv_track_speed, "field 'tvTrackSpeed'", TextView.class);
    target.tvTrackHighestSpeed = Utils.findRequiredViewAsType(source, R.id.tv_track_highest_speed, "field 'tvTrackHighestSpeed'", TextView.class);
    target.cpbTrackScore = Utils.findRequiredViewAsType(source, R.id.pb_track_score, "field 'cpbTrackScore'", ColorArcProgressBar.class);
    target.tvAvgOilWear = Utils.findRequiredViewAsType(source, R.id.tv_avg_oil_wear, "field 'tvAvgOilWear'", TextView.class);
    target.tvTotalOilWear = Utils.findRequiredViewAsType(source, R.id.tv_total_oil_wear, "field 'tvTotalOilWear'", TextView.class);
    target.llOilWearContainer = Utils.findRequiredViewAsType(source, R.id.ll_oilwear_container, "field 'llOilWearContainer'", LinearLayout.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.event_horizontal_scrollview, "field 'horizontalScrollView'", CustomHorizontalScrollview.class);
    // This button gets only a listener and no field on the activity, so it is stored here just for
    // detaching in unbind.
    view = Utils.findRequiredView(source, R.id.btn_track_location, "method 'onClick'");
    view2131755608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local and checks it for null so that a second unbind throws
    // IllegalStateException instead of clearing things twice.
    TrackDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so later calls hit the check above even though the views are
    // still being reset.
    this.target = null;

    // Setting every bound field to null drops the activity's references to views of a layout that
    // may already be destroyed.
    target.toolBarView = null;
    target.mapView = null;
    target.btnTrackLayout = null;
    target.slTrackTabContainer = null;
    target.tlTrackTab = null;
    target.btnBottomExpand = null;
    target.llMapBottom = null;
    target.llMapBottomExpand = null;
    target.tvDistance = null;
    target.tvDate = null;
    target.tvSpeed = null;
    target.tvHighestSpeed = null;
    target.tvStartTime = null;
    target.tvTrackDistance = null;
    target.tvTrackDate = null;
    target.tvTrackSpeed = null;
    target.tvTrackHighestSpeed = null;
    target.cpbTrackScore = null;
    target.tvAvgOilWear = null;
    target.tvTotalOilWear = null;
    target.llOilWearContainer = null;
    target.horizontalScrollView = null;

    // The anonymous listeners capture the activity, so removing them keeps these views from
    // holding the activity after unbind.
    view2131756053.setOnClickListener(null);
    view2131756053 = null;
    view2131755612.setOnClickListener(null);
    view2131755612 = null;
    view2131755608.setOnClickListener(null);
    view2131755608 = null;
  }
}
