/*
 * Fills the Wi-Fi settings activity's toolbar, labels, password editor, modify button and
 * connection icon from a root view. Clicks on the modify button and on the password-edit icon go
 * to the activity's onClick. The edit icon has no activity field, so this class keeps only its
 * listener for removal.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.view.ToolBarView;

public class WifiSettingsActivity_ViewBinding implements Unbinder {
  private WifiSettingsActivity target;

  private View view2131755708;

  private View view2131755706;

  @UiThread
  public WifiSettingsActivity_ViewBinding(WifiSettingsActivity target) {
    // Searches the whole window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiSettingsActivity_ViewBinding(final WifiSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBarView'", ToolBarView.class);
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.now_wifi_name, "field 'tvWifiName'", TextView.class);
    target.tvWifiStatus = Utils.findRequiredViewAsType(source, R.id.tv_wifi_status, "field 'tvWifiStatus'", TextView.class);
    target.tvNowPwd = Utils.findRequiredViewAsType(source, R.id.now_pwd, "field 'tvNowPwd'", TextView.class);
    target.rlPwdEdit = Utils.findRequiredViewAsType(source, R.id.rl_pwd_edit_container, "field 'rlPwdEdit'", RelativeLayout.class);
    target.edPwd = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'edPwd'", EditText.class);
    // The description names both the field and the method, so a missing btn_modify reports both
    // uses in the thrown message.
    view = Utils.findRequiredView(source, R.id.btn_modify, "field 'btnModify' and method 'onClick'");
    target.btnModify = Utils.castView(view, R.id.btn_modify, "field 'btnModify'", Button.class);
    view2131755708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivWifiConnect = Utils.findRequiredViewAsType(source, R.id.iv_wifi_connect, "field 'ivWifiConnect'", ImageView.class);
    // Looked up without a cast because only its click is needed; a missing id still throws.
    view = Utils.findRequiredView(source, R.id.iv_pwd_edit, "method 'onClick'");
    view2131755706 = view;
    // Debounced so that a rapid second tap on the icon is dropped before it reaches onClick, which
    // then shows the password editor.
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
    WifiSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarView = null;
    target.tvWifiName = null;
    target.tvWifiStatus = null;
    target.tvNowPwd = null;
    target.rlPwdEdit = null;
    target.edPwd = null;
    target.btnModify = null;
    target.ivWifiConnect = null;

    // Detaching both listeners removes the references these views hold to the listeners that
    // capture the activity.
    view2131755708.setOnClickListener(null);
    view2131755708 = null;
    view2131755706.setOnClickListener(null);
    view2131755706 = null;
  }
}
