/*
 * Connects EventFcwDialog's annotated fields and click handler to the views found under a given
 * root. The constructor looks up seven views by id and puts a debounced listener on the dismiss
 * icon that calls the dialog's onClick; unbind reverses each step. The ids and field names here
 * must stay in step with the annotations in EventFcwDialog, and its fields must stay non-private
 * for these direct assignments to compile.
 */
package com.dorderel.gaodeditu.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class EventFcwDialog_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; once it is null, the binding is spent.
   */
  private EventFcwDialog target;

  /**
   * Kept only so unbind can remove the listener it was given.
   */
  private View view2131755886;

  @UiThread
  public EventFcwDialog_ViewBinding(EventFcwDialog target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has another
    // type, and names the field from the description string.
    target.ivEventImg = Utils.findRequiredViewAsType(source, R.id.iv_event_img, "field 'ivEventImg'", ImageView.class);
    target.tvEventDate = Utils.findRequiredViewAsType(source, R.id.tv_event_date, "field 'tvEventDate'", TextView.class);
    target.tvEventName = Utils.findRequiredViewAsType(source, R.id.tv_event_name, "field 'tvEventName'", TextView.class);
    target.tvInstantSpeed = Utils.findRequiredViewAsType(source, R.id.tv_event_instant_speed, "field 'tvInstantSpeed'", TextView.class);
    target.tvForwardDistance = Utils.findRequiredViewAsType(source, R.id.tv_evnet_forward_distance, "field 'tvForwardDistance'", TextView.class);
    target.tvTtcTime = Utils.findRequiredViewAsType(source, R.id.tv_evnet_ttc_time, "field 'tvTtcTime'", TextView.class);
    target.llHwtContainer = Utils.findRequiredViewAsType(source, R.id.ll_hwt_container, "field 'llHwtContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_dialog_dismiss, "method 'onClick'");
    view2131755886 = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a double tap does not dismiss
    // twice; the inner class captures the constructor's target parameter.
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
    EventFcwDialog target = this.target;
    // A second unbind fails loudly instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEventImg = null;
    target.tvEventDate = null;
    target.tvEventName = null;
    target.tvInstantSpeed = null;
    target.tvForwardDistance = null;
    target.tvTtcTime = null;
    target.llHwtContainer = null;

    // Removing the listener drops the dialog reference that the view holds through the captured
    // target.
    view2131755886.setOnClickListener(null);
    view2131755886 = null;
  }
}
