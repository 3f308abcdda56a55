/*
 * Fills GuideHolderView's image, text and button fields from an inflated page and sends debounced
 * button clicks to onClick. unbind nulls the fields, detaches the listener and throws if run
 * twice.
 */
package com.dorderel.gaodeditu.ui.pageradapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class GuideHolderView_ViewBinding implements Unbinder {
  private GuideHolderView target;

  private View guidItemBtn;

  @UiThread
  public GuideHolderView_ViewBinding(final GuideHolderView target, View source) {
    this.target = target;

    View view;
    target.ivGuideImg = Utils.findRequiredViewAsType(source, R.id.guid_item_img, "field 'ivGuideImg'", ImageView.class);
    target.tvGuidTxt = Utils.findRequiredViewAsType(source, R.id.guid_item_txt, "field 'tvGuidTxt'", TextView.class);
    // One lookup serves both the tvGuidBtn field and the click handler, so the view is fetched
    // once and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.guid_item_btn, "field 'tvGuidBtn' and method 'onClick'");
    target.tvGuidBtn = Utils.castView(view, R.id.guid_item_btn, "field 'tvGuidBtn'", TextView.class);
    // Stored so unbind can clear the listener.
    guidItemBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideHolderView target = this.target;
    // A cleared target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGuideImg = null;
    target.tvGuidTxt = null;
    target.tvGuidBtn = null;

    guidItemBtn.setOnClickListener(null);
    guidItemBtn = null;
  }
}
