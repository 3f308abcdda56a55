/*
 * Connects EventDetailImageActivity's pager, text and button fields to the views of its layout,
 * and routes clicks on the download, share and delete buttons to its onClick. unbind undoes both:
 * it clears the fields and detaches the listeners.
 */
package com.dorderel.gaodeditu.ui.activity.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.view.HackyViewPager;

public class EventDetailImageActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind, which marks the bindings as cleared.
   */
  private EventDetailImageActivity target;

  /**
   * Button views are kept here so that unbind can detach their listeners after the activity fields
   * are nulled.
   */
  private View imgbDownloadView;
  private View imgbSharedView;
  private View imgbDeleteView;

  @UiThread
  public EventDetailImageActivity_ViewBinding(EventDetailImageActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventDetailImageActivity_ViewBinding(final EventDetailImageActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted field description if the id is missing or the view
    // has another type.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mPager'", HackyViewPager.class);
    target.tvEventAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvEventAddress'", TextView.class);
    target.tvEventDatetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'tvEventDatetime'", TextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.vpg_indicator, "field 'indicator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgb_download, "field 'imgbDownload' and method 'onClick'");
    target.imgbDownload = Utils.castView(view, R.id.imgb_download, "field 'imgbDownload'", ImageButton.class);
    imgbDownloadView = view;
    // ButterKnife's debouncing listener ignores a click that follows too quickly after the one
    // before; all three buttons share the activity's single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgb_shared, "field 'imgbShared' and method 'onClick'");
    target.imgbShared = Utils.castView(view, R.id.imgb_shared, "field 'imgbShared'", ImageButton.class);
    imgbSharedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgb_delete, "field 'imgbDelete' and method 'onClick'");
    target.imgbDelete = Utils.castView(view, R.id.imgb_delete, "field 'imgbDelete'", ImageButton.class);
    imgbDeleteView = view;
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
    EventDetailImageActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.tvEventAddress = null;
    target.tvEventDatetime = null;
    target.indicator = null;
    target.imgbDownload = null;
    target.imgbShared = null;
    target.imgbDelete = null;

    // Detaching the listeners stops the buttons from calling into the unbound activity.
    imgbDownloadView.setOnClickListener(null);
    imgbDownloadView = null;
    imgbSharedView.setOnClickListener(null);
    imgbSharedView = null;
    imgbDeleteView.setOnClickListener(null);
    imgbDeleteView = null;
  }
}
