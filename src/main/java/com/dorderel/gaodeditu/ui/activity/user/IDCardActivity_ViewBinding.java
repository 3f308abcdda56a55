/*
 * Binds IDCardActivity's card, name text and add button under a root view and forwards debounced
 * taps on the add button to the activity's no-argument onClick(); unbind() clears those fields and
 * the listener, and may run only once.
 */
package com.dorderel.gaodeditu.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class IDCardActivity_ViewBinding implements Unbinder {
  private IDCardActivity target;

  /**
   * Kept so unbind() can detach the add button's listener.
   */
  private View view2131755426;

  @UiThread
  public IDCardActivity_ViewBinding(IDCardActivity target) {
    // The decor view is the root, so the activity's layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IDCardActivity_ViewBinding(final IDCardActivity target, View source) {
    this.target = target;

    View view;
    target.cvIDInfo = Utils.findRequiredViewAsType(source, R.id.cv_id_info, "field 'cvIDInfo'", CardView.class);
    target.tvIDName = Utils.findRequiredViewAsType(source, R.id.tv_id_name, "field 'tvIDName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_id, "field 'btnIDAdd' and method 'onClick'");
    target.btnIDAdd = Utils.castView(view, R.id.btn_add_id, "field 'btnIDAdd'", Button.class);
    view2131755426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view argument is dropped because onClick() takes none.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IDCardActivity target = this.target;
    // Thrown on a second unbind(), since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvIDInfo = null;
    target.tvIDName = null;
    target.btnIDAdd = null;

    view2131755426.setOnClickListener(null);
    view2131755426 = null;
  }
}
