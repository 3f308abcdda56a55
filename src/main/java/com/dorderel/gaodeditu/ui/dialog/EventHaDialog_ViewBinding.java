/*
 * Binds EventHaDialog's four annotated views from a root view and wires the dismiss icon to the
 * dialog's onClick through a debounced listener. unbind nulls those fields, detaches the listener
 * and may run only once. Ids and field names must match the annotations in EventHaDialog.
 */
package com.dorderel.gaodeditu.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class EventHaDialog_ViewBinding implements Unbinder {
  private EventHaDialog target;

  private View view2131755886;

  /**
   * Must be constructed on the main thread, since it reads and modifies views.
   */
  @UiThread
  public EventHaDialog_ViewBinding(EventHaDialog target, View source) {
    this.target = target;

    View view;
    target.ivEventImg = Utils.findRequiredViewAsType(source, R.id.iv_event_img, "field 'ivEventImg'", ImageView.class);
    target.tvEventDate = Utils.findRequiredViewAsType(source, R.id.tv_event_date, "field 'tvEventDate'", TextView.class);
    target.tvEventName = Utils.findRequiredViewAsType(source, R.id.tv_event_name, "field 'tvEventName'", TextView.class);
    target.tvInstantSpeed = Utils.findRequiredViewAsType(source, R.id.tv_event_instant_speed, "field 'tvInstantSpeed'", TextView.class);
    // The description string names the method, so a missing dismiss icon fails with a message
    // pointing at onClick.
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
    EventHaDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so that a repeated call hits the check above.
    this.target = null;

    target.ivEventImg = null;
    target.tvEventDate = null;
    target.tvEventName = null;
    target.tvInstantSpeed = null;

    // The listener still references the dialog through its captured parameter, so it is detached
    // here.
    view2131755886.setOnClickListener(null);
    view2131755886 = null;
  }
}
