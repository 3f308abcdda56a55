/*
 * Shows locally stored videos grouped by date in a refreshable list and lets the user select and
 * delete them. The presenter loads the groups and hands them back through setVideoList, which
 * refills videoDateList, the list the adapter was built on. CheckChangeEvent posts switch
 * selection mode on and off. Deletion starts either from the bottom toolbar or from a
 * VideoDeleteEvent: both gather the checked videos, confirm in a dialog and pass them to the
 * presenter, whose deleteSuccess or deleteFailed callback ends the flow. ToolBarChangeEvent posts
 * report whether the list has content, true when it does.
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
import com.dorderel.gaodeditu.mvp.presenter.VideoLocalPresenter;
import com.dorderel.gaodeditu.mvp.view.IVideoLocalView;
import com.dorderel.gaodeditu.ui.adapter.VideoLocalAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.RecyclerViewHelper;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.BaseViewHolder;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener.TipsListener;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class VideoLocalFragment extends BaseFragment<VideoLocalPresenter> implements IVideoLocalView,
        CommonAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bottom bar that acts as the delete button; selectChangeEvent shows it when selection mode
     * starts, and every reset path hides it again.
     */
    @BindView(R.id.ll_toolbar_bottom_container) LinearLayout llToolBarContainer;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerViewHelper recyclerViewHelper;
    private VideoLocalAdapter videoLocalAdapter;
    /**
     * Created once in init() and passed to the adapter; setVideoList clears and refills this same
     * instance instead of assigning a new list.
     */
    private List<VideoDateBean> videoDateList;

    private VideoType videoType;
    /**
     * NOCHECK means not editing; CHECKABLE and CHECKED both count as editing, and CHECKED is what
     * gets stored after a select-all event.
     */
    private CheckStatus checkStatus = CheckStatus.NOCHECK;

    @OnClick({R.id.ll_toolbar_bottom_container})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_toolbar_bottom_container:
                // Walks every date group and collects each video whose check flag is set; for
                // example, two groups with one checked video each give a list of two.
                final List<VideoBean> videoBeanList = new ArrayList<>();
                for (VideoDateBean videoDateBean : videoDateList) {
                    for (VideoBean videoBean : videoDateBean.getVideoBeanList()) {
                        if (videoBean.isCheck()) {
                            videoBeanList.add(videoBean);
                        }
                    }
                }

                // With nothing checked, no dialog opens and the tip_video_delete_select string is
                // passed to T.showShort instead.
                if (videoBeanList.size() > 0) {
                    new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.video_delete_title)).setMessage(mContext.getString(R.string.tip_video_local_delete)).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The progress dialog opened here is closed by dissProgress in
                            // deleteSuccess or deleteFailed.
                            showProgress();
                            mPresenter.deleteVideoList(videoBeanList);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    T.showShort(mContext, R.string.tip_video_delete_select);
                }
                break;
        }
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.fragment_video_local;
    }

    @Override
    protected VideoLocalPresenter initPresenter() {
        return new VideoLocalPresenter(getActivity());
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        // The list must exist before the adapter and the helper are built around it, and the first
        // load is requested only after the tips views and the retry listener are in place.
        videoDateList = new ArrayList<>();
        videoLocalAdapter = new VideoLocalAdapter(videoDateList);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerViewHelper = new RecyclerViewHelper(recyclerView, videoLocalAdapter);
        recyclerViewHelper.setTipsEmptyView(R.layout.view_video_empty);
        recyclerViewHelper.setTipsLoadingView(R.layout.view_data_loading);
        recyclerViewHelper.setTipsErrorView(R.layout.view_data_error);
        // Retry from the error view reloads the whole list.
        recyclerViewHelper.setTipsListener(new TipsListener() {
            @Override
            public void retry() {
                requestVideoList();
            }
        });

        requestVideoList();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // While the list is still null, as it is before init() runs, nothing is posted; otherwise
        // the toolbar is told whether there is anything to act on.
        if (videoDateList != null) {
            if (videoDateList.size() == 0) {
                EventBus.getDefault().post(new ToolBarChangeEvent(false));
            } else {
                EventBus.getDefault().post(new ToolBarChangeEvent(true));
            }
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Leaving the page ends any selection mode, so the fragment is back to plain browsing when
        // it returns; the two events after this block are posted every time, whether or not the
        // mode was on.
        if (checkStatus == CheckStatus.CHECKABLE || checkStatus == CheckStatus.CHECKED) { //点击过编辑按钮
            checkStatus = CheckStatus.NOCHECK;
            llToolBarContainer.setVisibility(View.GONE);
            videoLocalAdapter.setCheckStatus(CheckStatus.NOCHECK);
            recyclerViewHelper.notifyDataSetChanged();
        }
        EventBus.getDefault().post(new ToolBarChangeEvent(false));
        EventBus.getDefault().post(new CheckChangeEvent(CheckStatus.NOCHECK));
    }

    public void requestVideoList() {
        mPresenter.getVideoList();
    }

    //刷新
    @Override
    public void onRefresh() {
        // Reloads first, then leaves selection mode; the toolbar and NOCHECK events are posted
        // only when the mode was on.
        requestVideoList();
        if (checkStatus == CheckStatus.CHECKABLE || checkStatus == CheckStatus.CHECKED) { //点击过编辑按钮
            checkStatus = CheckStatus.NOCHECK;
            llToolBarContainer.setVisibility(View.GONE);
            videoLocalAdapter.setCheckStatus(CheckStatus.NOCHECK);
            recyclerViewHelper.notifyDataSetChanged();

            EventBus.getDefault().post(new ToolBarChangeEvent(true));
            EventBus.getDefault().post(new CheckChangeEvent(CheckStatus.NOCHECK));
        }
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
    public void showError(String errorMsg) {
        // Switches the helper to its error view, whose retry calls requestVideoList, and stops the
        // refresh spinner.
        recyclerViewHelper.loadTipsError();
        swipeRefreshLayout.setRefreshing(false);
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
    }

    @Override
    public void setVideoList(List<VideoDateBean> videoList) {
        // A null result keeps the previous contents, and an empty one clears the list and reports
        // no content; either way the loading state ends and the refresh spinner stops.
        if (videoList != null) {
            videoDateList.clear();

            if (videoList.size() > 0) {
                videoDateList.addAll(videoList);
                EventBus.getDefault().post(new ToolBarChangeEvent(true));
            } else {
                EventBus.getDefault().post(new ToolBarChangeEvent(false));
            }
        }

        recyclerViewHelper.loadTipsComplete();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void deleteFailed(String errorMsg, List<VideoBean> deleteList) {
        // Only the progress dialog and the message are handled; checkStatus and the checked flags
        // are left as they were, so the selection is still there for another try.
        dissProgress();
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
    }

    @Override
    public void deleteSuccess() {
        // Resets selection mode locally, then posts VideoLocalDeleteEvent; videoLocalDeleteEvent
        // below handles that event by requesting the list again.
        dissProgress();

        llToolBarContainer.setVisibility(View.GONE);
        checkStatus = CheckStatus.NOCHECK;
        videoLocalAdapter.setCheckStatus(CheckStatus.NOCHECK);
        recyclerViewHelper.notifyDataSetChanged();

        EventBus.getDefault().post(new ToolBarChangeEvent(true));
        EventBus.getDefault().post(new VideoLocalDeleteEvent());
        EventBus.getDefault().post(new CheckChangeEvent(CheckStatus.NOCHECK));
    }


    @Override
    public void onItemClick(View itemView, BaseViewHolder holder, int position) {
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void selectChangeEvent(CheckChangeEvent event) {
        // Ignored while the page is hidden, so a hidden instance does not change its state.
        if (isVisible) {
            // An event carrying a date group only redraws that group's row; indexOf relies on the
            // group's equality, and a group not in the list (index -1) is skipped.
            if (event.videoDateBean != null) {
                int index = videoDateList.indexOf(event.videoDateBean);
                if (index >= 0) {
                    recyclerViewHelper.notifyItemChanged(index);
                }
            } else {
                // Both CHECKABLE and CHECKED put the adapter in CHECKABLE. CHECKED also marks
                // select-all by setting each group's selected count to its video count, so a group
                // with 4 videos gets 4.
                if (event.checkStatus == CheckStatus.CHECKABLE || event.checkStatus == CheckStatus.CHECKED) {
                    llToolBarContainer.setVisibility(View.VISIBLE);
                    videoLocalAdapter.setCheckStatus(CheckStatus.CHECKABLE);
                    if (event.checkStatus == CheckStatus.CHECKED) {//全选
                        for (VideoDateBean videoDateBean : videoDateList) {
                            videoDateBean.setSelectedNum(videoDateBean.getVideoBeanList().size());
                        }
                    }
                } else {
                    // Any other status turns selection off and zeroes every group's selected
                    // count.
                    llToolBarContainer.setVisibility(View.GONE);
                    videoLocalAdapter.setCheckStatus(CheckStatus.NOCHECK);
                    for (VideoDateBean videoDateBean : videoDateList) {
                        videoDateBean.setSelectedNum(0);
                    }
                }
                // Stores the status from the event, so checkStatus may be CHECKED while the
                // adapter holds CHECKABLE; the reset paths test for both.
                checkStatus = event.checkStatus;
                recyclerViewHelper.notifyDataSetChanged();
            }
        }
    }

    /**
     * Download completion and local deletion both just trigger a full reload through the
     * presenter.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoDownloadDoneEvent(VideoDownloadDoneEvent event) {
        requestVideoList();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoLocalDeleteEvent(VideoLocalDeleteEvent event) {
        requestVideoList();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoDeleteEvent(VideoDeleteEvent event) {
        // Same gather, confirm and delete flow as the toolbar click, started from outside by an
        // event and only when this page is visible.
        if (isVisible) {
            final List<VideoBean> videoBeanList = new ArrayList<>();
            for (VideoDateBean videoDateBean : videoDateList) {
                for (VideoBean videoBean : videoDateBean.getVideoBeanList()) {
                    if (videoBean.isCheck()) {
                        videoBeanList.add(videoBean);
                    }
                }
            }

            if (videoBeanList.size() > 0) {
                new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.video_delete_title)).setMessage(mContext.getString(R.string.tip_video_local_delete)).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress();
                        mPresenter.deleteVideoList(videoBeanList);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            } else {
                T.showShort(mContext, R.string.tip_video_delete_select);
            }
        }
    }
}
