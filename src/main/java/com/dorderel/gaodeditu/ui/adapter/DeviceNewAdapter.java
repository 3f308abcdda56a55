/*
 * Lists the user's devices and turns row actions into `EventBus` events. Each row gets its own
 * `DeviceVuModel`: `bindViews` binds its views and keeps the context, and `updateViews` stores the
 * device and shows it as activated or inactivated based on `getIfValid`. Edit, delete and verify
 * taps post `DeviceChangeEvent` codes 2, 3 and 5, and a user check of the box posts code 6.
 * Visitors get a rights toast instead of any event.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.event.DeviceChangeEvent;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Desc : 普通设备列表适配器
 */
public class DeviceNewAdapter extends CommonAdapter<Device> {


    public DeviceNewAdapter(List<Device> data) {
        super(data);
    }

    @NonNull
    @Override
    public RecyclerVuModel<Device> getItemViewModel(Object item) {
        // The item is ignored and every row gets a new `DeviceVuModel` with the same layout.
        return new DeviceVuModel();
    }

    //Item绑定，相当于Adapter
    static class DeviceVuModel implements RecyclerVuModel<Device> {

        @BindView(R.id.item_main) RelativeLayout rlDeviceMain;
        @BindView(R.id.device_carno) TextView tvDeviceCarNo;
        @BindView(R.id.tv_device_verify) TextView tvDeviceVerify;
        @BindView(R.id.device_ser) TextView tvDeviceSer;
        @BindView(R.id.device_isdefault) TextView tvDeviceDefault;
        @BindView(R.id.cb_device_default) CheckBox cbDeviceDefault;
        @BindView(R.id.iv_device_default) ImageView ivDeviceDefault;

        /**
         * The device from the latest `updateViews`; both handlers send this object in their
         * events.
         */
        Device data;
        /**
         * Taken from the row view in `bindViews`, so it is set before `updateViews` needs it for
         * colours and toasts.
         */
        Context context;

        public DeviceVuModel() {
        }

        @Override public int getLayoutResId() {
            return R.layout.adapter_device_new_item;
        }

        @Override public void bindViews(View root) {
            ButterKnife.bind(this, root);
            context = root.getContext();
        }

        @Override public void updateViews(Device model, int position) {

            data = model;

            tvDeviceCarNo.setText(data.getCarNum());
            tvDeviceSer.setText(String.valueOf(data.getSerNum()));
            // An `ifValid` of 0 shows the plain background, hides verify, unchecks the box and
            // uses gray "inactivation" text; any other value shows the selected background,
            // verify, a checked box and blue "activation" text.
            if (data.getIfValid()==0){
                rlDeviceMain.setBackgroundResource(R.mipmap.bg_device_item);
                tvDeviceVerify.setVisibility(View.GONE);
                // These `setChecked` calls fire `onCheckedChanged`, but the button is not pressed
                // then, so no event is posted.
                cbDeviceDefault.setChecked(false);
                tvDeviceDefault.setText(R.string.device_inactivation);
                tvDeviceDefault.setTextColor(context.getResources().getColor(R.color.gray));
            }else {
                rlDeviceMain.setBackgroundResource(R.mipmap.bg_device_item_selected);
                tvDeviceVerify.setVisibility(View.VISIBLE);
                cbDeviceDefault.setChecked(true);
                tvDeviceDefault.setText(R.string.device_activation);
                tvDeviceDefault.setTextColor(context.getResources().getColor(R.color.blue));
            }

        }


        @OnClick({R.id.tv_device_edit,R.id.tv_device_delete,R.id.tv_device_verify})
        void onClick(View view) {
            // Visitors see the rights toast and no event is posted for any of the three buttons.
            if (Global.getVisitor()) {
                T.showShort(context,R.string.tip_visitor_rights);
                return;
            }
            switch (view.getId()) {
                case R.id.tv_device_edit:
                    EventBus.getDefault().post(new DeviceChangeEvent(2,data));

                    break;

                case R.id.tv_device_delete:
                    EventBus.getDefault().post(new DeviceChangeEvent(3,data));

                    break;

                case R.id.tv_device_verify:
                    //认证设备管理
                    EventBus.getDefault().post(new DeviceChangeEvent(5,data));
                    break;
            }
        }

        /**
         * 检测点击事件，不能直接改变状态，需要经过判断，避免一直调用
         * @param button
         * @param isChecked
         */
        @OnCheckedChanged({R.id.cb_device_default})
        void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // `isPressed` separates a user tap from `setChecked` calls in code, such as those in
            // `updateViews` and the reset below, which would otherwise post events or loop.
            if (button.isPressed()) {
                if (Global.getVisitor()) {
                    T.showShort(context,R.string.tip_visitor_rights);
                    return;
                }
                // Checking the box posts code 6 with this device; a user uncheck is undone at
                // once, so a row cannot be switched off from here.
                if (isChecked) {
                    EventBus.getDefault().post(new DeviceChangeEvent(6,data));
                } else {
                    cbDeviceDefault.setChecked(true);
                }
            }
        }

    }

}
