/*
 * Connects DeviceAddNewActivity's annotated fields to views in a layout tree, and routes clicks
 * and radio check changes to its onClick and onCheckedChange methods. The constructor looks up
 * each view by id; when a view is missing or of the wrong type, the lookup fails with the field
 * description given. The five views that get listeners are kept in fields. unbind reverses this:
 * it nulls the activity's view fields, detaches those listeners and drops the target. A second
 * call throws IllegalStateException.
 */
package com.dorderel.gaodeditu.ui.activity.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.ui.view.ClearableEditText;
import com.dorderel.gaodeditu.ui.view.ToolBarView;

public class DeviceAddNewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already released.
   */
  private DeviceAddNewActivity target;

  /**
   * The views that carry listeners, kept only so that unbind can detach them.
   */
  private View view2131755330;

  private View view2131755331;

  private View view2131755332;

  private View view2131755334;

  private View view2131755340;

  @UiThread
  public DeviceAddNewActivity_ViewBinding(DeviceAddNewActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceAddNewActivity_ViewBinding(final DeviceAddNewActivity target, View source) {
    this.target = target;

    View view;
    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBarView'", ToolBarView.class);
    target.rgPlate = Utils.findRequiredViewAsType(source, R.id.rg_plate, "field 'rgPlate'", RadioGroup.class);
    // Both radio buttons forward to the same onCheckedChange, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.rb_ordinary_plate, "field 'rbOrdinaryPlate' and method 'onCheckedChange'");
    target.rbOrdinaryPlate = Utils.castView(view, R.id.rb_ordinary_plate, "field 'rbOrdinaryPlate'", RadioButton.class);
    view2131755330 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {

        target.onCheckedChange(p0,p1);
      }

    });
    view = Utils.findRequiredView(source, R.id.rb_special_plate, "field 'rbSpecialPlate' and method 'onCheckedChange'");
    target.rbSpecialPlate = Utils.castView(view, R.id.rb_special_plate, "field 'rbSpecialPlate'", RadioButton.class);
    view2131755331 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {

        target.onCheckedChange(p0,p1);
      }

    });
    view = Utils.findRequiredView(source, R.id.btn_vehicle_plate, "field 'btnVehiclePlate' and method 'onClick'");
    target.btnVehiclePlate = Utils.castView(view, R.id.btn_vehicle_plate, "field 'btnVehiclePlate'", Button.class);
    view2131755332 = view;
    // The debouncing listener ignores repeat clicks until the main thread re-enables clicking, so
    // a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain lookups for views that have no bound handler.
    target.etVehiclePlate = Utils.findRequiredViewAsType(source, R.id.et_vehicle_plate, "field 'etVehiclePlate'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_scan_qr, "field 'ivScanQr' and method 'onClick'");
    target.ivScanQr = Utils.castView(view, R.id.iv_scan_qr, "field 'ivScanQr'", ImageView.class);
    view2131755334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etSerNum = Utils.findRequiredViewAsType(source, R.id.edit_ser_num, "field 'etSerNum'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", TextView.class);
    view2131755340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llDeviceActivation = Utils.findRequiredViewAsType(source, R.id.ll_device_activation, "field 'llDeviceActivation'", LinearLayout.class);
    target.cbDeviceActivation = Utils.findRequiredViewAsType(source, R.id.cb_device_activation, "field 'cbDeviceActivation'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAddNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarView = null;
    target.rgPlate = null;
    target.rbOrdinaryPlate = null;
    target.rbSpecialPlate = null;
    target.btnVehiclePlate = null;
    target.etVehiclePlate = null;
    target.ivScanQr = null;
    target.etSerNum = null;
    target.btnSave = null;
    target.llDeviceActivation = null;
    target.cbDeviceActivation = null;

    ((CompoundButton) view2131755330).setOnCheckedChangeListener(null);
    view2131755330 = null;
    ((CompoundButton) view2131755331).setOnCheckedChangeListener(null);
    view2131755331 = null;
    view2131755332.setOnClickListener(null);
    view2131755332 = null;
    view2131755334.setOnClickListener(null);
    view2131755334 = null;
    view2131755340.setOnClickListener(null);
    view2131755340 = null;
  }
}
