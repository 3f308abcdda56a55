/*
 * Looks up the notification row, view pager, tab layout and tip text in a root view and stores
 * them in the settings activity's fields. No click handlers are attached, so unbind only nulls
 * those four fields.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class WarningSettingsActivity_ViewBinding implements Unbinder {
  private WarningSettingsActivity target;

  @UiThread
  public WarningSettingsActivity_ViewBinding(WarningSettingsActivity target) {
    // Binds against the window's decor view, so it is valid only once the activity's content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WarningSettingsActivity_ViewBinding(WarningSettingsActivity target, View source) {
    this.target = target;

    target.li_notification = Utils.findRequiredViewAsType(source, R.id.li_notification, "field 'li_notification'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.profile_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.profile_tab, "field 'mTabLayout'", TabLayout.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningSettingsActivity target = this.target;
    // A second unbind throws IllegalStateException because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.li_notification = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.tip = null;
  }
}
