/*
 * Binds a device-dialog row's views to its `DeviceVuModel` fields. The constructor looks up three
 * views in the row and routes clicks on `item_main` to `target.onClick` through a debouncing
 * listener. `unbind` clears those fields and the click listener, and a second `unbind` throws.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorderel.gaodeditu.R;

public class DeviceDialogAdapter$DeviceVuModel_ViewBinding implements Unbinder {
  private DeviceDialogAdapter.DeviceVuModel target;

  /**
   * Kept only so `unbind` can remove the click listener it set.
   */
  private View itemMainView;

  @UiThread
  public DeviceDialogAdapter$DeviceVuModel_ViewBinding(final DeviceDialogAdapter.DeviceVuModel target,
      View source) {
    this.target = target;

    View view;
    // The required lookup fails if the row layout lacks `item_main`; the same view both fills
    // `llDeviceMain` and receives clicks.
    view = Utils.findRequiredView(source, R.id.item_main, "field 'llDeviceMain' and method 'onClick'");
    target.llDeviceMain = Utils.castView(view, R.id.item_main, "field 'llDeviceMain'", LinearLayout.class);
    itemMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivDeviceDefault = Utils.findRequiredViewAsType(source, R.id.iv_device_default, "field 'ivDeviceDefault'", ImageView.class);
    target.tvDeviceCarNo = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tvDeviceCarNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDialogAdapter.DeviceVuModel target = this.target;
    // A second `unbind` finds `target` already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDeviceMain = null;
    target.ivDeviceDefault = null;
    target.tvDeviceCarNo = null;

    itemMainView.setOnClickListener(null);
    itemMainView = null;
  }
}
