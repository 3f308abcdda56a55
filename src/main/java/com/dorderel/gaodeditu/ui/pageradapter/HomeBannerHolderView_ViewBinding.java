/*
 * Fills HomeBannerHolderView's text and image fields from an inflated page and fails if either id
 * is missing. unbind nulls both fields and throws on a second call.
 */
package com.dorderel.gaodeditu.ui.pageradapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class HomeBannerHolderView_ViewBinding implements Unbinder {
  private HomeBannerHolderView target;

  @UiThread
  public HomeBannerHolderView_ViewBinding(HomeBannerHolderView target, View source) {
    // Held until unbind; there is no click listener to detach.
    this.target = target;

    target.tvHomeBanner = Utils.findRequiredViewAsType(source, R.id.tv_home_banner, "field 'tvHomeBanner'", TextView.class);
    target.ivHomeBanner = Utils.findRequiredViewAsType(source, R.id.iv_home_banner, "field 'ivHomeBanner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBannerHolderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.tvHomeBanner = null;
    target.ivHomeBanner = null;
  }
}
