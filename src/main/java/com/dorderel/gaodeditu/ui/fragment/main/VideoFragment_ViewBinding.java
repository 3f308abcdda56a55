/*
 * Connects a VideoFragment to its inflated layout. The constructor fills each view field, and
 * Utils.findRequired* throws if an id is missing or has the wrong type. The three toolbar text
 * views also get click listeners that forward to the fragment's onClick. unbind clears those
 * fields and detaches the listeners, and it can run only once per binding.
 */
package com.dorderel.gaodeditu.ui.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorderel.gaodeditu.R;

public class VideoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind detects the null and fails.
   */
  private VideoFragment target;

  /**
   * This field and the next two keep the three clickable views so unbind can remove their
   * listeners after the fragment's fields are nulled.
   */
  private View view2131755404;

  private View view2131755407;

  private View view2131755408;

  @UiThread
  public VideoFragment_ViewBinding(final VideoFragment target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.video_tab, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.video_viewpager, "field 'mViewPager'", ViewPager.class);
    // The view is looked up once and used both for the typed field and for the click listener.
    view = Utils.findRequiredView(source, R.id.toolbar_btn_left_text, "field 'toolbarBtnLeftText' and method 'onClick'");
    target.toolbarBtnLeftText = Utils.castView(view, R.id.toolbar_btn_left_text, "field 'toolbarBtnLeftText'", TextView.class);
    view2131755404 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs the fragment's
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_btn_right_text, "field 'toolbarBtnRightText' and method 'onClick'");
    target.toolbarBtnRightText = Utils.castView(view, R.id.toolbar_btn_right_text, "field 'toolbarBtnRightText'", TextView.class);
    view2131755407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_btn_right_cancle, "field 'toolbarBtnRightCancle' and method 'onClick'");
    target.toolbarBtnRightCancle = Utils.castView(view, R.id.toolbar_btn_right_cancle, "field 'toolbarBtnRightCancle'", TextView.class);
    view2131755408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llRightContainer = Utils.findRequiredViewAsType(source, R.id.toolbar_btn_right_container, "field 'llRightContainer'", LinearLayout.class);
    // Assigned as a plain View because the fragment only needs its layout params.
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    // Guards against double unbind; the target is cleared before the fields so the guard trips on
    // a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.toolbarBtnLeftText = null;
    target.toolbarBtnRightText = null;
    target.toolbarBtnRightCancle = null;
    target.llRightContainer = null;
    target.fakeStatusBar = null;

    // Detaching listeners breaks the link from the views back to the fragment held in the
    // anonymous listeners.
    view2131755404.setOnClickListener(null);
    view2131755404 = null;
    view2131755407.setOnClickListener(null);
    view2131755407 = null;
    view2131755408.setOnClickListener(null);
    view2131755408 = null;
  }
}
