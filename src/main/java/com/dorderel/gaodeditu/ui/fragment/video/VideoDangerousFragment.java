/*
 * Shows the remote videos of one VideoType as a refreshable list of date groups and lets the user
 * select groups and delete them. requestVideoList asks VideoRemotePresenter for the list, and the
 * presenter answers through setVideoList or showError. Deletion starts from the bottom bar or a
 * VideoDeleteEvent, goes through a confirm dialog and presenter.deleteVideoList, then ends in
 * deleteSuccess or deleteFailed. videoDateList is shared with the adapter, and videoDateDeleteList
 * holds the groups picked for the pending delete. EventBus events from the parent and sibling
 * pages drive selection mode, toolbar visibility, reloads and per-group download counts.
 */
package com.dorderel.gaodeditu.ui.fragment.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseFragment;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.bean.VideoDateBean;
import com.dorderel.gaodeditu.data.enums.CheckStatus;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.event.CheckChangeEvent;
import com.dorderel.gaodeditu.event.ToolBarChangeEvent;
import com.dorderel.gaodeditu.event.VideoDeleteEvent;
import com.dorderel.gaodeditu.event.VideoDownloadDoneEvent;
import com.dorderel.gaodeditu.event.VideoLocalDeleteEvent;
import com.dorderel.gaodeditu.event.VideoRemoteDeleteEvent;
import com.dorderel.gaodeditu.mvp.presenter.VideoRemotePresenter;
import com.dorderel.gaodeditu.mvp.view.IVideoRemoteView;
import com.dorderel.gaodeditu.ui.adapter.VideoDangerousAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.RecyclerViewHelper;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener.TipsListener;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * @file VideoDangerousFragment.java
 * @brief 影像-危险驾驶
 */

public class VideoDangerousFragment extends BaseFragment<VideoRemotePresenter> implements
        IVideoRemoteView, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "VideoDangerousFragment";

    /**
     * Bottom delete bar, shown only while checkStatus is CHECKABLE or CHECKED.
     */
    @BindView(R.id.ll_toolbar_bottom_container)
    LinearLayout llToolBarContainer;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * RECORD is only the starting value; init(Bundle) replaces it with the type passed to
     * newInstance.
     */
    private VideoType videoType = VideoType.RECORD;

    private RecyclerViewHelper recyclerViewHelper;
    private VideoDangerousAdapter videoDangerousAdapter;
    /**
     * The same list instance is handed to the adapter, so edits here show after a notify call.
     */
    private List<VideoDateBean> videoDateList;
    /**
     * Rebuilt from the selected groups just before each delete prompt; deleteSuccess removes
     * exactly these groups from videoDateList.
     */
    private List<VideoDateBean> videoDateDeleteList;
    /**
     * Mirrors the last CheckChangeEvent applied while visible; onInvisible and onRefresh use it to
     * tell whether selection mode needs undoing.
     */
    private CheckStatus checkStatus = CheckStatus.NOCHECK;

    public static VideoDangerousFragment newInstance(VideoType videoType) {
        VideoDangerousFragment videoRemoteFragment = new VideoDangerousFragment();

        Bundle bundle = new Bundle();
        // The key must match the one read in init(Bundle).
        bundle.putSerializable("intent_video_type", videoType);
        videoRemoteFragment.setArguments(bundle);
        return videoRemoteFragment;
    }

    /**
     * 点击事件响应
     *
     * @param view
     */
    @OnClick(R.id.ll_toolbar_bottom_container)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_toolbar_bottom_container:
                // Deletion is silently skipped unless NetUtil.isConnectWifiNicigo passes.
                if (!NetUtil.isConnectWifiNicigo(mContext)) {
                    return;
                }
                // Cleared first so groups from an earlier attempt are not deleted again.
                videoDateDeleteList.clear();
                for (VideoDateBean videoDateBean : videoDateList) {
                    if (videoDateBean.isDateSelected()) {
                        videoDateDeleteList.add(videoDateBean);
                    }
                }
                // With no selected group the user gets a toast instead of a dialog.
                if (videoDateDeleteList.size() > 0) {
                    new AlertDialog.Builder(mContext).setTitle(mContext.getString(
                            R.string.video_delete_title))
                            .setMessage(mContext.getString(R.string.tip_video_remote_delete))
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    showProgress();
                                    // The presenter receives this list itself, not a copy, and
                                    // answers through deleteSuccess or deleteFailed.
                                    mPresenter.deleteVideoList(videoDateDeleteList);
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                } else {
                    T.showShort(mContext, R.string.tip_video_delete_select);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.fragment_video_dangerous;
    }

    @Override
    protected VideoRemotePresenter initPresenter() {
        return new VideoRemotePresenter(getActivity());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        videoType = (VideoType) getArguments().getSerializable("intent_video_type");
    }

    @Override
    protected void init() {
        videoDateList = new ArrayList<>();
        videoDateDeleteList = new ArrayList<>();

        videoDangerousAdapter = new VideoDangerousAdapter(videoDateList);

        swipeRefreshLayout.setOnRefreshListener(this);

        // Wraps the list so it can swap in the empty, loading or error tip layouts set below.
        recyclerViewHelper = new RecyclerViewHelper(recyclerView, videoDangerousAdapter);
        recyclerViewHelper.setTipsEmptyView(R.layout.view_video_empty);
        recyclerViewHelper.setTipsLoadingView(R.layout.view_data_loading);
        recyclerViewHelper.setTipsErrorView(R.layout.view_wifi_error);
        recyclerViewHelper.setTipsListener(new TipsListener() {
            @Override
            public void retry() {
                // Retry loads only when the Wi-Fi check passes; otherwise it just ends the tip
                // state.
                if (NetUtil.isConnectWifiNicigo(mContext)) {
                    requestVideoList();
                } else {
                    recyclerViewHelper.loadTipsComplete();
                }
            }
        });

        // The first load uses NetUtil.isConnectWifi, not the check used by retry and refresh, and
        // runs only while the list is empty.
        if (NetUtil.isConnectWifi(mContext)) {
            if (videoDateList.size() == 0) {
                requestVideoList();
            }
        } else {
            recyclerViewHelper.loadTipsComplete();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        isVisible = true;
        // The toolbar group shows only when there is data. A null list, before init() has run,
        // posts nothing.
        if (videoDateList != null && videoDateList.size() == 0) {
            EventBus.getDefault().post(new ToolBarChangeEvent(false));
        } else if (videoDateList != null && videoDateList.size() > 0) {
            EventBus.getDefault().post(new ToolBarChangeEvent(true));
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        isVisible = false;
        // Leaving the page exits selection mode so it is not still active when the user comes
        // back.
        if (checkStatus == CheckStatus.CHECKABLE || checkStatus == CheckStatus.CHECKED) {
            checkStatus = CheckStatus.NOCHECK;
            llToolBarContainer.setVisibility(View.GONE);
            videoDangerousAdapter.setCheckStatus(checkStatus);
            recyclerViewHelper.notifyDataSetChanged();
            EventBus.getDefault().post(new ToolBarChangeEvent(false));
            EventBus.getDefault().post(new CheckChangeEvent(CheckStatus.NOCHECK));
        }
    }

    public void requestVideoList() {
        mPresenter.getVideoList(videoType);
    }

    @Override
    public void showError(String errorMsg) {
        T.showShort(mContext, errorMsg);
        // Switches the list to the error tip layout and stops the pull-to-refresh spinner.
        recyclerViewHelper.loadTipsError();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setVideoList(List<VideoDateBean> videoDateBeen) {
        // A null result keeps the current list. An empty one clears it and hides the toolbar
        // group. Example: 3 groups shown and 0 returned leaves an empty list and posts
        // ToolBarChangeEvent(false).
        if (videoDateBeen != null) {
            videoDateList.clear();
            if (videoDateBeen.size() > 0) {
                videoDateList.addAll(videoDateBeen);
                videoDangerousAdapter.refresh(videoDateList);
                EventBus.getDefault().post(new ToolBarChangeEvent(true));
            } else {
                EventBus.getDefault().post(new ToolBarChangeEvent(false));
            }
        }
        // Runs for null, empty and filled results alike, so the loading tip and spinner always
        // end.
        recyclerViewHelper.loadTipsComplete();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showProgress() {
        showProgressDialog(R.string.tip_deleting);
    }

    @Override
    public void dissProgress() {
        dissProgressDialog();
    }

    @Override
    public void deleteSuccess() {
        dissProgress();
        // Removal relies on VideoDateBean equality, so only groups equal to the snapshotted ones
        // are removed.
        for (VideoDateBean videoDateBean : videoDateDeleteList) {
            if (videoDateList.contains(videoDateBean)) {
                videoDateList.remove(videoDateBean);
            }
        }
        // After a delete the page returns to the non-selecting state on both the adapter and the
        // bottom bar.
        checkStatus = CheckStatus.NOCHECK;
        llToolBarContainer.setVisibility(View.GONE);
        videoDangerousAdapter.setCheckStatus(checkStatus);
        recyclerViewHelper.notifyDataSetChanged();
        EventBus.getDefault().post(new ToolBarChangeEvent(true));
        // The videoRemoteDeleteEvent handler below reloads any page of the same videoType, this
        // one included.
        EventBus.getDefault().post(new VideoRemoteDeleteEvent(videoType));
        EventBus.getDefault().post(new CheckChangeEvent(CheckStatus.NOCHECK));
    }

    @Override
    public void deleteFailed(String errorMsg, List<VideoBean> videoBeanList) {
        dissProgress();
        // Reloads from the presenter so the list matches what is actually left after a partial
        // failure.
        requestVideoList();
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
    }

    @Override
    public void onRefresh() {
        // Shares the Wi-Fi check with retry; when it fails the spinner is stopped here, because no
        // reply will come to stop it.
        if (NetUtil.isConnectWifiNicigo(mContext)) {
            requestVideoList();
        } else {
            recyclerViewHelper.loadTipsComplete();
            swipeRefreshLayout.setRefreshing(false);
        }
        // Unlike onInvisible, this keeps the toolbar group shown, since the user is still on the
        // page.
        if (checkStatus == CheckStatus.CHECKABLE || checkStatus == CheckStatus.CHECKED) {
            checkStatus = CheckStatus.NOCHECK;
            llToolBarContainer.setVisibility(View.GONE);
            videoDangerousAdapter.setCheckStatus(checkStatus);
            recyclerViewHelper.notifyDataSetChanged();
            EventBus.getDefault().post(new ToolBarChangeEvent(true));
            EventBus.getDefault().post(new CheckChangeEvent(CheckStatus.NOCHECK));
        }
    }

    //影像页面选择状态改变事件
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void selectChangeEvent(CheckChangeEvent checkChangeEvent) {
        // Only the page in view reacts, so a selection started on one tab never changes another.
        if (isVisible) {
            // NOCHECK unselects every group. CHECKED selects every group. CHECKABLE only shows the
            // bar and leaves current choices as they are.
            if (checkChangeEvent.checkStatus == CheckStatus.NOCHECK) {
                llToolBarContainer.setVisibility(View.GONE);
                for (VideoDateBean videoDateBean : videoDateList) {
                    videoDateBean.setDateSelected(false);
                }
            } else {
                llToolBarContainer.setVisibility(View.VISIBLE);
                if (checkChangeEvent.checkStatus == CheckStatus.CHECKED) {
                    for (VideoDateBean videoDateBean : videoDateList) {
                        videoDateBean.setDateSelected(true);
                    }
                }
            }
            checkStatus = checkChangeEvent.checkStatus;
            videoDangerousAdapter.setCheckStatus(checkChangeEvent.checkStatus);
            recyclerViewHelper.notifyDataSetChanged();
        }
    }

    //影像视频下载完成事件
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoDownloadDoneEvent(VideoDownloadDoneEvent videoDownloadDoneEvent) {
        VideoBean bean = videoDownloadDoneEvent.getVideoBean();
        // The bean is matched by date string to its group. DANGEROUS_PICTURE beans are searched
        // inside the picture lists of picture entries, and other types are searched in the group's
        // own list.
        if (bean != null) {
            String videoDate = bean.getVideoDate();
            for (int i = 0; i < videoDateList.size(); i++) {
                VideoDateBean videoDateBean = videoDateList.get(i);
                // The date group is matched by its date string. The downloaded count goes up only
                // when the bean is found in the group and its download status changes.
                if (videoDateBean.getVideoDate().equals(videoDate)) {
                    List<VideoBean> videoBeanList = videoDateBean.getVideoBeanList();
                    if (bean.getVideoType() == VideoType.DANGEROUS_PICTURE) {
                        for (VideoBean videoBean : videoBeanList) {
                            if (videoBean.getVideoType() == VideoType.DANGEROUS_PICTURE) {
                                List<VideoBean> pictureList = videoBean.getPictureList();
                                if (pictureList != null && pictureList.size() > 0) {
                                    // indexOf uses VideoBean equality, so the stored entry is
                                    // found even though the event carries a different object.
                                    int index = pictureList.indexOf(bean);
                                    if (index >= 0) {
                                        VideoBean videoBeanTemp = pictureList.get(index);
                                        if (videoBeanTemp.getDownloadStatus() != bean.getDownloadStatus()) {
                                            // Example: a group at 2 downloads gets a bean whose
                                            // status differs, giving 3; a repeated event with the
                                            // same status leaves it at 3.
                                            int videoDownloadedNum = videoDateBean.getVideoDownloadedNum() + 1;
                                            videoDateBean.setVideoDownloadedNum(videoDownloadedNum);
                                        }
                                        videoBeanTemp.setId(bean.getId());
                                        videoBeanTemp.setDownloadStatus(bean.getDownloadStatus());
                                        recyclerViewHelper.notifyItemChanged(i);
                                        // Leaves only the loop over the group's entries; the scan
                                        // over date groups goes on.
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // Non-picture beans are looked up directly in the group's video list.
                        int index = videoBeanList.indexOf(bean);
                        if (index >= 0) {
                            VideoBean videoBeanTemp = videoBeanList.get(index);
                            if (videoBeanTemp.getDownloadStatus() != bean.getDownloadStatus()) {
                                int videoDownloadedNum = videoDateBean.getVideoDownloadedNum() + 1;
                                videoDateBean.setVideoDownloadedNum(videoDownloadedNum);
                            }
                            videoBeanTemp.setId(bean.getId());
                            videoBeanTemp.setDownloadStatus(bean.getDownloadStatus());
                            recyclerViewHelper.notifyItemChanged(i);
                            // Here the break ends the scan over date groups after the first match.
                            break;
                        }
                    }
                }
            }
        }
    }

    //影像远程删除完成事件
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoRemoteDeleteEvent(VideoRemoteDeleteEvent videoRemoteDeleteEvent) {
        // Only pages showing the same type reload, so a delete on one type leaves other type pages
        // as they are.
        if (videoRemoteDeleteEvent.getVideoType() == videoType) {
            requestVideoList();
        }
    }

    //影像页面本地视频删除事件
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoLocalDeleteEvent(VideoLocalDeleteEvent videoLocalDeleteEvent) {
        // A local delete can change what the remote list reports, so every such event reloads
        // regardless of type.
        requestVideoList();
    }

    //影像删除事件
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoDeleteEvent(VideoDeleteEvent videoDeleteEvent) {
        // Same flow as the bottom bar click, but only the visible page answers, so one delete
        // request prompts once.
        if (isVisible && NetUtil.isConnectWifiNicigo(mContext)) {
            L.d("videorecordFragment");
            videoDateDeleteList.clear();
            for (VideoDateBean videoDateBean : videoDateList) {
                if (videoDateBean.isDateSelected()) {
                    videoDateDeleteList.add(videoDateBean);
                }
            }
            if (videoDateDeleteList.size() > 0) {
                new AlertDialog.Builder(mContext).setTitle(mContext.getString(
                        R.string.video_delete_title))
                        .setMessage(mContext.getString(R.string.tip_video_remote_delete))
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                showProgress();
                                mPresenter.deleteVideoList(videoDateDeleteList);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
            } else {
                T.showShort(mContext, R.string.tip_video_delete_select);
            }
        }
    }
}
