/*
 * Connects the layout views of an OverspeedActivity to its fields and forwards their events:
 * checked changes go to onCheckedChanged and clicks on the speed button go to onClick. unbind()
 * clears the fields and listeners, and calling it a second time throws.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;
import com.kyleduo.switchbutton.SwitchButton;

public class OverspeedActivity_ViewBinding implements Unbinder {
  private OverspeedActivity target;

  private View swOverSpeedView;
  private View btnSelectSpeedView;

  @UiThread
  public OverspeedActivity_ViewBinding(OverspeedActivity target) {
    // Without an explicit root, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OverspeedActivity_ViewBinding(final OverspeedActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in the description, if the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.sw_over_speed, "field 'swOverSpeed' and method 'onCheckedChanged'");
    target.swOverSpeed = Utils.castView(view, R.id.sw_over_speed, "field 'swOverSpeed'", SwitchButton.class);
    // Kept so unbind() can remove the listener set just below.
    swOverSpeedView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.cvSpeedContainer = Utils.findRequiredViewAsType(source, R.id.cv_speed_container, "field 'cvSpeedContainer'", CardView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_speed, "field 'tvSelectSpeedVal' and method 'onClick'");
    target.tvSelectSpeedVal = Utils.castView(view, R.id.btn_select_speed, "field 'tvSelectSpeedVal'", TextView.class);
    btnSelectSpeedView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the reset it
    // posts, so a double tap opens the picker once.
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
    OverspeedActivity target = this.target;
    // target is nulled on the first call, so a second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swOverSpeed = null;
    target.cvSpeedContainer = null;
    target.tvSelectSpeedVal = null;

    ((CompoundButton) swOverSpeedView).setOnCheckedChangeListener(null);
    swOverSpeedView = null;
    // Listeners are removed so the views no longer forward events to the unbound activity.
    btnSelectSpeedView.setOnClickListener(null);
    btnSelectSpeedView = null;
  }
}
