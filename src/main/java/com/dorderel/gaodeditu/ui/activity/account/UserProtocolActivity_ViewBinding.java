/*
 * Binds tvProtocolContent of a UserProtocolActivity by id and clears it again on unbind.
 */
package com.dorderel.gaodeditu.ui.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class UserProtocolActivity_ViewBinding implements Unbinder {
  private UserProtocolActivity target;

  @UiThread
  public UserProtocolActivity_ViewBinding(UserProtocolActivity target) {
    // With only the activity given, its window's decor view is the root searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProtocolActivity_ViewBinding(UserProtocolActivity target, View source) {
    this.target = target;

    // Looks up tv_protocol_content under source and casts it to TextView; the text names the field
    // being bound.
    target.tvProtocolContent = Utils.findRequiredViewAsType(source, R.id.tv_protocol_content, "field 'tvProtocolContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProtocolActivity target = this.target;
    // The target is set to null below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProtocolContent = null;
  }
}
