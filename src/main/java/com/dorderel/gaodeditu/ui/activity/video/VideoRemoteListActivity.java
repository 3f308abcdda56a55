/*
 * Shows one date's (or one list's) remote videos in a three-column grid, lets the user select
 * items for deletion, and keeps each item's download state in step with a bound
 * VideoDownloadService. Entry data arrives through an Intent extra set by one of the two preview
 * methods, and init() reads it and, on the list path, counts downloaded items. Once the service
 * connects, initDownloadList() merges the service's queue into the list and builds the adapter.
 * Toolbar taps switch selection mode through initDataAndView, and deletion goes through the
 * presenter, which answers via deleteSuccess or deleteFailed. Subscriber methods patch the shared
 * videoBeanList, the adapter and videoDownloadedNum as downloads progress, finish, fail or are
 * deleted.
 */
package com.dorderel.gaodeditu.ui.activity.video;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.base.BaseService;
import com.dorderel.gaodeditu.components.service.VideoDownloadService;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.bean.VideoDateBean;
import com.dorderel.gaodeditu.data.enums.CheckStatus;
import com.dorderel.gaodeditu.data.enums.DownloadStatus;
import com.dorderel.gaodeditu.data.enums.FileType;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.event.VideoChangeEvent;
import com.dorderel.gaodeditu.event.VideoDownloadCancelEvent;
import com.dorderel.gaodeditu.event.VideoDownloadDoneEvent;
import com.dorderel.gaodeditu.event.VideoDownloadErrorEvent;
import com.dorderel.gaodeditu.event.VideoDownloadEvent;
import com.dorderel.gaodeditu.event.VideoLocalDeleteEvent;
import com.dorderel.gaodeditu.event.VideoRemoteDeleteEvent;
import com.dorderel.gaodeditu.mvp.presenter.VideoRemoteListPresenter;
import com.dorderel.gaodeditu.mvp.view.IVideoDeleteView;
import com.dorderel.gaodeditu.ui.adapter.VideoRemoteListAdapter;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.permission.PermissionHandler;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IVideoDeleteView so the presenter can report deletion progress and outcome back
 * through showProgress, dissProgress, deleteSuccess and deleteFailed.
 */
public class VideoRemoteListActivity extends BaseActivity<VideoRemoteListPresenter> implements IVideoDeleteView {

    @BindView(R.id.toolbar_btn_left_img)
    ImageView toolbarBtnLeftImg;
    @BindView(R.id.toolbar_btn_left_text)
    TextView toolbarBtnLeftText;
    @BindView(R.id.tv_video_title)
    TextView tvVideoTitle;
    @BindView(R.id.tv_video_title_number)
    TextView tvVideoDownloadedNum;
    @BindView(R.id.toolbar_btn_right_text)
    TextView toolbarBtnRightText;
    @BindView(R.id.toolbar_btn_right_cancle)
    TextView toolbarBtnRightCancle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_toolbar_bottom_container)
    LinearLayout llToolBarContainer;
    private final String TAG = VideoRemoteListActivity.class.getSimpleName();
    /**
     * Downloaded count shown next to the title. For a DANGEROUS_PICTURE folder entry it counts the
     * downloaded pictures inside the folder, not the folder itself. The download and delete
     * handlers adjust it by one at a time, and the delete results recompute it from scratch.
     */
    private int videoDownloadedNum;
    private String videoDate;
    /**
     * Taken from the date bean or from the first list item; when deletions are posted,
     * DANGEROUS_PICTURE is reported as DANGEROUS.
     */
    private VideoType videoType;
    /**
     * Snapshot of the service's queue, refreshed on each initDownloadList call; it stays null
     * until the service has connected.
     */
    private List<VideoBean> downLoadList;
    /**
     * Items backing the grid. The adapter is built on this same list, so in-place edits followed
     * by notify calls update the view.
     */
    private List<VideoBean> videoBeanList;
    /**
     * Items in the current delete request. It is rebuilt on each delete tap and read again when
     * the presenter reports the result.
     */
    private List<VideoBean> videoDeleteList;
    private VideoDateBean videoDateBean;
    /**
     * Set on connect and cleared on disconnect, so code that uses it checks for null first.
     */
    private VideoDownloadService videoDownloadService;
    private VideoRemoteListAdapter mAdapter;

    /**
     * Routes toolbar taps: the left image closes the screen, the right text enters selection mode,
     * the right cancel leaves it, the left text selects every eligible item, and the bottom bar
     * starts a delete.
     */
    @OnClick({R.id.toolbar_btn_left_img, R.id.toolbar_btn_left_text, R.id.toolbar_btn_right_text, R.id.toolbar_btn_right_cancle, R.id.ll_toolbar_bottom_container})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_btn_left_img:
                finish();
                break;
            case R.id.toolbar_btn_left_text:
                initDataAndView(CheckStatus.CHECKED);
                break;
            case R.id.toolbar_btn_right_text:
                initDataAndView(CheckStatus.CHECKABLE);
                break;
            case R.id.toolbar_btn_right_cancle:
                initDataAndView(CheckStatus.NOCHECK);
                break;
            case R.id.ll_toolbar_bottom_container:
                // A delete proceeds only when this network check passes; otherwise the tap does
                // nothing.
                if (NetUtil.isConnectWifiNicigo(mContext)) {
                    if (videoDeleteList == null) {
                        videoDeleteList = new ArrayList<>();
                    }
                    videoDeleteList.clear();
                    // Checked items that are still queued or downloading are skipped. For example,
                    // three checked items with one of them DOWNLOADING yield a two-item request.
                    for (VideoBean videoBean : videoBeanList) {
                        if (videoBean.isCheck() && videoBean.getDownloadStatus() != DownloadStatus.DOWNLOADING.getStatus() && videoBean.getDownloadStatus() != DownloadStatus.DOWNLOADPRE.getStatus()) {
                            videoDeleteList.add(videoBean);
                        }
                    }
                    // An empty selection shows a hint instead of the confirm dialog.
                    if (videoDeleteList.size() > 0) {
                        new AlertDialog.Builder(this)
                                .setTitle(mContext.getString(R.string.video_delete_title))
                                .setMessage(mContext.getString(R.string.video_delete_content))
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // deleteSuccess and deleteFailed later read
                                        // videoDeleteList, so it has to keep this request until
                                        // the presenter answers.
                                        mPresenter.deleteVideoList(videoDeleteList);
                                        showProgress();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        T.showShort(mContext, R.string.tip_video_delete_select);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Storage permissions are requested on every resume, and a denial closes the screen.
        requestPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in init(Bundle), using the same connection field.
        unbindService(serviceConnection);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_video_remote_list;
    }

    @Override
    protected VideoRemoteListPresenter initPresenter() {
        return new VideoRemoteListPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent startIntent = new Intent(mContext, VideoDownloadService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The grid gets its adapter
        // only in the connection callback, so it shows nothing until then.
        bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void init() {
        // Starts with an empty list, which either Intent extra then replaces.
        videoBeanList = new ArrayList<>();
        Intent intent = this.getIntent();
        if (intent != null) {
            // A date bean supplies the type, date, items and downloaded count ready-made, so no
            // counting is done on this path.
            videoDateBean = (VideoDateBean) intent.getSerializableExtra("intent_video_date");
            if (videoDateBean != null) {
                videoType = videoDateBean.getVideoType();
                videoDate = videoDateBean.getVideoDate();
                videoBeanList = videoDateBean.getVideoBeanList();
                videoDownloadedNum = videoDateBean.getVideoDownloadedNum();
            } else {
                // The plain list path takes the type and date from the first item and counts the
                // downloaded items itself.
                videoBeanList = (List<VideoBean>) intent.getSerializableExtra("intent_video_list");
                if (videoBeanList != null && videoBeanList.size() > 0) {
                    VideoBean videoBean = videoBeanList.get(0);
                    videoType = videoBean.getVideoType();
                    videoDate = videoBean.getVideoDate();
                    for (VideoBean bean : videoBeanList) {
                        // A DANGEROUS_PICTURE folder adds its downloaded pictures, not itself. For
                        // example, a folder of four pictures with two DOWNLOADED adds 2.
                        if (bean.getVideoType() == VideoType.DANGEROUS_PICTURE && bean.getFileType().intValue() == FileType.FOLDER.getType()) {
                            List<VideoBean> pictrueList = bean.getPictureList();
                            if (pictrueList != null && pictrueList.size() > 0) {
                                for (VideoBean videobean : pictrueList) {
                                    if (videobean.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
                                        videoDownloadedNum = videoDownloadedNum + 1;
                                    }
                                }
                            }
                        } else {
                            if (bean.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
                                videoDownloadedNum = videoDownloadedNum + 1;
                            }
                        }
                    }
                }
            }
        }
        // The title is the date followed by its weekday as formatted by TimeUtils.formatWeek.
        tvVideoTitle.setText(videoDate + " " + TimeUtils.formatWeek(videoDate));
        tvVideoDownloadedNum.setText(String.valueOf(videoDownloadedNum));
        // Three columns, scrolling vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to BaseService.ServiceBinder to reach the service instance, and
            // the list is then merged with that service's queue.
            BaseService.ServiceBinder serviceBinder = (BaseService.ServiceBinder) service;
            videoDownloadService = (VideoDownloadService) serviceBinder.getService();
            initDownloadList();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            videoDownloadService = null;
        }
    };

    /**
     * Opens the screen for a whole date bean, which init() reads back under the intent_video_date
     * key.
     */
    public static void preview(Context context, VideoDateBean videoDateBean) {
        Intent intent = new Intent(context, VideoRemoteListActivity.class);
        intent.putExtra("intent_video_date", videoDateBean);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a bare list, which init() reads back under the intent_video_list key.
     */
    public static void preview(Context context, ArrayList<VideoBean> videoBeanList) {
        Intent intent = new Intent(context, VideoRemoteListActivity.class);
        intent.putExtra("intent_video_list", videoBeanList);
        context.startActivity(intent);
    }

    public void requestPermission() {
        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionHandler() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                Toast.makeText(mContext, mContext.getString(R.string.permission_reject), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public boolean onNeverAsk() {
                // When the user has chosen never to be asked again, a non-cancelable dialog offers
                // to open this app's system settings page. The method then returns true.
                new AlertDialog.Builder(VideoRemoteListActivity.this)
                        .setTitle(mContext.getString(R.string.permission_title))
                        .setMessage(mContext.getString(R.string.permission_message))
                        .setPositiveButton(mContext.getString(R.string.open), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", MainApplication.getContext().getPackageName(), null);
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

    /**
     * Rebuilds every item's download state in two steps. First, any item marked queued or
     * downloading is reset to UNDOWNLOAD. Then each item matching an entry in the service's queue
     * takes that entry's status, progress and size. Because of this order, an item the service no
     * longer holds ends up as not downloaded. The adapter is created on the first call that finds
     * a non-empty list and is only notified on later calls.
     */
    public void initDownloadList() {
        //获取服务中的下载列表
        if (videoDownloadService != null) downLoadList = videoDownloadService.getDownloadList();
        if (videoBeanList != null && videoBeanList.size() > 0) {
            //将等待下载和下载中的状态重置为未下载
            for (VideoBean data : videoBeanList) {
                if (data.getDownloadStatus() == DownloadStatus.DOWNLOADPRE.getStatus() || data.getDownloadStatus() == DownloadStatus.DOWNLOADING.getStatus()) {
                    data.setDownloadStatus(DownloadStatus.UNDOWNLOAD.getStatus());
                }
            }
            //刷新正在下载的数据
            if (downLoadList != null && downLoadList.size() > 0) {
                for (VideoBean data : downLoadList) {
                    // Matching goes through indexOf and therefore through VideoBean's equals;
                    // queue entries with no match are ignored.
                    int index = videoBeanList.indexOf(data);
                    if (index >= 0) {
                        VideoBean videoBean = videoBeanList.get(index);
                        videoBean.setDownloadStatus(data.getDownloadStatus());
                        videoBean.setDownloadProgress(data.getDownloadProgress());
                        videoBean.setDownloadFileSize(data.getDownloadFileSize());
                    }
                }
            }
            if (mAdapter == null) {
                // The adapter receives the presenter as well as the list, and shares videoBeanList
                // with this activity.
                mAdapter = new VideoRemoteListAdapter(videoBeanList, mPresenter);
                recyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Applies one of three selection modes. NOCHECK clears every check and restores the normal
     * toolbar. CHECKABLE shows the cancel and select-all buttons and the bottom delete bar without
     * touching any checks. CHECKED checks only items that are UNDOWNLOAD or DOWNLOADED and keeps
     * the adapter in CHECKABLE mode. Every branch uses mAdapter, so it relies on initDownloadList
     * having already built the adapter.
     */
    private void initDataAndView(CheckStatus checkStatus) {
        if (checkStatus == CheckStatus.NOCHECK) {
            for (VideoBean videoBean : videoBeanList) {
                videoBean.setCheck(false);
            }
            toolbarBtnLeftImg.setVisibility(View.VISIBLE);
            toolbarBtnLeftText.setVisibility(View.GONE);
            toolbarBtnRightText.setVisibility(View.VISIBLE);
            toolbarBtnRightCancle.setVisibility(View.GONE);
            llToolBarContainer.setVisibility(View.GONE);
            mAdapter.setCheckStatus(CheckStatus.NOCHECK);
            mAdapter.notifyDataSetChanged();
        } else if (checkStatus == CheckStatus.CHECKABLE) {
            toolbarBtnLeftImg.setVisibility(View.GONE);
            toolbarBtnLeftText.setVisibility(View.VISIBLE);
            toolbarBtnRightText.setVisibility(View.GONE);
            toolbarBtnRightCancle.setVisibility(View.VISIBLE);
            llToolBarContainer.setVisibility(View.VISIBLE);
            mAdapter.setCheckStatus(CheckStatus.CHECKABLE);
            mAdapter.notifyDataSetChanged();
        } else if (checkStatus == CheckStatus.CHECKED) {
            for (VideoBean videoBean : videoBeanList) {
                // Queued and downloading items stay unchecked, which matches the filter used when
                // the delete list is built.
                if (videoBean.getDownloadStatus() == DownloadStatus.UNDOWNLOAD.getStatus() || videoBean.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
                    videoBean.setCheck(true);
                }
            }
            mAdapter.setCheckStatus(CheckStatus.CHECKABLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除进度
     */
    @Override
    public void showProgress() {
        // Shown by the confirm button right after the presenter call; dissProgress closes it on
        // either outcome.
        showProgressDialog(R.string.tip_deleting);
    }

    @Override
    public void dissProgress() {
        dissProgressDialog();
    }

    /**
     * 删除失败
     *
     * @param msg
     * @param deleteFailedList
     */
    @Override
    public void deleteFailed(String msg, List<VideoBean> deleteFailedList) {
        // Items the presenter could not delete are taken out of videoDeleteList, and the rest are
        // treated as deleted: they are posted, removed from the grid, and the count is recomputed.
        // For example, if five were requested and two failed, three are posted and removed. When
        // the failed list is null or empty, only the toast runs.
        dissProgress();
        if (!StringUtils.isNullOrEmpty(msg)) {
            T.showShort(mContext, msg);
        }
        if (deleteFailedList != null && deleteFailedList.size() > 0) {
            videoDeleteList.removeAll(deleteFailedList);
            //向上个界面发送删除的数据用于界面更新
            if (videoType == VideoType.DANGEROUS_PICTURE) {
                EventBus.getDefault().post(new VideoRemoteDeleteEvent(VideoType.DANGEROUS, videoDeleteList));
            } else {
                EventBus.getDefault().post(new VideoRemoteDeleteEvent(videoType, videoDeleteList));
            }
            videoBeanList.removeAll(videoDeleteList);
            mAdapter.notifyDataSetChanged();
            // The count is recomputed over the remaining items, using the same folder rule as
            // init().
            videoDownloadedNum = 0;
            for (VideoBean bean : videoBeanList) {
                if (bean.getVideoType() == VideoType.DANGEROUS_PICTURE && bean.getFileType().intValue() == FileType.FOLDER.getType()) {
                    List<VideoBean> pictrueList = bean.getPictureList();
                    if (pictrueList != null && pictrueList.size() > 0) {
                        for (VideoBean videobean : pictrueList) {
                            if (videobean.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
                                videoDownloadedNum = videoDownloadedNum + 1;
                            }
                        }
                    }
                } else {
                    if (bean.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
                        videoDownloadedNum = videoDownloadedNum + 1;
                    }
                }
            }
            tvVideoDownloadedNum.setText(String.valueOf(videoDownloadedNum));
        }
    }

    /**
     * 删除成功
     */
    @Override
    public void deleteSuccess() {
        // Posts the deleted items, removes them from the grid, recomputes the downloaded count and
        // leaves selection mode.
        dissProgress();
        T.showShort(mContext, R.string.video_delete_success);
        //向上个界面发送删除的数据用于界面更新
        if (videoType == VideoType.DANGEROUS_PICTURE) {
            EventBus.getDefault().post(new VideoRemoteDeleteEvent(VideoType.DANGEROUS, videoDeleteList));
        } else {
            EventBus.getDefault().post(new VideoRemoteDeleteEvent(videoType, videoDeleteList));
        }
        videoBeanList.removeAll(videoDeleteList);
        if (videoBeanList.size() == 0) {
            // finish() does not end this method, so the count and mode reset below still run on
            // the empty list.
            finish();
        }
        videoDownloadedNum = 0;
        for (VideoBean bean : videoBeanList) {
            if (bean.getVideoType() == VideoType.DANGEROUS_PICTURE && bean.getFileType().intValue() == FileType.FOLDER.getType()) {
                List<VideoBean> pictrueList = bean.getPictureList();
                if (pictrueList != null && pictrueList.size() > 0) {
                    for (VideoBean videobean : pictrueList) {
                        if (videobean.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
                            videoDownloadedNum = videoDownloadedNum + 1;
                        }
                    }
                }
            } else {
                if (bean.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
                    videoDownloadedNum = videoDownloadedNum + 1;
                }
            }
        }
        tvVideoDownloadedNum.setText(String.valueOf(videoDownloadedNum));
        // Returning to NOCHECK also clears any checks left on surviving items, and its
        // notifyDataSetChanged covers the removals made above.
        initDataAndView(CheckStatus.NOCHECK);
    }

    /**
     * 视频状态发生改变，刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoChangeEvent(VideoChangeEvent event) {
        // Redraws every cell; the event's contents are not read.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 下载进度更新
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoDownloadEvent(VideoDownloadEvent event) {
        VideoBean data = event.getVideoBean();
        if (data == null) {
            //事件不带具体下载信息时，重新读取下载列表刷新界面
            initDownloadList();
            L.i(TAG, "video有新下载" + TimeUtils.time());
        } else {
            //RingProgressBar实时更新进度
            L.i(TAG, data.getVideoName() + "共：" + data.getDownloadFileSize() + "已下载：" + data.getDownloadProgress());
            // With a bean, only the matching item is patched. If the adapter's ringProgressBar is
            // tagged with that same position, the bar is set directly instead of rebinding the
            // cell, and any other position is rebound. When ringProgressBar is null the cell is
            // rebound. When it exists but has no tag, nothing is redrawn.
            int index = videoBeanList.indexOf(data);
            if (index >= 0) {
                L.i("VideoDownloadUpdate", "position:" + index + "==============================");
                VideoBean videoBean = videoBeanList.get(index);
                videoBean.setDownloadStatus(data.getDownloadStatus());
                videoBean.setDownloadProgress(data.getDownloadProgress());
                videoBean.setDownloadFileSize(data.getDownloadFileSize());
                if (mAdapter.ringProgressBar == null) {
                    mAdapter.notifyItemChanged(index);
                } else {
                    if (mAdapter.ringProgressBar.getTag() != null) {
                        int positon = (int) mAdapter.ringProgressBar.getTag();
                        if (index == positon) {
                            // Whole percent: 30 of 120 bytes gives 30*100/120 = 25. A result of 0
                            // is not applied, so the bar keeps its previous value until the first
                            // full percent.
                            long currentValue = (data.getDownloadProgress() * 100 / data.getDownloadFileSize());
                            if (currentValue > 0)
                                mAdapter.ringProgressBar.setProgress((int) currentValue);
                        } else {
                            mAdapter.notifyItemChanged(index);
                        }
                    }
                }
            }
        }
    }

    /**
     * 下载完毕进行更新
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoDownloadDoneEvent(VideoDownloadDoneEvent event) {
        // Copies the finished bean's id, status, progress and size onto the matching entry,
        // redraws that cell and adds one to the downloaded count.
        VideoBean videoBean = event.getVideoBean();
        if (videoBean != null) {
            //下载完毕的是危险驾驶图片，做了特殊处理
            if (videoType == VideoType.DANGEROUS && videoBean.getVideoType() == VideoType.DANGEROUS_PICTURE) {
                // In a DANGEROUS list a finished picture sits inside a folder entry, so each
                // folder's picture list is searched and the folder's cell is redrawn. Every folder
                // holding an equal picture is updated and counted.
                for (int i = 0; i < videoBeanList.size(); i++) {
                    VideoBean bean = videoBeanList.get(i);
                    if (bean.getFileType().intValue() == FileType.FOLDER.getType()) {
                        List<VideoBean> pictrueList = bean.getPictureList();
                        if (pictrueList != null && pictrueList.size() > 0) {
                            int index = pictrueList.indexOf(videoBean);
                            if (index >= 0) {
                                VideoBean videobean = pictrueList.get(index);
                                videobean.setId(videoBean.getId());
                                videobean.setDownloadStatus(videoBean.getDownloadStatus());
                                videobean.setDownloadProgress(videoBean.getDownloadProgress());
                                videobean.setDownloadFileSize(videoBean.getDownloadFileSize());
                                mAdapter.notifyItemChanged(i);
                                videoDownloadedNum = videoDownloadedNum + 1;
                                tvVideoDownloadedNum.setText(String.valueOf(videoDownloadedNum));
                            }
                        }
                    }
                }
            } else {
                int index = videoBeanList.indexOf(videoBean);
                if (index >= 0) {
                    VideoBean bean = videoBeanList.get(index);
                    bean.setId(videoBean.getId());
                    bean.setDownloadStatus(videoBean.getDownloadStatus());
                    bean.setDownloadProgress(videoBean.getDownloadProgress());
                    bean.setDownloadFileSize(videoBean.getDownloadFileSize());
                    mAdapter.notifyItemChanged(index);
                    videoDownloadedNum = videoDownloadedNum + 1;
                    tvVideoDownloadedNum.setText(String.valueOf(videoDownloadedNum));
                }
            }
        }
    }

    /**
     * 下载失败，提示并刷新下载列表
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoDownloadErrorEvent(VideoDownloadErrorEvent event) {
        // After the toast, re-merging with the service resets items that are no longer queued to
        // UNDOWNLOAD.
        T.showShort(mContext, R.string.tip_downlod_failed);
        initDownloadList();
    }

    /**
     * 下载取消了，从下载列表中移除
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoDownloadCancelEvent(VideoDownloadCancelEvent event) {
        // Forwards the cancel to the service; this handler does not touch the list itself.
        VideoBean data = event.getVideoBean();
        if (data != null && videoDownloadService != null) {
            videoDownloadService.removeDownload(data);
        }
    }

    /**
     * 被删除成功后，修改该界面数据用于界面更新
     *
     * @param event 删除视频的具体信息
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void VideoRemoteDeleteEvent(VideoRemoteDeleteEvent event) {
        // Acts only while inForeground is false. Only folder entries are searched, and only one
        // whose picture list contains every posted bean is changed: downloaded beans lower the
        // count, the beans are removed, and an emptied folder is dropped from the grid. The method
        // returns after the first such folder and closes the screen when no entries remain.
        if (!inForeground) {
            List<VideoBean> videoBeans = event.getVideoBeanList();
            if (videoBeans != null && videoBeans.size() > 0) {
                for (int i = 0; i < videoBeanList.size(); i++) {
                    VideoBean bean = videoBeanList.get(i);
                    if (bean.getFileType().intValue() == FileType.FOLDER.getType()) {
                        List<VideoBean> pictrueList = bean.getPictureList();
                        if (pictrueList != null && pictrueList.size() > 0) {
                            if (pictrueList.containsAll(videoBeans)) {
                                for (VideoBean videoBean : videoBeans) {
                                    if (videoBean.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
                                        // For example, three posted pictures with two of them
                                        // DOWNLOADED lower the count by 2.
                                        videoDownloadedNum = videoDownloadedNum - 1;
                                        tvVideoDownloadedNum.setText(String.valueOf(videoDownloadedNum));
                                    }
                                }
                                pictrueList.removeAll(videoBeans);
                                if (pictrueList.size() == 0) {
                                    videoBeanList.remove(i);
                                    mAdapter.notifyItemRemoved(i);
                                } else {
                                    mAdapter.notifyItemChanged(i);
                                }
                                if (videoBeanList.size() == 0) {
                                    finish();
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 本地删除后将该条数据重置为未下载
     * 单独判断危险驾驶照片的删除对应视频的变化
     *
     * @param event 本地删除吧的具体信息
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoLocalDeleteEvent(VideoLocalDeleteEvent event) {
        // Marks the matching entry UNDOWNLOAD and lowers the downloaded count by one per match;
        // the entry stays in the grid.
        VideoBean videoBean = event.getVideoBean();
        if (videoBean != null) {
            // Uses the same folder search as the download-done handler: a picture deleted locally
            // resets the copy inside each folder that holds an equal bean.
            if (videoType == VideoType.DANGEROUS && videoBean.getVideoType() == VideoType.DANGEROUS_PICTURE) {
                for (int i = 0; i < videoBeanList.size(); i++) {
                    VideoBean bean = videoBeanList.get(i);
                    if (bean.getFileType().intValue() == FileType.FOLDER.getType()) {
                        List<VideoBean> pictrueList = bean.getPictureList();
                        if (pictrueList != null && pictrueList.size() > 0) {
                            int index = pictrueList.indexOf(videoBean);
                            if (index >= 0) {
                                VideoBean videobean = pictrueList.get(index);
                                videobean.setDownloadStatus(DownloadStatus.UNDOWNLOAD.getStatus());
                                mAdapter.notifyItemChanged(i);
                                videoDownloadedNum = videoDownloadedNum - 1;
                                tvVideoDownloadedNum.setText(String.valueOf(videoDownloadedNum));
                            }
                        }
                    }
                }
            } else {
                int index = videoBeanList.indexOf(videoBean);
                // A result of -1 from indexOf means the bean is not on this screen, so the count
                // is left alone.
                if (index > -1) {
                    VideoBean data = videoBeanList.get(index);
                    data.setDownloadStatus(DownloadStatus.UNDOWNLOAD.getStatus());
                    mAdapter.notifyItemChanged(index);
                    videoDownloadedNum = videoDownloadedNum - 1;
                    tvVideoDownloadedNum.setText(String.valueOf(videoDownloadedNum));
                }
            }
        }
    }
}
