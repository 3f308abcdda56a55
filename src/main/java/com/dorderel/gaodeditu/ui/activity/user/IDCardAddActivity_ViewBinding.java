/*
 * Fills IDCardAddActivity's edit text, toolbar and limit label from a root view and clears them
 * again in unbind(), which may run only once.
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

public class IDCardAddActivity_ViewBinding implements Unbinder {
  private IDCardAddActivity target;

  @UiThread
  public IDCardAddActivity_ViewBinding(IDCardAddActivity target) {
    // Searches from the decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IDCardAddActivity_ViewBinding(IDCardAddActivity target, View source) {
    this.target = target;

    // No click handler is bound here; the toolbar button's listener is set by the activity's
    // init().
    target.etIDCardName = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'etIDCardName'", EditText.class);
    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBarView'", ToolBarView.class);
    target.txt_limit = Utils.findRequiredViewAsType(source, R.id.txt_limit, "field 'txt_limit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IDCardAddActivity target = this.target;
    // A second unbind() fails here because the first nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etIDCardName = null;
    target.toolBarView = null;
    target.txt_limit = null;


  }
}
