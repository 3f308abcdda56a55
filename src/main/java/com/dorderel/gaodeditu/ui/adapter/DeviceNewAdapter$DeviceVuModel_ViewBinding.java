/*
 * Binds a device-list row's views to its `DeviceNewAdapter.DeviceVuModel` fields and wires its
 * listeners. The verify, edit and delete views send clicks to `target.onClick` through debouncing
 * listeners, and the checkbox forwards every checked change to `target.onCheckedChanged`. Edit and
 * delete get a listener but no field. `unbind` nulls the seven fields, removes all four listeners
 * and throws if called twice.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class DeviceNewAdapter$DeviceVuModel_ViewBinding implements Unbinder {
  private DeviceNewAdapter.DeviceVuModel target;

  /**
   * These four views are kept only so `unbind` can detach the listeners set on them.
   */
  private View tvDeviceVerifyView;

  private View cbDeviceDefaultView;

  private View tvDeviceEditView;

  private View tvDeviceDeleteView;

  @UiThread
  public DeviceNewAdapter$DeviceVuModel_ViewBinding(final DeviceNewAdapter.DeviceVuModel target,
      View source) {
    this.target = target;

    View view;
    target.rlDeviceMain = Utils.findRequiredViewAsType(source, R.id.item_main, "field 'rlDeviceMain'", RelativeLayout.class);
    target.tvDeviceCarNo = Utils.findRequiredViewAsType(source, R.id.device_carno, "field 'tvDeviceCarNo'", TextView.class);
    // The verify view both fills a field and gets a click listener, so the lookup message names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_device_verify, "field 'tvDeviceVerify' and method 'onClick'");
    target.tvDeviceVerify = Utils.castView(view, R.id.tv_device_verify, "field 'tvDeviceVerify'", TextView.class);
    tvDeviceVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDeviceSer = Utils.findRequiredViewAsType(source, R.id.device_ser, "field 'tvDeviceSer'", TextView.class);
    target.tvDeviceDefault = Utils.findRequiredViewAsType(source, R.id.device_isdefault, "field 'tvDeviceDefault'", TextView.class);
    // The checkbox gets a plain checked-change listener without debouncing, so it fires on every
    // change, including calls to `setChecked` from code.
    view = Utils.findRequiredView(source, R.id.cb_device_default, "field 'cbDeviceDefault' and method 'onCheckedChanged'");
    target.cbDeviceDefault = Utils.castView(view, R.id.cb_device_default, "field 'cbDeviceDefault'", CheckBox.class);
    cbDeviceDefaultView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.ivDeviceDefault = Utils.findRequiredViewAsType(source, R.id.iv_device_default, "field 'ivDeviceDefault'", ImageView.class);
    // Edit and delete are looked up only to attach click handlers; the model has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.tv_device_edit, "method 'onClick'");
    tvDeviceEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_delete, "method 'onClick'");
    tvDeviceDeleteView = view;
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
    DeviceNewAdapter.DeviceVuModel target = this.target;
    // A second `unbind` throws because `target` was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlDeviceMain = null;
    target.tvDeviceCarNo = null;
    target.tvDeviceVerify = null;
    target.tvDeviceSer = null;
    target.tvDeviceDefault = null;
    target.cbDeviceDefault = null;
    target.ivDeviceDefault = null;

    // Each stored view loses its listener, so the recycled row no longer calls into a model that
    // has been unbound.
    tvDeviceVerifyView.setOnClickListener(null);
    tvDeviceVerifyView = null;
    ((CompoundButton) cbDeviceDefaultView).setOnCheckedChangeListener(null);
    cbDeviceDefaultView = null;
    tvDeviceEditView.setOnClickListener(null);
    tvDeviceEditView = null;
    tvDeviceDeleteView.setOnClickListener(null);
    tvDeviceDeleteView = null;
  }
}
