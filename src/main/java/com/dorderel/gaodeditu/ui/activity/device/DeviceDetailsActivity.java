/*
 * Fills a read-only details screen from the Device object passed in the launching intent under
 * Constant.INTENT_DEVICE_DATA. Nothing is fetched or edited here.
 */
package com.dorderel.gaodeditu.ui.activity.device;

import android.widget.TextView;

import butterknife.BindView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.config.Constant;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.mvpframe.mvp.BasePresenter;

/**
 * 设备详情: the device of the row tapped in the device list, handed on as an extra.
 */
public class DeviceDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    @BindView(R.id.tv_ser_num)
    TextView tvSerNum;
    @BindView(R.id.tv_device_state)
    TextView tvDeviceState;
    @BindView(R.id.tv_wifi_name)
    TextView tvWifiName;
    @BindView(R.id.tv_apk_version)
    TextView tvApkVersion;
    @BindView(R.id.tv_rom_version)
    TextView tvRomVersion;
    @BindView(R.id.tv_flow)
    TextView tvFlow;

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_device_details;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // The extra is read once in init, and every line below dereferences device, so the
        // launching code must always supply it.
        Device device = (Device) getIntent().getSerializableExtra(Constant.INTENT_DEVICE_DATA);
        tvCarNum.setText(device.getCarNum());
        tvSerNum.setText(device.getSerNum());
        // An ifValid of 0 shows the not-activated text; any other value, not only 1, is shown as
        // activated.
        tvDeviceState.setText(device.getIfValid() == 0 ? R.string.device_inactivation : R.string.device_activation);
        tvWifiName.setText(device.getWifiName());
        tvApkVersion.setText(device.getApkVersion());
        tvRomVersion.setText(device.getRomVersion());
        // The format string receives the remaining flow first and the total flow second, so the
        // resource's placeholders must keep that order.
        tvFlow.setText(getString(R.string.devices_flow_value, device.getRemainderFlow(), device.getTotalFlow()));
    }
}
