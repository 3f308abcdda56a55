/*
 * Connects WarningSpeedFragment to its layout. The constructor routes clicks on btn_save to
 * target.onClick and fills the radio group and radio button arrays in id order. unbind clears both
 * arrays and removes the click listener. The radio group listeners are set by the fragment's
 * init(), not here.
 */
package com.dorderel.gaodeditu.ui.fragment.warning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class WarningSpeedFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind, and null afterwards marks the binding as cleared.
   */
  private WarningSpeedFragment target;

  private View saveButtonView;

  @UiThread
  public WarningSpeedFragment_ViewBinding(final WarningSpeedFragment target, View source) {
    this.target = target;

    // Throws if btn_save is missing from the layout, and the string names the method in that
    // error.
    saveButtonView = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    // Rapid repeat clicks are ignored, so a double tap sends one save.
    saveButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.radioGroupSpeeds = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.speed_radio_group_0, "field 'radioGroupSpeeds'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_group_1, "field 'radioGroupSpeeds'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_group_2, "field 'radioGroupSpeeds'", RadioGroup.class));
    // Position equals the number in the id; setSpeedView uses offsets 0, 3 and 6 into this array.
    target.radioButtonSpeeds = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_0, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_1, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_2, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_3, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_4, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_5, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_6, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_7, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_8, "field 'radioButtonSpeeds'", RadioButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningSpeedFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, setSpeedView must not run, since it reads these arrays.
    target.radioGroupSpeeds = null;
    target.radioButtonSpeeds = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
