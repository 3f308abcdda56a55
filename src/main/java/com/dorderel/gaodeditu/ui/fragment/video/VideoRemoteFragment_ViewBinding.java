/*
 * Butter Knife binding for VideoRemoteFragment: the constructor finds the tab layout and the view
 * pager in the inflated view by id and assigns them to the fragment's fields;
 * findRequiredViewAsType throws if either view is missing or has the wrong type. unbind clears
 * both fields and the stored target.
 */
package com.dorderel.gaodeditu.ui.fragment.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorderel.gaodeditu.R;

public class VideoRemoteFragment_ViewBinding implements Unbinder {
  private VideoRemoteFragment target;

  @UiThread
  public VideoRemoteFragment_ViewBinding(VideoRemoteFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.video_remote_tab, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.video_remote_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRemoteFragment target = this.target;
    // The target is nulled below, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
