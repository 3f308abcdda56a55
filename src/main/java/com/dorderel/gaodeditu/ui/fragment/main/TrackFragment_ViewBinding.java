/*
 * Connects TrackFragment's annotated fields and its toolbar click handler to views in an inflated
 * layout, and undoes that on unbind. The constructor looks up each view by id and fails if one is
 * absent. unbind clears the same fields and the listener, and may run only once.
 */
package com.dorderel.gaodeditu.ui.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class TrackFragment_ViewBinding implements Unbinder {
  private TrackFragment target;

  /**
   * Keeps the clickable toolbar view so unbind can remove its listener.
   */
  private View view2131755964;

  @UiThread
  public TrackFragment_ViewBinding(final TrackFragment target, View source) {
    this.target = target;

    View view;
    target.toolBarTitle = Utils.findRequiredViewAsType(source, R.id.track_toolbar_title, "field 'toolBarTitle'", TextView.class);
    target.toolBarSwitch = Utils.findRequiredViewAsType(source, R.id.track_toolbar_btn_switch, "field 'toolBarSwitch'", ImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    view = Utils.findRequiredView(source, R.id.ll_track_toolbar_content, "method 'onMenuClick'");
    view2131755964 = view;
    // The debouncing listener drops clicks that follow too closely and passes the rest to
    // onMenuClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarTitle = null;
    target.toolBarSwitch = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.fakeStatusBar = null;

    view2131755964.setOnClickListener(null);
    view2131755964 = null;
  }
}
