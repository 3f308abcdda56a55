/*
 * Connects DeviceVerifyActivity's annotated fields and its click handler to the layout views. The
 * constructor looks up each required view by id, assigns it to the activity's field and attaches
 * debounced listeners to the refresh button and the edit icon, both of which forward to onClick.
 * unbind reverses this by nulling the fields and detaching the listeners, and it may run only
 * once.
 */
package com.dorderel.gaodeditu.ui.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.view.ToolBarView;

public class DeviceVerifyActivity_ViewBinding implements Unbinder {
  private DeviceVerifyActivity target;

  /**
   * These views are kept only so unbind can remove their listeners.
   */
  private View btnRefreshCodeView;
  private View ivCodeEditView;

  @UiThread
  public DeviceVerifyActivity_ViewBinding(DeviceVerifyActivity target) {
    // The window's decor view serves as the root that all ids are looked up in.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceVerifyActivity_ViewBinding(final DeviceVerifyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, and the quoted description names the field in the error raised when
    // the view is missing or has the wrong type.
    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBarView'", ToolBarView.class);
    target.tvVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_verify_code, "field 'tvVerifyCode'", TextView.class);
    target.etModifyCode = Utils.findRequiredViewAsType(source, R.id.et_modify_code, "field 'etModifyCode'", EditText.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_code_edit_container, "field 'rlContainer'", RelativeLayout.class);
    // The refresh button is both a field and a click target, so it is fetched once, then cast for
    // the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_refresh_code, "field 'btnModify' and method 'onClick'");
    target.btnModify = Utils.castView(view, R.id.btn_refresh_code, "field 'btnModify'", Button.class);
    btnRefreshCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_code_edit, "method 'onClick'");
    ivCodeEditView = view;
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
    DeviceVerifyActivity target = this.target;
    // target is set to null before the fields are cleared, so a second unbind call hits this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarView = null;
    target.tvVerifyCode = null;
    target.etModifyCode = null;
    target.rlContainer = null;
    target.btnModify = null;

    btnRefreshCodeView.setOnClickListener(null);
    btnRefreshCodeView = null;
    ivCodeEditView.setOnClickListener(null);
    ivCodeEditView = null;
  }
}
