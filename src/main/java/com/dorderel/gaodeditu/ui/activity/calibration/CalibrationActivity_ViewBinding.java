/*
 * Connects the calibration screen's two step buttons to CalibrationActivity.onMenuClick through
 * Butter Knife. The constructor looks up both views in the given root, keeps them, and gives each
 * a debouncing click listener. unbind removes those listeners and drops every reference. Both
 * views are required, so a layout lacking either id makes the constructor throw.
 */
package com.dorderel.gaodeditu.ui.activity.calibration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class CalibrationActivity_ViewBinding implements Unbinder {
  private CalibrationActivity target;

  private View stepOneView;

  private View stepTwoView;

  @UiThread
  public CalibrationActivity_ViewBinding(CalibrationActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalibrationActivity_ViewBinding(final CalibrationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.step_one, "method 'onMenuClick'");
    stepOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.step_two, "method 'onMenuClick'");
    stepTwoView = view;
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
    // target is cleared first, so a second unbind throws here before touching the already-nulled
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    stepOneView.setOnClickListener(null);
    stepOneView = null;
    stepTwoView.setOnClickListener(null);
    stepTwoView = null;
  }
}
