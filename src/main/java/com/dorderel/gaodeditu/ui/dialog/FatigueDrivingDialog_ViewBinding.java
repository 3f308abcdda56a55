/*
 * Binds the four FatigueDrivingDialog views by id and routes taps on the close icon to the
 * dialog's onClick; unbind later clears those fields and detaches the listener.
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

public class FatigueDrivingDialog_ViewBinding implements Unbinder {
  private FatigueDrivingDialog target;

  private View ivDialogDismissView;

  @UiThread
  public FatigueDrivingDialog_ViewBinding(FatigueDrivingDialog target, View source) {
    this.target = target;

    // Lookups throw when an id is missing from the layout or has another view class, so every
    // bound field is non-null once the constructor returns.
    target.tvEventDate = Utils.findRequiredViewAsType(source, R.id.tv_event_date, "field 'tvEventDate'", TextView.class);
    target.tvFatigueDrivingName = Utils.findRequiredViewAsType(source, R.id.tv_fatigue_driving_name, "field 'tvFatigueDrivingName'", TextView.class);
    target.ivFatigueDrivingType = Utils.findRequiredViewAsType(source, R.id.iv_fatigue_driving_type, "field 'ivFatigueDrivingType'", ImageView.class);
    target.tvInstantSpeed = Utils.findRequiredViewAsType(source, R.id.tv_event_instant_speed, "field 'tvInstantSpeed'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_dialog_dismiss, "method 'onClick'");
    // Kept so unbind can remove the listener it set.
    ivDialogDismissView = view;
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
    FatigueDrivingDialog target = this.target;
    // Calling unbind twice throws here, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEventDate = null;
    target.tvFatigueDrivingName = null;
    target.ivFatigueDrivingType = null;
    target.tvInstantSpeed = null;

    // Detaching the listener drops the close icon's reference to the anonymous class that points
    // at the dialog.
    ivDialogDismissView.setOnClickListener(null);
    ivDialogDismissView = null;
  }
}
