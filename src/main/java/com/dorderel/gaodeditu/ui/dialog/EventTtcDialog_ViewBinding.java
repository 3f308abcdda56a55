/*
 * Wires an EventTtcDialog to its layout. The constructor looks up seven views by id and stores
 * them in the dialog's fields. It also attaches click listeners to the picture-check button and
 * the close icon, and both forward to the dialog's onClick. References to those two buttons are
 * kept so unbind can detach their listeners. unbind undoes the constructor once, and the dialog
 * must not use the bound fields after it.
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

public class EventTtcDialog_ViewBinding implements Unbinder {
  private EventTtcDialog target;

  private View btnCheckPictureView;

  private View ivDialogDismissView;

  @UiThread
  public EventTtcDialog_ViewBinding(EventTtcDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another class, so a
    // layout change fails here at construction rather than later as a null field.
    target.ivEventImg = Utils.findRequiredViewAsType(source, R.id.iv_event_img, "field 'ivEventImg'", ImageView.class);
    target.tvEventDate = Utils.findRequiredViewAsType(source, R.id.tv_event_date, "field 'tvEventDate'", TextView.class);
    target.tvEventName = Utils.findRequiredViewAsType(source, R.id.tv_event_name, "field 'tvEventName'", TextView.class);
    target.tvInstantSpeed = Utils.findRequiredViewAsType(source, R.id.tv_event_instant_speed, "field 'tvInstantSpeed'", TextView.class);
    target.tvForwardDistance = Utils.findRequiredViewAsType(source, R.id.tv_evnet_forward_distance, "field 'tvForwardDistance'", TextView.class);
    target.tvTtcTime = Utils.findRequiredViewAsType(source, R.id.tv_evnet_ttc_time, "field 'tvTtcTime'", TextView.class);
    target.llTtcContainer = Utils.findRequiredViewAsType(source, R.id.ll_ttc_contariner, "field 'llTtcContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_check_picture, "method 'onClick'");
    btnCheckPictureView = view;
    // Both buttons share the dialog's single onClick, which must tell them apart by view id; the
    // debouncing wrapper collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dialog_dismiss, "method 'onClick'");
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
    EventTtcDialog target = this.target;
    // A second call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEventImg = null;
    target.tvEventDate = null;
    target.tvEventName = null;
    target.tvInstantSpeed = null;
    target.tvForwardDistance = null;
    target.tvTtcTime = null;
    target.llTtcContainer = null;

    btnCheckPictureView.setOnClickListener(null);
    btnCheckPictureView = null;
    ivDialogDismissView.setOnClickListener(null);
    ivDialogDismissView = null;
  }
}
