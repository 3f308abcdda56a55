/*
 * Connects ParameterSettingActivity's view fields and handler methods to views in its layout, and
 * later disconnects them. The constructor looks up each view by ID, casts it to the field's type
 * and assigns it. It attaches listeners that forward to onCheckedChange or submitDevMessage. Views
 * that have listeners are also kept here, so unbind can clear the activity's fields and detach
 * every listener.
 */
package com.dorderel.gaodeditu.ui.activity.calibration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class ParameterSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call throws.
   */
  private ParameterSettingActivity target;

  /**
   * These references let unbind remove each listener. This includes the OBD sample view, which has
   * no field in the activity.
   */
  private View rbObdA01View;
  private View rbObdNoView;
  private View btnNextView;
  private View obdSampleView;

  @UiThread
  public ParameterSettingActivity_ViewBinding(ParameterSettingActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParameterSettingActivity_ViewBinding(final ParameterSettingActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the layout has no view with this ID.
    view = Utils.findRequiredView(source, R.id.rb_obd_a01, "field 'rbObdA01' and method 'onCheckedChange'");
    target.rbObdA01 = Utils.castView(view, R.id.rb_obd_a01, "field 'rbObdA01'", RadioButton.class);
    rbObdA01View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_obd_no, "field 'rbObdNo' and method 'onCheckedChange'");
    target.rbObdNo = Utils.castView(view, R.id.rb_obd_no, "field 'rbObdNo'", RadioButton.class);
    rbObdNoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChange(p0, p1);
      }
    });
    target.ivExampleOne = Utils.findRequiredViewAsType(source, R.id.iv_param_example_one, "field 'ivExampleOne'", ImageView.class);
    target.ivExampleTwo = Utils.findRequiredViewAsType(source, R.id.iv_param_example_two, "field 'ivExampleTwo'", ImageView.class);
    target.etCarWidth = Utils.findRequiredViewAsType(source, R.id.et_vehicl_width, "field 'etCarWidth'", EditText.class);
    target.etDeviceDistant = Utils.findRequiredViewAsType(source, R.id.et_vehicle_distance, "field 'etDeviceDistant'", EditText.class);
    target.etCarHeight = Utils.findRequiredViewAsType(source, R.id.et_vehicle_hieght, "field 'etCarHeight'", EditText.class);
    target.etDevCenterDistance = Utils.findRequiredViewAsType(source, R.id.et_center_distance, "field 'etDevCenterDistance'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'submitDevMessage'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap on Next submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitDevMessage(p0);
      }
    });
    // Only the click handler is bound here; the activity keeps no field for this image.
    view = Utils.findRequiredView(source, R.id.iv_obd_sample, "method 'submitDevMessage'");
    obdSampleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitDevMessage(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ParameterSettingActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbObdA01 = null;
    target.rbObdNo = null;
    target.ivExampleOne = null;
    target.ivExampleTwo = null;
    target.etCarWidth = null;
    target.etDeviceDistant = null;
    target.etCarHeight = null;
    target.etDevCenterDistance = null;
    target.btnNext = null;

    ((CompoundButton) rbObdA01View).setOnCheckedChangeListener(null);
    rbObdA01View = null;
    ((CompoundButton) rbObdNoView).setOnCheckedChangeListener(null);
    rbObdNoView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    obdSampleView.setOnClickListener(null);
    obdSampleView = null;
  }
}
