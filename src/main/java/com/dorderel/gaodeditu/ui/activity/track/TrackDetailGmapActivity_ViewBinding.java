/*
 * Connects TrackDetailGmapActivity's view fields to views found under a root view and routes taps
 * on four views to the activity's onClick(View). The constructor looks up each required view,
 * checks its type, stores it on the activity, and keeps the clickable ones in private fields so
 * unbind() can later detach their listeners. unbind() reverses that work and may run only once,
 * after which the activity's bound fields are all null.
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

import com.flyco.tablayout.CommonTabLayout;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.gms.maps.MapView;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.view.ColorArcProgressBar;
import com.dorderel.gaodeditu.ui.view.ShadowLayout;
import com.dorderel.gaodeditu.ui.view.ToolBarView;

public class TrackDetailGmapActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); a null value marks the bindings as already cleared.
   */
  private TrackDetailGmapActivity target;

  /**
   * Kept so unbind() can remove the click listener from the tab button; the three fields below
   * follow the same pattern for the other clickable views.
   */
  private View view2131756053;

  private View view2131755612;

  private View view2131755613;

  private View view2131755608;

  @UiThread
  public TrackDetailGmapActivity_ViewBinding(TrackDetailGmapActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackDetailGmapActivity_ViewBinding(final TrackDetailGmapActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the quoted field if the id is
    // absent from the layout or the view has another type, so the layout and these fields must
    // change together.
    target.gooMapView = Utils.findRequiredViewAsType(source, R.id.goo_mapview, "field 'gooMapView'", MapView.class);
    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBarView'", ToolBarView.class);
    // Looked up once as a plain View because it serves both as a field and as a click source;
    // castView then checks its type.
    view = Utils.findRequiredView(source, R.id.track_tab_btn, "field 'btnTrackLayout' and method 'onClick'");
    target.btnTrackLayout = Utils.castView(view, R.id.track_tab_btn, "field 'btnTrackLayout'", CircularImageView.class);
    view2131756053 = view;
    // The debouncing listener ignores further taps until the current click has been dispatched,
    // and each handler passes the clicked view on so the activity's single onClick(View) can tell
    // the sources apart.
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
    // Display-only views like these get no listener, so they are not remembered for unbind().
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
    // The question and location buttons are bound only for clicks; the activity gets no field for
    // them, only the listener.
    view = Utils.findRequiredView(source, R.id.btn_question, "method 'onClick'");
    view2131755613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    TrackDetailGmapActivity target = this.target;
    // A second unbind() throws here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above rejects every later call.
    this.target = null;

    // Drops the activity's references to the views it was given.
    target.gooMapView = null;
    target.toolBarView = null;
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

    // Removing each listener breaks the link from the view back to the activity that the anonymous
    // handler captured.
    view2131756053.setOnClickListener(null);
    view2131756053 = null;
    view2131755612.setOnClickListener(null);
    view2131755612 = null;
    view2131755613.setOnClickListener(null);
    view2131755613 = null;
    view2131755608.setOnClickListener(null);
    view2131755608 = null;
  }
}
