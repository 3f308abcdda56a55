/*
 * Connects a MonitorSettingsActivity to its layout: three text views, the sound switch and the
 * set-time button. The switch's check changes are routed to onCheckChange and the button's clicks
 * to onClick. unbind clears the fields and both listeners once and throws if it is called again.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class MonitorSettingsActivity_ViewBinding implements Unbinder {
  private MonitorSettingsActivity target;

  /**
   * Kept so unbind can detach the listeners after the activity's fields are cleared. The button
   * has no activity field, so this is the only reference to it.
   */
  private View soundSwitchView;
  private View setTimeButtonView;

  @UiThread
  public MonitorSettingsActivity_ViewBinding(MonitorSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonitorSettingsActivity_ViewBinding(final MonitorSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvInitTime = Utils.findRequiredViewAsType(source, R.id.tv_init_time, "field 'tvInitTime'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_set_time, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sw_sound, "field 'swSound' and method 'onCheckChange'");
    target.swSound = Utils.castView(view, R.id.sw_sound, "field 'swSound'", Switch.class);
    soundSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChange(p0, p1);
      }
    });
    // Only a click listener is bound for the button, so the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.btn_set_time, "method 'onClick'");
    setTimeButtonView = view;
    // The debouncing listener ignores a further click that arrives right after one is handled.
    // This limits duplicate set-time requests from a double tap.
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
    MonitorSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvResult = null;
    target.tvInitTime = null;
    target.editText = null;
    target.swSound = null;

    ((CompoundButton) soundSwitchView).setOnCheckedChangeListener(null);
    soundSwitchView = null;
    setTimeButtonView.setOnClickListener(null);
    setTimeButtonView = null;
  }
}
