/*
 * Binds WattleAddActivity's three view fields by looking up their ids in a source view, and clears
 * them again in unbind. The activity's fields must keep these names and types for the assignments
 * to compile.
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

public class WattleAddActivity_ViewBinding implements Unbinder {
  private WattleAddActivity target;

  @UiThread
  public WattleAddActivity_ViewBinding(WattleAddActivity target) {
    // Uses the window's decor view as the root when searching for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WattleAddActivity_ViewBinding(WattleAddActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted field name appears in that error message.
    target.etAccountName = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'etAccountName'", EditText.class);
    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBarView'", ToolBarView.class);
    target.txt_limit = Utils.findRequiredViewAsType(source, R.id.txt_limit, "field 'txt_limit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WattleAddActivity target = this.target;
    // A second unbind call fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccountName = null;
    target.toolBarView = null;
    target.txt_limit = null;
  }
}
