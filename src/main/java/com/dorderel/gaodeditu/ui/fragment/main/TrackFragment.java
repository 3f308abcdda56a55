/*
 * Shows the current device's trips as a paged, pull-to-refresh list and keeps that list in step
 * with device and trip events. init() builds the list, adapter and RecyclerViewHelper once, then
 * asks the presenter for page 1 and for the device list. The presenter answers through the
 * ITrackView callbacks: setTrackList, showError, setDeviceList, deleteResult and setIndexInfo.
 * curPageIndex is shared by refresh, load-more, retry and error handling: it names the next page
 * to request and decides whether an error belongs to the first page or to a load-more. EventBus
 * handlers on the main thread redraw single rows, start deletions and reload after device changes.
 */
package com.dorderel.gaodeditu.ui.fragment.main;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.TrackListBean;
import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.Track;
import com.dorderel.gaodeditu.data.entity.TrackData;
import com.dorderel.gaodeditu.event.DeviceChangeEvent;
import com.dorderel.gaodeditu.event.DeviceDefaultChangeEvent;
import com.dorderel.gaodeditu.event.TrackChangeEvent;
import com.dorderel.gaodeditu.event.TrackDeleteChangeEvent;
import com.dorderel.gaodeditu.event.TrackDeleteEvent;
import com.dorderel.gaodeditu.event.TrackReadStatusEvent;
import com.dorderel.gaodeditu.mvp.presenter.TrackPresenter;
import com.dorderel.gaodeditu.mvp.view.ITrackView;
import com.dorderel.gaodeditu.ui.adapter.TrackAdapter;
import com.dorderel.gaodeditu.ui.dialog.CommonTipDialog;
import com.dorderel.gaodeditu.ui.dialog.DeviceListDialog;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.RecyclerViewHelper;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener.LoadMoreListener;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener.TipsListener;
import com.dorderel.gaodeditu.utils.StatusBarUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.base.BaseFragment;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class TrackFragment extends BaseFragment<TrackPresenter> implements ITrackView, SwipeRefreshLayout.OnRefreshListener, LoadMoreListener, TipsListener {

    /**
     * Page size sent as the second argument of every getTrackList request.
     */
    private static final int PAGE_COUNT = 6;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.track_toolbar_title)
    TextView toolBarTitle;
    @BindView(R.id.track_toolbar_btn_switch)
    ImageView toolBarSwitch;
    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;

    private RecyclerViewHelper recyclerViewHelper;
    /**
     * Next page to ask for. It starts at 1 and moves to the received page plus one only after a
     * successful load, so refresh must reset it to 1 before requesting.
     */
    private int curPageIndex = 1;

    /**
     * Backing list shared with TrackAdapter. Page 1 clears and refills it in place and later pages
     * append to it, so the adapter always holds the same instance.
     */
    private ArrayList<Track> mTrackList;

    private TrackAdapter mTrackAdapter;
    private CommonTipDialog tipDialog;
    /**
     * Row chosen by the last TrackDeleteEvent; both the delete dialog's confirm callback and
     * deleteResult use it.
     */
    private int mPos;
    /**
     * Guards init() so the list, helper, listeners and first requests are set up once per fragment
     * instance, even if init() runs again.
     */
    private boolean isInited = false;
    private List<Device> deviceList;
    DeviceListDialog deviceDialog;

    @Override
    protected int setLayoutResource() {
        return R.layout.fragment_track;
    }

    @Override
    protected TrackPresenter initPresenter() {
        return new TrackPresenter(getActivity());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtil.setFragmentStatusBarHeight(fakeStatusBar, mContext);
    }

    @Override
    protected void init() {
        if (!isInited) {
            lastDatetime = TimeUtils.time();
            // Seeds the toolbar title from the global device before any server answer arrives.
            deviceInfo = Global.getDevice();
            mTrackList = new ArrayList<Track>();
            mTrackAdapter = new TrackAdapter(mTrackList);

            swipeRefreshLayout.setOnRefreshListener(this);//设置刷新事件监听
            recyclerViewHelper = new RecyclerViewHelper(recyclerView, mTrackAdapter);

            recyclerViewHelper.setTipsEmptyView(R.layout.view_tracklist_empty);
            recyclerViewHelper.setTipsLoadingView(R.layout.view_data_loading);
            recyclerViewHelper.setTipsErrorView(R.layout.view_data_error);
            recyclerViewHelper.setLoadMoreListener(this);
            recyclerViewHelper.setTipsListener(this);

            requestTrackList(curPageIndex, PAGE_COUNT);
            mPresenter.getDeviceList();
            initToolBar();
            isInited = true;
        }
    }

    @OnClick({R.id.ll_track_toolbar_content})
    void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.ll_track_toolbar_content:
                // The device picker opens only with more than one device, the same test
                // setDeviceList uses to show the switch icon; with a null list or one device a tap
                // does nothing.
                if (deviceList != null && deviceList.size() > 1) {
                    deviceDialog = new DeviceListDialog(getActivity(), R.style.DialogFullscreen);
                    deviceDialog.showDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only non-visitors get a title: the car number when the device has one, or the no-device text
     * when deviceInfo is null. A device with an empty car number leaves the title as it was.
     */
    private void initToolBar() {
        if (!Global.getVisitor()) {
            if (deviceInfo != null) {
                if (!StringUtils.isNullOrEmpty(deviceInfo.getCarNum())) {
                    toolBarTitle.setText(deviceInfo.getCarNum());
                }
            } else {
                toolBarTitle.setText(R.string.no_device);
            }
        }
    }

    @Override
    protected void onVisible() {

    }

    /**
     * Pull-to-refresh restarts at page 1, so setTrackList then clears the list because the
     * answer's page is 1.
     */
    @Override
    public void onRefresh() {
        curPageIndex = 1;
        requestTrackList(curPageIndex, PAGE_COUNT);
    }

    private void requestTrackList(Integer curPageIndex, Integer pageCount) {
        mPresenter.getTrackList(curPageIndex, pageCount);
    }

    /**
     * Retry and load-more both re-request curPageIndex. After a failure it still names the page
     * that failed, because it only moves on success.
     */
    @Override
    public void retry() {
        requestTrackList(curPageIndex, PAGE_COUNT);
    }

    @Override
    public void loadMore() {
        requestTrackList(curPageIndex, PAGE_COUNT);
    }

    @Override
    public void showProgress() {
        showProgressDialog(R.string.tip_submit_data);
    }

    @Override
    public void dissProgress() {
        dissProgressDialog();
    }

    @Override
    public void showError(String errorMsg) {
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
        // Failing while curPageIndex is 1 or less counts as a first-page failure: show the error
        // view and stop the spinner. Otherwise, for example curPageIndex 3 after pages 1 and 2
        // loaded, only the load-more footer shows the error and the rows stay.
        if (curPageIndex <= 1) {
            recyclerViewHelper.loadTipsError();
            swipeRefreshLayout.setRefreshing(false);
        } else {
            recyclerViewHelper.loadMoreError();
        }
    }

    @Override
    public void showDeleteError(String errorMsg) {
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
    }

    @Override
    public void setTrackList(TrackListBean tracks) {
        // A null bean, or a bean whose travel list is null, only ends loading, including the
        // spinner.
        if (tracks != null) {
            if (tracks.getTravelList() != null) {
                // Page 1 replaces the list. curPageIndex advances only if the page had rows: page
                // 1 with rows gives 2, while an empty page 1 leaves it unchanged.
                if (tracks.getCurPage() <= 1) {
                    mTrackList.clear();
                    if (tracks.getTravelList().size() > 0) {
                        // The first row of a fresh list starts expanded.
                        tracks.getTravelList().get(0).isExpanded = true;
                        curPageIndex = tracks.getCurPage();
                        curPageIndex++;
                    }
                    mTrackList.addAll(tracks.getTravelList());

                    if (tracks.isHasMore()) {
                        recyclerViewHelper.loadMoreFinish(true);
                    } else {
                        recyclerViewHelper.loadTipsComplete();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    // Later pages append. curPageIndex moves to the received page plus one only
                    // when more remain (page 2 gives 3). On the last page it stays put and
                    // load-more is closed with false.
                    mTrackList.addAll(tracks.getTravelList());
                    if (tracks.isHasMore()) {
                        curPageIndex = tracks.getCurPage();
                        curPageIndex++;
                        recyclerViewHelper.loadMoreFinish(true);
                    } else {
                        recyclerViewHelper.loadMoreFinish(false);
                    }
                }
            } else {
                recyclerViewHelper.loadTipsComplete();
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            recyclerViewHelper.loadTipsComplete();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void deleteResult(String deleteResult) {
        // Removes the row at mPos without reading deleteResult. When that row was the first one,
        // TrackDeleteChangeEvent is posted so other subscribers learn that the head of the list
        // changed.
        mTrackList.remove(mPos);
        recyclerViewHelper.notifyDataSetChanged();
        if (mPos == 0) {
            EventBus.getDefault().post(new TrackDeleteChangeEvent());
        }
    }

    @Override
    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
        if (deviceList != null && deviceList.size() > 1) {
            toolBarSwitch.setVisibility(View.VISIBLE);
        } else {
            toolBarSwitch.setVisibility(View.GONE);
        }
    }

    Device deviceInfo;
    long lastDatetime;

    @Override
    public void setIndexInfo(UserLoginBean userLoginBean) {
        // Stops the spinner first, whether or not a bean arrived.
        swipeRefreshLayout.setRefreshing(false);
        if (userLoginBean != null) {
            deviceInfo = userLoginBean.getDeviceInfo();
            if (deviceInfo != null) {
                // A device without a WiFi name is treated as no device, so initToolBar shows the
                // no-device title.
                if (StringUtils.isNullOrEmpty(deviceInfo.getWifiName())) {
                    deviceInfo = null;
                }
            }
            initToolBar();
        }
    }

    private void deleteTrack() {
        // The dialog is built once and reused. Its confirm callback reads mPos when pressed, so it
        // acts on the row from the latest TrackDeleteEvent.
        if (tipDialog == null) {
            tipDialog = new CommonTipDialog(getActivity(), getString(R.string.tip_delete), new CommonTipDialog.CommonTipDialogCallback() {
                @Override
                public void onComfirm() {
                    Track track = mTrackList.get(mPos);
                    // The presenter gets the trip's travel id as a string.
                    mPresenter.deleteTrack(String.valueOf(track.getTravelData().getTravelId()));
                }
            });
        }
        tipDialog.showDialog();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void trackChangeEvent(TrackChangeEvent event) {
        // Redraws one row whose data was changed elsewhere; the position is used exactly as the
        // event gives it.
        int position = event.position;
        recyclerViewHelper.notifyItemChanged(position);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void trackDeleteEvent(TrackDeleteEvent event) {
        mPos = event.position;
        deleteTrack();
    }

    /**
     * Reloads the device list and restarts the trip list at page 1.
     */
    public void getIndexInfo() {
        mPresenter.getDeviceList();
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void trackReadStatusEvent(TrackReadStatusEvent event) {
        if (mTrackList != null && mTrackList.size() > 0) {
            // Builds a probe Track that carries only the event's travel id. indexOf finds a row
            // only if Track.equals matches this probe against it.
            Track readTrack = new Track();
            TrackData trackData = new TrackData();
            trackData.setTravelId(event.trackId);
            readTrack.setTravelData(trackData);
            int index = mTrackList.indexOf(readTrack);
            if (index >= 0) {
                Track track = mTrackList.get(index);
                // Sets status 2 on the matching row in place and redraws just that row.
                track.getTravelData().setStatus(2);
                recyclerViewHelper.notifyItemChanged(index);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void deviceChangeEvent(DeviceChangeEvent event) {
        Device device = event.device;
        int type = event.type;
        if (device != null) {
            // Only type 4 with a device asks the presenter to make that device the default. Other
            // types with a device just close the picker, and a null device reloads everything.
            if (type == 4) {
                mPresenter.setDefaultDevice(device.getSerNum());
            }

        } else {
            getIndexInfo();
        }

        // The picker is dismissed for every event, if one was ever created.
        if (deviceDialog != null) {
            deviceDialog.dismissDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void deviceChangeEvent(DeviceDefaultChangeEvent event) {
        // After the default device changes, both lists are reloaded and the global device is
        // re-read for the title.
        getIndexInfo();
        deviceInfo = Global.getDevice();
        initToolBar();
    }
}
