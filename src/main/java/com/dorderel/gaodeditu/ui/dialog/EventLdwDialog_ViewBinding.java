/*
 * Wires EventLdwDialog: the constructor finds the seven views its annotations name, stores each in
 * the matching package-private field, and routes dismiss-icon clicks through a debounced listener
 * to the dialog's onClick. unbind undoes each step, throws IllegalStateException on a second call,
 * and carries @CallSuper, so any override must still run it.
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

public class EventLdwDialog_ViewBinding implements Unbinder {
  private EventLdwDialog target;

  private View view2131755886;

  @UiThread
  public EventLdwDialog_ViewBinding(EventLdwDialog target, View source) {
    this.target = target;

    View view;
    target.ivEventImg = Utils.findRequiredViewAsType(source, R.id.iv_event_img, "field 'ivEventImg'", ImageView.class);
    target.tvEventDate = Utils.findRequiredViewAsType(source, R.id.tv_event_date, "field 'tvEventDate'", TextView.class);
    target.tvEventName = Utils.findRequiredViewAsType(source, R.id.tv_event_name, "field 'tvEventName'", TextView.class);
    target.tvInstantSpeed = Utils.findRequiredViewAsType(source, R.id.tv_event_instant_speed, "field 'tvInstantSpeed'", TextView.class);
    target.tvBiasLane = Utils.findRequiredViewAsType(source, R.id.tv_evnet_bias_lane, "field 'tvBiasLane'", TextView.class);
    target.tvEntranceAngle = Utils.findRequiredViewAsType(source, R.id.tv_evnet_entrance_angle, "field 'tvEntranceAngle'", TextView.class);
    // llLdwContainer is the row the dialog shows or hides by cut-in angle, so dialog_event_ldw
    // must contain this id or binding throws.
    target.llLdwContainer = Utils.findRequiredViewAsType(source, R.id.ll_ldw_container, "field 'llLdwContainer'", LinearLayout.class);
    // Looked up without a type cast, since the view is needed only to attach the listener and is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_dialog_dismiss, "method 'onClick'");
    view2131755886 = view;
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
    EventLdwDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes the state check above catch repeated calls.
    this.target = null;

    target.ivEventImg = null;
    target.tvEventDate = null;
    target.tvEventName = null;
    target.tvInstantSpeed = null;
    target.tvBiasLane = null;
    target.tvEntranceAngle = null;
    target.llLdwContainer = null;

    // Detaching the listener breaks the link that the anonymous listener holds from the view back
    // to the dialog.
    view2131755886.setOnClickListener(null);
    view2131755886 = null;
  }
}
