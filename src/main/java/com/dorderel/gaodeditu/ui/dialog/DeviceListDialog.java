/*
 * Full-screen dialog that lists the devices from Global.getDeviceList() in a vertical RecyclerView
 * through DeviceDialogAdapter; the close icon dismisses it.
 */
package com.dorderel.gaodeditu.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseDialog;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.ui.adapter.DeviceDialogAdapter;

import java.util.List;

public class DeviceListDialog extends BaseDialog {


    @BindView(R.id.rv_device_list)
    RecyclerView rvDeviceList;

    /**
     * Field initializers run after the super constructor returns but before the rest of this
     * constructor, so the list is fetched once per dialog and is ready for the null check below.
     */
    List<Device> deviceList = Global.getDeviceList();
    DeviceDialogAdapter dialogAdapter;

    public DeviceListDialog(Context mContext) {
        this(mContext, R.style.DialogFullscreen);
    }

    public DeviceListDialog(Context mContext, int style) {
        super(mContext, R.layout.dialog_device_list, style);

        // With no list, the RecyclerView gets no layout manager or adapter, so the dialog opens
        // with an empty list area.
        if (deviceList == null) {
            return;
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(rvDeviceList.getContext());
        rvDeviceList.setLayoutManager(layoutManager);
        // Tells RecyclerView that changes to the items won't change its own size, so it can skip
        // relaying out the container.
        rvDeviceList.setHasFixedSize(true);

        dialogAdapter = new DeviceDialogAdapter(deviceList);
        rvDeviceList.setAdapter(dialogAdapter);
        dialogAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_dialog_dismiss})
    void onClick(View view) {
        switch (view.getId()) {
        }
        // Dismisses for any click routed here; only the close icon is wired to this handler.
        dismissDialog();
    }
}
