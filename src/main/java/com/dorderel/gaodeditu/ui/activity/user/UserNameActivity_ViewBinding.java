/*
 * Binds UserNameActivity's annotated fields to their views and releases them. The constructor
 * looks up each required id and casts it to the field's type. unbind() nulls the same fields and
 * can run only once.
 */
package com.dorderel.gaodeditu.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.view.ToolBarView;

public class UserNameActivity_ViewBinding implements Unbinder {
  private UserNameActivity target;

  @UiThread
  public UserNameActivity_ViewBinding(UserNameActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserNameActivity_ViewBinding(UserNameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or has the
    // wrong view type.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'etUserName'", EditText.class);
    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBarView'", ToolBarView.class);
    target.txt_limit = Utils.findRequiredViewAsType(source, R.id.txt_limit, "field 'txt_limit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserNameActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.toolBarView = null;
    target.txt_limit = null;
  }
}
