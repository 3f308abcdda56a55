/*
 * Shows the user's devices in a device-switching dialog and turns a tap on a row into a switch
 * request. Each row gets its own `DeviceVuModel`: `bindViews` binds its views and takes the
 * context, and `updateViews` stores the device and styles the row by whether it is the default. A
 * tap posts a `DeviceChangeEvent` with code 4 and that device on the default `EventBus`.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.event.DeviceChangeEvent;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Desc : 设备切换对话框适配器
 */
public class DeviceDialogAdapter extends CommonAdapter<Device> {


    public DeviceDialogAdapter(List<Device> data) {
        super(data);
    }

    @NonNull
    @Override
    public RecyclerVuModel<Device> getItemViewModel(Object item) {
        return new DeviceVuModel();
    }

    //Item绑定，相当于Adapter
    static class DeviceVuModel implements RecyclerVuModel<Device> {

        @BindView(R.id.item_main) LinearLayout llDeviceMain;
        @BindView(R.id.tv_car_num) TextView tvDeviceCarNo;
        @BindView(R.id.iv_device_default) ImageView ivDeviceDefault;

        /**
         * The device last passed to `updateViews`; `onClick` sends this one, so a tap always
         * refers to the row's current device.
         */
        Device data;
        /**
         * Taken in `bindViews` and needed for the text colours, so `bindViews` must run before
         * `updateViews`.
         */
        Context context;

        public DeviceVuModel() {
        }

        @Override public int getLayoutResId() {
            return R.layout.adapter_device_dialog;
        }

        @Override public void bindViews(View root) {
            ButterKnife.bind(this, root);
            context = root.getContext();
        }

        @Override public void updateViews(Device model, int position) {

            data = model;

            tvDeviceCarNo.setText(data.getCarNum());
            // An `isDefault` of 0 gives a gray background and gray text with the default icon
            // hidden; any other value gives blue with the icon shown.
            if (data.getIsDefault()==0){
                llDeviceMain.setBackgroundResource(R.drawable.bg_device_gray);
                ivDeviceDefault.setVisibility(View.GONE);
                tvDeviceCarNo.setTextColor(context.getResources().getColor(R.color.gray_light));
            }else {
                llDeviceMain.setBackgroundResource(R.drawable.bg_device_blue);
                ivDeviceDefault.setVisibility(View.VISIBLE);
                tvDeviceCarNo.setTextColor(context.getResources().getColor(R.color.blue));
            }

        }


        @OnClick({R.id.item_main})
        void onClick(View view) {
            switch (view.getId()) {
                case R.id.item_main:
                    //点击切换设备
                    EventBus.getDefault().post(new DeviceChangeEvent(4,data));
                    break;
            }
        }


    }
}
