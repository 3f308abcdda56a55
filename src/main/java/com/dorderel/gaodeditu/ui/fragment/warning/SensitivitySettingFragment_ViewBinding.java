/*
 * Connects SensitivitySettingFragment to its inflated layout. The constructor looks up each view
 * by id, routes checked changes on the three switches to target.onCheckedChanged and clicks on the
 * save button to target.onClick, and fills the three view arrays in id order. unbind undoes this
 * by clearing the arrays and the listeners. Radio group listeners are not attached here; the
 * fragment's init() does that.
 */
package com.dorderel.gaodeditu.ui.fragment.warning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SensitivitySettingFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind, and null afterwards marks the binding as cleared.
   */
  private SensitivitySettingFragment target;

  /**
   * These view fields exist only so unbind can remove the listeners it attached.
   */
  private View fcwSwitchView;
  private View pcwSwitchView;
  private View ldwSwitchView;
  private View saveButtonView;

  @UiThread
  public SensitivitySettingFragment_ViewBinding(final SensitivitySettingFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from the layout, and the string names the
    // member in that error.
    fcwSwitchView = Utils.findRequiredView(source, R.id.sens_switch_0, "method 'onCheckedChanged'");
    ((CompoundButton) fcwSwitchView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Both arguments pass straight through, so the fragment's switch on getId() decides which
        // level changes.
        target.onCheckedChanged(p0, p1);
      }
    });
    pcwSwitchView = Utils.findRequiredView(source, R.id.sens_switch_1, "method 'onCheckedChanged'");
    ((CompoundButton) pcwSwitchView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    ldwSwitchView = Utils.findRequiredView(source, R.id.sens_switch_2, "method 'onCheckedChanged'");
    ((CompoundButton) ldwSwitchView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    saveButtonView = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap on save sends
    // one request.
    saveButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Order must stay as listed, because the fragment indexes these arrays by position, e.g.
    // switchSenss[1] is the pcw switch.
    target.switchSenss = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.sens_switch_0, "field 'switchSenss'", SwitchButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_switch_1, "field 'switchSenss'", SwitchButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_switch_2, "field 'switchSenss'", SwitchButton.class));
    target.radioGroupSenss = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.sens_radio_group_0, "field 'radioGroupSenss'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_group_1, "field 'radioGroupSenss'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_group_2, "field 'radioGroupSenss'", RadioGroup.class));
    // Position equals the number in the id, which the level-to-index math in setLevelView depends
    // on.
    target.radioButtonSenss = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_0, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_1, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_2, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_3, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_4, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_5, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_6, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_7, "field 'radioButtonSenss'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.sens_radio_btn_8, "field 'radioButtonSenss'", RadioButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SensitivitySettingFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so that the check above catches any later call.
    this.target = null;

    // After this, setLevelView must not run, since it reads these arrays; the listeners below are
    // removed so the views stop calling into the fragment.
    target.switchSenss = null;
    target.radioGroupSenss = null;
    target.radioButtonSenss = null;

    ((CompoundButton) fcwSwitchView).setOnCheckedChangeListener(null);
    fcwSwitchView = null;
    ((CompoundButton) pcwSwitchView).setOnCheckedChangeListener(null);
    pcwSwitchView = null;
    ((CompoundButton) ldwSwitchView).setOnCheckedChangeListener(null);
    ldwSwitchView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
