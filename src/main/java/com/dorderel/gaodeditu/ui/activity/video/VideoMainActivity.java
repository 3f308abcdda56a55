/*
 * Shows the video date groups in a pull-to-refresh RecyclerView and loads them through
 * VideoMainPresenter. init builds one backing list, the adapter and a RecyclerViewHelper with
 * empty, loading and error tip views, then requests the list only when NetUtil.isConnectWifiNicigo
 * passes. Results come back through setVideoList or showError, and both end the tips and stop the
 * refresh spinner. A VideoChangeEvent reloads the list, and tapping an item opens
 * VideoListActivity with VideoType.RECORD and that item's bean.
 */
package com.dorderel.gaodeditu.ui.activity.video;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.bean.VideoDateBean;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.event.VideoChangeEvent;
import com.dorderel.gaodeditu.mvp.presenter.VideoMainPresenter;
import com.dorderel.gaodeditu.mvp.view.IVideoMainView;
import com.dorderel.gaodeditu.ui.adapter.VideoMainAdapter;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.RecyclerViewHelper;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.BaseViewHolder;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener.TipsListener;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class VideoMainActivity extends BaseActivity<VideoMainPresenter>
        implements IVideoMainView, SwipeRefreshLayout.OnRefreshListener, CommonAdapter.OnItemClickListener {

    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * The same list object is given to the adapter and to refresh; setVideoList clears and refills
     * it in place, so onItemClick indexes the data the adapter shows.
     */
    private List<VideoDateBean> videoDateList;
    private VideoMainAdapter videoAdapter;
    private RecyclerViewHelper recyclerViewHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_video_main;
    }

    @Override
    protected VideoMainPresenter initPresenter() {
        return new VideoMainPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        videoDateList = new ArrayList<>();
        // The list must exist before the adapter is built on it, and the adapter before the helper
        // that wraps it.
        videoAdapter = new VideoMainAdapter(videoDateList);
        videoAdapter.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerViewHelper = new RecyclerViewHelper(recyclerView, videoAdapter);
        recyclerViewHelper.setTipsEmptyView(R.layout.view_video_empty);
        recyclerViewHelper.setTipsLoadingView(R.layout.view_data_loading);
        recyclerViewHelper.setTipsErrorView(R.layout.view_wifi_error);
        recyclerViewHelper.setTipsListener(new TipsListener() {
            @Override
            public void retry() {
                // Retry applies the same network check as the first load; without it the tips are
                // only completed, so no request goes out.
                if (NetUtil.isConnectWifiNicigo(mContext)) {
                    requestVideoList();
                } else {
                    recyclerViewHelper.loadTipsComplete();
                }
            }
        });
        if (NetUtil.isConnectWifiNicigo(mContext)) {
            requestVideoList();
        } else {
            recyclerViewHelper.loadTipsComplete();
        }
        toolBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已下载到手机中视频
                VideoDownloadedActivity.preview(mContext);
            }
        });
    }

    /**
     * The single path to the presenter, shared by the first load, retry, pull-to-refresh and
     * VideoChangeEvent.
     */
    public void requestVideoList() {
        mPresenter.getVideoList();
    }


    @Override
    public void onRefresh() {
        if (NetUtil.isConnectWifiNicigo(mContext)) {
            requestVideoList();
        } else {
            // No request is made here, so no callback will stop the spinner; it must be stopped
            // directly.
            recyclerViewHelper.loadTipsComplete();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showError(String errorMsg) {
        // A null or empty message skips the message but still switches to the error tip.
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
        recyclerViewHelper.loadTipsError();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setVideoList(List<VideoDateBean> videoDateList) {
        // A null list keeps the previous items. An empty list clears the backing list without
        // calling refresh. Both cases still complete the tips and stop the spinner.
        if (videoDateList != null) {
            this.videoDateList.clear();
            if (videoDateList.size() > 0) {
                this.videoDateList.addAll(videoDateList);
                videoAdapter.refresh(this.videoDateList);
            }
        }
        recyclerViewHelper.loadTipsComplete();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Delivered on the main thread, so it can start a request that later updates views; each event
     * reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoChangeEvent(VideoChangeEvent event) {
        requestVideoList();
    }

    @Override
    public void onItemClick(View view, BaseViewHolder holder, int position) {
        // position is used directly on videoDateList, so adapter positions must match that list.
        VideoListActivity.preview(mContext, VideoType.RECORD, videoDateList.get(position));
    }
}
