/*
 * Shows a pull-to-refresh list of videos grouped by date, which the user can select and delete
 * after confirming in a dialog. The presenter fills the list through setVideoList, and this
 * fragment and its adapter share videoDateList. A delete copies the selected groups into
 * videoDateDeleteList and hands them to the presenter, which answers through deleteSuccess or
 * deleteFailed. Selection mode is held in checkStatus: CheckChangeEvent from the event bus sets
 * it, and hiding the page, refreshing or a finished delete resets it. ToolBarChangeEvent tells
 * other listeners whether the list has data.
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
import com.dorderel.gaodeditu.ui.adapter.VideoRecordAdapter;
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

public class VideoRecordFragment extends BaseFragment<VideoRemotePresenter> implements IVideoRemoteView, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "VideoRecordFragment";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.ll_toolbar_bottom_container)
    LinearLayout llToolBarContainer;

    private RecyclerViewHelper recyclerViewHelper;

    private VideoRecordAdapter videoRecordAdapter;

    /**
     * This is the same list instance the adapter was built with, so clearing or filling it here
     * changes what the adapter shows; it is created once in init() and never reassigned.
     */
    private List<VideoDateBean> videoDateList;

    /**
     * Holds the date groups of the pending delete; each delete request refills it, and
     * deleteSuccess reads it again to remove those groups from the shown list.
     */
    private List<VideoDateBean> videoDateDeleteList;

    private VideoType videoType;

    /**
     * NOCHECK is normal browsing; CHECKABLE or CHECKED means selection mode, in which the bottom
     * delete bar is visible.
     */
    private CheckStatus checkStatus = CheckStatus.NOCHECK;

    @OnClick({R.id.ll_toolbar_bottom_container})
    void onClick(View view) {
        switch(view.getId()){
            case R.id.ll_toolbar_bottom_container:
                // Nothing happens unless NetUtil.isConnectWifiNicigo returns true.
                if(NetUtil.isConnectWifiNicigo(mContext)){
                    // Cleared first so groups from an earlier delete attempt are not sent again.
                    videoDateDeleteList.clear();
                    for(VideoDateBean videoDateBean:videoDateList){
                        if(videoDateBean.isDateSelected()){
                            videoDateDeleteList.add(videoDateBean);
                        }
                    }
                    // With nothing selected, a short tip is shown instead of the dialog.
                    if(videoDateDeleteList.size()>0){
                        new AlertDialog.Builder(mContext)
                                .setTitle(mContext.getString(R.string.video_delete_title))
                                .setMessage(mContext.getString(R.string.video_delete_content))
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showProgress();
                                        // The progress dialog stays up until the presenter calls
                                        // deleteSuccess or deleteFailed, both of which close it.
                                        mPresenter.deleteVideoList(videoDateDeleteList);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();

                    }else {
                        T.showShort(mContext,R.string.tip_video_delete_select);
                    }

                }

                break;
            default:
                break;
        }

    }

    @Override
    protected int setLayoutResource() {
        return R.layout.fragment_video_record;
    }

    @Override
    protected VideoRemotePresenter initPresenter() {
        return new VideoRemotePresenter(getActivity());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Expects the arguments set by newInstance; a fragment created without them has no Bundle
        // here and this line throws a NullPointerException.
        videoType = (VideoType) getArguments().getSerializable("intent_video_type");
    }

    @Override
    protected void init() {
        videoDateList = new ArrayList<>();
        videoDateDeleteList = new ArrayList<>();
        // The adapter gets the same list object, which setVideoList and deleteSuccess later change
        // in place.
        videoRecordAdapter = new VideoRecordAdapter(videoDateList);

        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerViewHelper = new RecyclerViewHelper(recyclerView, videoRecordAdapter);
        recyclerViewHelper.setTipsEmptyView(R.layout.view_video_empty);
        recyclerViewHelper.setTipsLoadingView(R.layout.view_data_loading);
        recyclerViewHelper.setTipsErrorView(R.layout.view_wifi_error);
        recyclerViewHelper.setTipsListener(new TipsListener() {
            @Override
            public void retry() {
                if(NetUtil.isConnectWifiNicigo(mContext)){
                    requestVideoList();
                }else{
                    recyclerViewHelper.loadTipsComplete();
                }

            }
        });

        // The first load checks isConnectWifi, while retry, refresh and delete check
        // isConnectWifiNicigo; without a connection the loading tip is ended instead of making a
        // request.
        if(NetUtil.isConnectWifi(mContext)) {
            // The list was created a few lines above and is still empty at this point, so this
            // request always runs when connected.
            if(videoDateList.size() == 0){
                requestVideoList();
            }
        }else{
            recyclerViewHelper.loadTipsComplete();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        isVisible = true;
        // The null checks cover calls made before init() has created the list; true is posted when
        // the list has at least one group, false when it is empty.
        if(videoDateList!=null && videoDateList.size()==0){
            EventBus.getDefault().post(new ToolBarChangeEvent(false));
        }else if (videoDateList!=null && videoDateList.size()>0){
            EventBus.getDefault().post(new ToolBarChangeEvent(true));
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.d(VideoRecordFragment.class, "hidden:" + hidden);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        isVisible = false;
        L.d(VideoRecordFragment.class, "onInvisible");
        // Leaving the page while in selection mode hides the delete bar and drops the selection,
        // and posts NOCHECK so other listeners also leave selection mode.
        if(checkStatus == CheckStatus.CHECKABLE|| checkStatus == CheckStatus.CHECKED){
            llToolBarContainer.setVisibility(View.GONE);
            checkStatus = CheckStatus.NOCHECK;
            videoRecordAdapter.setCheckStatus(CheckStatus.NOCHECK);
            recyclerViewHelper.notifyDataSetChanged();
            EventBus.getDefault().post(new ToolBarChangeEvent(false));
            EventBus.getDefault().post(new CheckChangeEvent(CheckStatus.NOCHECK));
        }

    }

    public void requestVideoList(){
        // Always asks for the RECORD type; the videoType field is only compared against incoming
        // VideoRemoteDeleteEvent types.
        mPresenter.getVideoList(VideoType.RECORD);
    }


    @Override
    public void showError(String errorMsg) {
        T.showShort(mContext,errorMsg);
        // Switches to the error tip view, whose retry listener set in init() can request again,
        // and stops the refresh spinner.
        recyclerViewHelper.loadTipsError();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setVideoList(List<VideoDateBean> data) {
        // Null data keeps the current list; an empty list clears it and posts false; a non-empty
        // list replaces the contents and posts true.
        if(data!=null){
            videoDateList.clear();
            if(data.size()>0){
                videoDateList.addAll(data);
                videoRecordAdapter.refresh(videoDateList);
                EventBus.getDefault().post(new ToolBarChangeEvent(true));
            }else {
                EventBus.getDefault().post(new ToolBarChangeEvent(false));
            }

        }
        // Reached on every path, so the loading tip and the refresh spinner always end.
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
    public void deleteFailed(String errorMsg,List<VideoBean> deleteFailedList ) {
        // A failed delete only closes the progress dialog and shows the message if there is one;
        // the list, the selection and checkStatus are left unchanged.
        dissProgress();
        if(!StringUtils.isNullOrEmpty(errorMsg)){
            T.showShort(mContext,errorMsg);
        }
    }

    @Override
    public void deleteSuccess() {
        dissProgress();
        // Removal relies on VideoDateBean.equals, the same comparison contains uses.
        for (VideoDateBean videoDateBean : videoDateDeleteList){
            if(videoDateList.contains(videoDateBean)){
                videoDateList.remove(videoDateBean);
            }
        }
        checkStatus = CheckStatus.NOCHECK;
        llToolBarContainer.setVisibility(View.GONE);
        videoRecordAdapter.setCheckStatus(CheckStatus.NOCHECK);
        recyclerViewHelper.notifyDataSetChanged();
        EventBus.getDefault().post(new ToolBarChangeEvent(true));
        // Carries this page's own videoType, so this fragment's videoRemoteDeleteEvent, if it is
        // registered on the bus, matches and reloads the list from the presenter.
        EventBus.getDefault().post(new VideoRemoteDeleteEvent(videoType));
        EventBus.getDefault().post(new CheckChangeEvent(CheckStatus.NOCHECK));
    }

    @Override
    public void onRefresh() {
        // The else branch stops the spinner here because no request will reach setVideoList or
        // showError to stop it.
        if(NetUtil.isConnectWifiNicigo(mContext)){
            requestVideoList();
        }else {
            recyclerViewHelper.loadTipsComplete();
            swipeRefreshLayout.setRefreshing(false);
        }
        // A refresh also leaves selection mode, because the reloaded groups replace the ones that
        // were selected.
        if(checkStatus == CheckStatus.CHECKABLE|| checkStatus == CheckStatus.CHECKED){
            checkStatus = CheckStatus.NOCHECK;
            llToolBarContainer.setVisibility(View.GONE);
            videoRecordAdapter.setCheckStatus(CheckStatus.NOCHECK);
            recyclerViewHelper.notifyDataSetChanged();
            EventBus.getDefault().post(new ToolBarChangeEvent(true));
            EventBus.getDefault().post(new CheckChangeEvent(CheckStatus.NOCHECK));
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void selectChangeEvent(CheckChangeEvent event){
        // Only the visible page reacts, so a sibling page that is hidden keeps its own selection
        // state.
        if(isVisible){
            videoRecordAdapter.setCheckStatus(event.checkStatus);
            recyclerViewHelper.notifyDataSetChanged();
            checkStatus = event.checkStatus;
            if(event.checkStatus == CheckStatus.NOCHECK){
                llToolBarContainer.setVisibility(View.GONE);
            }else {
                llToolBarContainer.setVisibility(View.VISIBLE);
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoDownloadDoneEvent(VideoDownloadDoneEvent event){
        // Finds the date group whose date string matches the video's, then finds the video inside
        // it by equals, updates its id and status, and redraws row i; it stops at the first group
        // that holds the video.
        VideoBean data = event.getVideoBean();
        if(data!=null){
            String date = data.getVideoDate();
            for(int i=0;i<videoDateList.size();i++){
                VideoDateBean videoDateBean = videoDateList.get(i);
                if(videoDateBean.getVideoDate().equals(date)){
                    // The count is raised only when the video is in this group and its status changes.
                    int index = videoDateBean.getVideoBeanList().indexOf(data);
                    if(index>=0){
                        VideoBean videoBean = videoDateBean.getVideoBeanList().get(index);
                        // Worked example: a group showing 2 downloaded gets 3 if the stored status
                        // differs from the event's, and stays at 2 if they are equal, though the
                        // id and status are still copied.
                        if(videoBean.getDownloadStatus() != data.getDownloadStatus()){
                            int downloadNum = videoDateBean.getVideoDownloadedNum()+1;
                            videoDateBean.setVideoDownloadedNum(downloadNum);
                        }
                        videoBean.setId(data.getId());
                        videoBean.setDownloadStatus(data.getDownloadStatus());
                        recyclerViewHelper.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoRemoteDeleteEvent(VideoRemoteDeleteEvent event){
        // Reloads only for deletes of this page's video type, including the event this fragment
        // posts in deleteSuccess.
        if(event.getVideoType() == videoType){
            requestVideoList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoLocalDeleteEvent(VideoLocalDeleteEvent event){
            // Any local delete reloads, with no type check.
            requestVideoList();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoDeleteEvent(VideoDeleteEvent event){
        // Same selection and confirmation flow as the bottom bar click, but only on the visible
        // page, so one bus event does not open a dialog on every page.
        if(isVisible){
            if(NetUtil.isConnectWifiNicigo(mContext)){
                L.d("videorecordFragment");
                videoDateDeleteList.clear();
                for(VideoDateBean videoDateBean:videoDateList){
                    if(videoDateBean.isDateSelected()){
                        videoDateDeleteList.add(videoDateBean);
                    }
                }
                if(videoDateDeleteList.size()>0){
                    new AlertDialog.Builder(mContext)
                            .setTitle(mContext.getString(R.string.video_delete_title))
                            .setMessage(mContext.getString(R.string.video_delete_content))
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showProgress();
                                    mPresenter.deleteVideoList(videoDateDeleteList);
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();

                }else {
                    T.showShort(mContext,R.string.tip_video_delete_select);
                }

            }
        }

    }


    /**
     * Puts the type under the key that init(Bundle) reads back; create the fragment here so that
     * key is present.
     */
    public static VideoRecordFragment newInstance(VideoType videoType) {
        VideoRecordFragment fragment = new VideoRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_video_type", videoType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
