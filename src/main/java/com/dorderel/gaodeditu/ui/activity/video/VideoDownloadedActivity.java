/*
 * Lists recorded videos for the current user. init connects the list, the adapter and a
 * RecyclerViewHelper with empty, loading and error layouts. It builds the per-user save path,
 * shows it, and asks the presenter for VideoType.RECORD videos. The presenter replies through
 * setVideoList or showError. A retry from the error view, or any VideoChangeEvent, runs the same
 * request again. The open_video_list button asks another app to open the save folder.
 */
package com.dorderel.gaodeditu.ui.activity.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.event.VideoChangeEvent;
import com.dorderel.gaodeditu.mvp.presenter.VideoDownloadedPresenter;
import com.dorderel.gaodeditu.mvp.view.IVideoDownloadedView;
import com.dorderel.gaodeditu.ui.adapter.VideoDownloadedAdapter;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.RecyclerViewHelper;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener.TipsListener;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * desc:VideoDownloadedActivity 已经下载视频
 */
public class VideoDownloadedActivity extends BaseActivity<VideoDownloadedPresenter> implements IVideoDownloadedView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.video_path)
    TextView tvVideoPath;
    private RecyclerViewHelper recyclerViewHelper;

    /**
     * This same list instance is handed to the adapter, so setVideoList changes it in place
     * instead of replacing it.
     */
    private List<VideoBean> videoBeanList;

    private VideoDownloadedAdapter videoDownloadedAdapter;

    private String videoPath;

    private VideoType videoType;

    /**
     * Does nothing while videoPath is null or empty, which is the case before init sets it.
     */
    @OnClick(R.id.open_video_list)
    void onClick(View view) {
        if (!StringUtils.isNullOrEmpty(videoPath)) {
            File file = new File(videoPath);
            Uri uri = FileUtils.getUriForFile(mContext, file);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(uri, "*/*");
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_video_downloaded;
    }

    @Override
    protected VideoDownloadedPresenter initPresenter() {
        return new VideoDownloadedPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        videoBeanList = new ArrayList<>();
        videoDownloadedAdapter = new VideoDownloadedAdapter(VideoType.RECORD, videoBeanList);
        recyclerViewHelper = new RecyclerViewHelper(recyclerView, videoDownloadedAdapter);
        recyclerViewHelper.setTipsEmptyView(R.layout.view_video_empty);
        recyclerViewHelper.setTipsLoadingView(R.layout.view_data_loading);
        recyclerViewHelper.setTipsErrorView(R.layout.view_data_error);
        recyclerViewHelper.setTipsListener(new TipsListener() {
            @Override
            public void retry() {
                requestVideoList();
            }
        });

        // For example, DIR_VIDEO "/v" and user name "u1" give "/v/u1/", with a trailing slash.
        videoPath = MainApplication.DIR_VIDEO + "/" + Global.getUserName() + "/";
        tvVideoPath.setText(getString(R.string.save_path) + ":" + videoPath);
        requestVideoList();
    }

    /**
     * Static helper that starts this screen from any Context.
     */
    public static void preview(Context context) {
        Intent intent = new Intent(context, VideoDownloadedActivity.class);
        context.startActivity(intent);
    }

    public void requestVideoList() {
        // Always asks for RECORD, matching the type the adapter was built with.
        mPresenter.getVideoList(VideoType.RECORD);
    }

    @Override
    public void showError(String errorMsg) {
        T.showShort(mContext, errorMsg);
        // Switches the helper to the error layout, whose retry calls requestVideoList again.
        recyclerViewHelper.loadTipsError();
    }

    @Override
    public void setVideoList(List<VideoBean> videoList) {
        // A null list keeps the old items. A non-null list clears them first, so an empty result
        // empties the screen. loadTipsComplete runs in every case, including null.
        if (videoList != null) {
            videoBeanList.clear();
            if (videoList.size() > 0) {
                videoBeanList.addAll(videoList);
            }
        }
        recyclerViewHelper.loadTipsComplete();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoEvent(VideoChangeEvent event) {
        // Any VideoChangeEvent triggers a full reload of the list.
        requestVideoList();
    }

}
