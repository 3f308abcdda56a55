/*
 * Connects WarningSpeedOldFragment to its inflated layout. The constructor finds btn_save and
 * forwards its clicks to the fragment's onClick, then fills radioGroupSpeeds and radioButtonSpeeds
 * by id. unbind reverses this by nulling the arrays and detaching the click listener, and it may
 * run only once per binding.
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

public class WarningSpeedOldFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it, which is how a second unbind is detected.
   */
  private WarningSpeedOldFragment target;

  /**
   * Kept only so unbind can remove the listener set here.
   */
  private View btnSave;

  @UiThread
  public WarningSpeedOldFragment_ViewBinding(final WarningSpeedOldFragment target, View source) {
    this.target = target;

    View view;
    // The description string names what the view is needed for and appears in the exception raised
    // if the id is absent from source.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    btnSave = view;
    // Debounced, so repeated taps in quick succession are collapsed into one onClick call rather
    // than several saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.radioGroupSpeeds = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.speed_radio_group_0, "field 'radioGroupSpeeds'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_group_1, "field 'radioGroupSpeeds'", RadioGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_group_2, "field 'radioGroupSpeeds'", RadioGroup.class));
    // The order follows the ids 0 to 11, so each array index equals the id suffix; the fragment's
    // +4 and +8 offsets rely on this.
    target.radioButtonSpeeds = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_0, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_1, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_2, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_3, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_4, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_5, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_6, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_7, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_8, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_9, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_10, "field 'radioButtonSpeeds'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.speed_radio_btn_11, "field 'radioButtonSpeeds'", RadioButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningSpeedOldFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroupSpeeds = null;
    target.radioButtonSpeeds = null;

    // Detaching the listener stops the button from reaching the fragment after unbinding.
    btnSave.setOnClickListener(null);
    btnSave = null;
  }
}
