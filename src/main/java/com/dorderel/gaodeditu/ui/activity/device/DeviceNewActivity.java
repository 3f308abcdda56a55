/*
 * Shows the user's devices in a swipe-to-refresh list and sends each list action either to another
 * screen or to a presenter call. init builds the adapter over the shared deviceList and a
 * RecyclerViewHelper with empty, loading and error tip views, then asks DevicePresenter for the
 * list. The presenter answers through setDeviceList, deviceOperation or showError, which update
 * the list, the tip state and the refresh spinner. Per-device actions arrive as DeviceChangeEvent
 * on the main thread and, by type, open an edit screen, confirm a delete, start verification or
 * reload. The serNum field carries the serial from the event into the later delete and verify
 * callbacks.
 */
package com.dorderel.gaodeditu.ui.activity.device;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.config.Constant;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.event.DeviceChangeEvent;
import com.dorderel.gaodeditu.mvp.presenter.DevicePresenter;
import com.dorderel.gaodeditu.mvp.presenter.DevicePresenterImpl;
import com.dorderel.gaodeditu.mvp.view.IDeviceView;
import com.dorderel.gaodeditu.ui.adapter.DeviceNewAdapter;
import com.dorderel.gaodeditu.ui.dialog.VerifyCodeDialog;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.ui.view.VerificationCodeView;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.RecyclerViewHelper;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.BaseViewHolder;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener.TipsListener;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class DeviceNewActivity extends BaseActivity<DevicePresenter> implements IDeviceView, SwipeRefreshLayout.OnRefreshListener, CommonAdapter.OnItemClickListener {

    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_device_add)
    TextView tvDeviceAdd;

    private RecyclerViewHelper recyclerViewHelper;
    private DeviceNewAdapter deviceAdapter;
    /**
     * Passed to the adapter when it is built and refilled in place afterwards; onItemClick indexes
     * it by the clicked position, so it has to match what the adapter shows.
     */
    private List<Device> deviceList;

    private AlertDialog alertDialog;
    private VerificationCodeView vcView;

    @OnClick(R.id.tv_device_add)
    public void onViewClicked() {
        // Visitor sessions only get a toast, so the add screen is never opened for them.
        if (Global.getVisitor()) {
            T.showShort(mContext, R.string.tip_visitor_rights);
        } else {
            this.addDevice();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_device;
    }

    @Override
    protected DevicePresenter initPresenter() {
        return new DevicePresenterImpl(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        // The list must exist before the adapter is built, and the helper must be set up before
        // the first request, because every response path calls loadTipsComplete or loadTipsError
        // on it.
        deviceList = new ArrayList<>();
        deviceAdapter = new DeviceNewAdapter(deviceList);
        deviceAdapter.setOnItemClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerViewHelper = new RecyclerViewHelper(recyclerView, deviceAdapter);
        recyclerViewHelper.setTipsEmptyView(R.layout.view_device_empty);
        recyclerViewHelper.setTipsLoadingView(R.layout.view_data_loading);
        recyclerViewHelper.setTipsErrorView(R.layout.view_data_error);
        // Retry from the error tip view sends the same request as pull-to-refresh.
        recyclerViewHelper.setTipsListener(new TipsListener() {
            @Override
            public void retry() {
                requestDeviceList();
            }
        });

        requestDeviceList();
    }

    @Override
    public void onRefresh() {
        requestDeviceList();
    }

    public void requestDeviceList() {
        mPresenter.getDeviceList();
    }

    @Override
    public void onItemClick(View view, BaseViewHolder holder, int position) {
        Intent intent = new Intent(mContext, DeviceDetailsActivity.class);
        // The Device object itself goes into the intent under Constant.INTENT_DEVICE_DATA, so
        // Device must be Parcelable or Serializable for this call to compile.
        intent.putExtra(Constant.INTENT_DEVICE_DATA, deviceList.get(position));
        startActivity(intent);
    }

    private void addDevice() {
        Intent intent = new Intent(this, DeviceAddNewActivity.class);
        startActivity(intent);
    }

    @Override
    public void setDeviceList(List<Device> data) {
        // The list is cleared first, so a null or empty response leaves it empty; in that case
        // only a toast is shown and the adapter is not refreshed here. In both cases the tip state
        // is marked complete and the spinner stops.
        deviceList.clear();
        if (data != null && data.size() > 0) {
            deviceList.addAll(data);
            deviceAdapter.refresh(deviceList);
        } else {
            T.showShort(mContext, R.string.tip_no_device);
        }
        recyclerViewHelper.loadTipsComplete();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void deviceOperation(List<Device> devices) {
        // A null list means no data came back, so the whole list is requested again instead of
        // updated.
        if (devices != null) {
            deviceList.clear();
            deviceList.addAll(devices);
            recyclerViewHelper.loadTipsComplete();

            // The add button is enabled and blue below five devices and disabled and gray from
            // five up: 4 devices leave it enabled, 5 disable it.
            if (devices.size() < 5) {
                tvDeviceAdd.setBackgroundResource(R.drawable.circle_blue);
                tvDeviceAdd.setEnabled(true);
            } else {
                tvDeviceAdd.setEnabled(false);
                tvDeviceAdd.setBackgroundResource(R.drawable.circle_gray);
            }
        } else {
            requestDeviceList();
        }
    }

    @Override
    public void showError(String errorMsg) {
        // The toast appears only for a non-empty message, but the error tip view and the spinner
        // reset happen either way, so retry is always reachable.
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
        recyclerViewHelper.loadTipsError();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showProgress() {
        showProgressDialog(R.string.tip_submit_data);
    }

    @Override
    public void dissProgress() {
        dissProgressDialog();
    }

    // EventBus.
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void deviceChangeEvent(DeviceChangeEvent event) {
        Device device = event.device;
        int type = event.type;
        if (device != null) {
            int position = deviceList.indexOf(device);
            String carNum = device.getCarNum();
            // Kept in a field rather than a local because the delete and verify callbacks read
            // serNum only when the user answers; a newer event before then replaces it.
            serNum = device.getSerNum();
            if (type == 2) {
                /* 修改 */
                Intent intent = new Intent(this, DeviceAddNewActivity.class);
                // Type 2 reuses the add screen, filled in with car number, serial and validity
                // flag under the keys carno, ser and isValid.
                intent.putExtra("carno", carNum);
                intent.putExtra("ser", serNum);
                intent.putExtra("isValid", device.getIfValid());
                startActivity(intent);
            } else if (type == 3) {
                /* 删除 */
                AlertDialog alertDialog = new AlertDialog.Builder(DeviceNewActivity.this).setMessage(getResources().getString(R.string.tip_if_delete)).setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.deleteDevice(serNum);
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
                alertDialog.show();
            } else if (type == 6) {
                // 验证对话框.
                showVerifyDialog();
            } else if (type == 5) {
                // DeviceVerifyActivity reads this serNum extra in its init and needs it to be
                // present.
                Intent intent = new Intent(mContext, DeviceVerifyActivity.class);
                intent.putExtra("serNum", serNum);
                startActivity(intent);
            } else {
                // Any other type, and any event without a device, just reloads the list.
                requestDeviceList();
            }
        } else {
            requestDeviceList();
        }
    }

    private String serNum;

    private void showVerifyDialog() {
        // Entering a code sends it with the current serNum to setValidDevice; cancelling only
        // resets the tip state and sends nothing.
        VerifyCodeDialog verifyCodeDialog = new VerifyCodeDialog(this, false, new VerifyCodeDialog.VerifyCodeDialogCallback() {
            @Override
            public void onVerifyCode(String verifyCode) {
                mPresenter.setValidDevice(serNum, verifyCode);
            }

            @Override
            public void onCancel() {
                recyclerViewHelper.loadTipsComplete();
            }
        });
        verifyCodeDialog.showDialog();
    }
}
