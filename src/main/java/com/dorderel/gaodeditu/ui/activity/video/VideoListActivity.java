/*
 * Lists the videos of one date, passed in the intent as a VideoDateBean, in a RecyclerView with
 * sticky headers and a side index bar. The index maps the first two characters of each video name
 * to the first list position with that prefix, and touching an entry scrolls there. Storage
 * permissions are asked for on every resume: denial closes the screen, and a never-ask answer
 * offers the app's system settings. Presenter callbacks for the list and downloads go on to the
 * adapter. A finished download is announced with a VideoChangeEvent, which this screen also
 * handles by refreshing the list.
 */
package com.dorderel.gaodeditu.ui.activity.video;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.components.service.VideoDownloadService;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.bean.VideoDateBean;
import com.dorderel.gaodeditu.data.enums.DownloadStatus;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.event.VideoChangeEvent;
import com.dorderel.gaodeditu.mvp.presenter.VideoListPresenter;
import com.dorderel.gaodeditu.mvp.view.IVideoListView;
import com.dorderel.gaodeditu.ui.adapter.VideoListAdapter;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.RecyclerViewHelper;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.listener.TipsListener;
import com.dorderel.mvpframe.permission.PermissionHandler;
import com.dorderel.mvpframe.utils.T;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description：爱拍视频列表预览
 */

public class VideoListActivity extends BaseActivity<VideoListPresenter> implements IVideoListView,
        OnQuickSideBarTouchListener {
    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.quickSideBarTipsView)
    QuickSideBarTipsView quickSideBarTipsView;
    @BindView(R.id.quickSideBarView)
    QuickSideBarView quickSideBarView;

    /**
     * Parsed from the enum name in the intent and passed to the adapter.
     */
    private VideoType videoType;

    /**
     * Handed to VideoListAdapter as the same object, so setVideoList refills it in place rather
     * than replacing it.
     */
    private List<VideoBean> videoBeanList;
    private VideoListAdapter videoListAdapter;
    private RecyclerViewHelper recyclerViewHelper;

    private VideoDateBean videoDateBean;
    private String videoDate;

    //视频名称前缀与其首个位置的索引集合
    private HashMap<String, Integer> letters;
    private VideoDownloadService videoDownloadService;
    private final String TAG = "VIDEO_DOWNLOAD";
    private List<VideoBean> downLoadList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_video_list;
    }

    @Override
    protected VideoListPresenter initPresenter() {
        return new VideoListPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        videoBeanList = new ArrayList<>();
        letters = new HashMap<>();

        Intent intent = getIntent();
        if (intent != null) {
            String type = intent.getStringExtra("intent_video_type");
            // valueOf throws if the extra is missing or is not a VideoType name, which is why
            // preview stores the type by name.
            this.videoType = VideoType.valueOf(type);

            videoDateBean = (VideoDateBean) intent.getSerializableExtra("intent_video_list");
            // Without a date bean the list stays empty and the toolbar title is null.
            if (videoDateBean != null) {
                videoDate = videoDateBean.getVideoDate();
                videoBeanList = videoDateBean.getVideoBeanList();
            }
        }

        toolBarView.setTitle(videoDate);

        videoListAdapter = new VideoListAdapter(videoType, videoBeanList, mPresenter);
        recyclerViewHelper = new RecyclerViewHelper(recyclerView, videoListAdapter);

        //加载各个状态布局
        recyclerViewHelper.setTipsEmptyView(R.layout.view_video_empty);
        recyclerViewHelper.setTipsLoadingView(R.layout.view_data_loading);
        recyclerViewHelper.setTipsErrorView(R.layout.view_data_error);

        recyclerViewHelper.setTipsListener(new TipsListener() {
            @Override
            public void retry() {
                requestVideoList();
            }
        });

        //设置吸顶
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(videoListAdapter);
        recyclerView.addItemDecoration(headersDecor);

        initLetters();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked on every resume, so coming back from the settings page checks the permissions
        // again.
        requestPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Puts the type in by name because init decodes it with VideoType.valueOf.
     */
    public static void preview(Context context, VideoType videoType, VideoDateBean videoDateBean) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra("intent_video_type", videoType.name());
        intent.putExtra("intent_video_list", videoDateBean);
        context.startActivity(intent);
    }

    /**
     * 重新请求视频列表（暂无实现）
     */
    public void requestVideoList() {
    }

    /**
     * 初始化字母索引以及工具类
     */
    public void initLetters() {
        ArrayList<String> customLetters = new ArrayList<>();
        for (int i = 0; i < videoBeanList.size(); i++) {
            // Each name must have at least two characters, or substring throws. Only the first
            // position of each prefix is stored, and the bar lists prefixes in first-seen order.
            // Example: names AB1, AB2 and CD3 give letters {AB=0, CD=2} and a bar showing AB, CD.
            String letter = videoBeanList.get(i).getVideoName().substring(0, 2);
            if (!letters.containsKey(letter)) {
                letters.put(letter, i);
                customLetters.add(letter);
            }
        }

        // An empty list yields no prefixes, so the bar is hidden.
        if (customLetters.size() > 0) {
            //展示右边的索引栏
            quickSideBarView.setLetters(customLetters);
            quickSideBarView.setVisibility(View.VISIBLE);
            quickSideBarView.setOnQuickSideBarTouchListener(this);
        } else {
            quickSideBarView.setVisibility(View.GONE);
        }
    }


    /**
     * 申请权限
     */
    public void requestPermission() {
        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionHandler() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied() {
                // Denial closes the screen.
                Toast.makeText(mContext, mContext.getString(R.string.permission_reject), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public boolean onNeverAsk() {
                // Back and outside taps cannot dismiss this dialog. Open leads to this app's
                // details page in system settings.
                new AlertDialog.Builder(mContext)
                        .setTitle(mContext.getString(R.string.permission_title))
                        .setMessage(mContext.getString(R.string.permission_message))
                        .setPositiveButton(mContext.getString(R.string.open),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package",
                                                mContext.getPackageName(), null);
                                        intent.setData(uri);
                                        mContext.startActivity(intent);
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(mContext.getString(R.string.cancel), null)
                        .setCancelable(false)
                        .show();
                return true;
            }
        });
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        quickSideBarTipsView.setText(letter, position, y);
        //有此key则获取位置并滚动到该位置
        if (letters.containsKey(letter)) {
            //滚动到制定位置
            recyclerView.scrollToPosition(letters.get(letter));
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        //可以自己加动画效果渐显渐隐
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showError(String errorMsg) {
        T.showShort(mContext, errorMsg);
        // Shows the error tip, whose retry calls requestVideoList.
        recyclerViewHelper.loadTipsError();
    }

    @Override
    public void setVideoList(List<VideoBean> videoList) {
        // A null list leaves the data as it was but still ends the loading state.
        if (videoList != null) {
            videoBeanList.clear();
            if (videoList.size() > 0) {
                videoBeanList.addAll(videoList);
            }
            // Cleared first because initLetters skips prefixes already in the map, so stale
            // positions would otherwise survive.
            letters.clear();
            initLetters();
        }
        recyclerViewHelper.loadTipsComplete();
    }

    @Override
    public void showDownloadInfo(VideoBean videoBean) {
        videoListAdapter.showDownloadInfo(videoBean);
    }

    @Override
    public void showDownloadProgress(VideoBean videoBean) {
        videoListAdapter.showDownloadProgress(videoBean);
        // Only the downloaded state posts the event. Other progress updates just redraw the item.
        if (videoBean.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
            //发送视频更新消息
            EventBus.getDefault().post(new VideoChangeEvent());
        }
    }

    @Override
    public void showDownloadError(String errorMsg) {
        videoListAdapter.showDownloadError(errorMsg);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoChangeEvent(VideoChangeEvent event) {
        // Runs on the main thread because it touches views. It also fires for the event this
        // screen posts itself when a download finishes.
        recyclerViewHelper.notifyDataSetChanged();
    }
}
