/*
 * Shows one event video passed in the intent, preferring a local copy recorded in the Record table
 * over streaming its URL. init reads the bean, initData reconciles it with the database, and
 * initVideo either plays the local file at once or, after the start button is tapped, streams the
 * URL once connectivity and Wi-Fi checks pass. Downloading saves the file through DownLoadManager,
 * and its progress handler inserts a Record, sets the bean's path and reruns initVideo; deleting
 * undoes both. Each change posts EventFileChangeEvent, and the playback position is kept across
 * pause, start and instance-state saving.
 */
package com.dorderel.gaodeditu.ui.activity.track;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.EventFileBean;
import com.dorderel.gaodeditu.data.entity.greendao.Record;
import com.dorderel.gaodeditu.data.entity.greendao.UserInfo;
import com.dorderel.gaodeditu.data.enums.FileType;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.event.EventFileChangeEvent;
import com.dorderel.gaodeditu.greendao.RecordDao;
import com.dorderel.gaodeditu.greendao.UserInfoDao;
import com.dorderel.gaodeditu.ui.widget.UniversalVideoView.UniversalMediaController;
import com.dorderel.gaodeditu.ui.widget.UniversalVideoView.UniversalVideoView;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.http.DownLoadManager;
import com.dorderel.mvpframe.http.download.DownloadProgressHandler;
import com.dorderel.mvpframe.http.download.ProgressBean;
import com.dorderel.mvpframe.mvp.BasePresenter;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * Implements VideoViewCallback itself so that fullscreen switches reported by the player reach
 * onScaleChange.
 */
public class EventDetailVideoActivity extends BaseActivity implements UniversalVideoView.VideoViewCallback {

    /**
     * Bundle key under which mSeekPosition is saved and restored.
     */
    private static final String EVENT_SEEK_POSITION_KEY = "EVENT_SEEK_POSITION_KEY";

    @BindView(R.id.event_video_layout)
    View mVideoLayout;
    @BindView(R.id.btn_download)
    ImageButton btnDownload;//下载
    @BindView(R.id.btn_delete)
    ImageButton btnDelete;//删除
    @BindView(R.id.event_videoView)
    UniversalVideoView mVideoView;
    @BindView(R.id.event_media_controller)
    UniversalMediaController mMediaController;
    @BindView(R.id.tv_event_video_address)
    TextView tvEventVideoAddress;//地址信息
    @BindView(R.id.tv_event_video_time)
    TextView tvEventVideoTime;//时间信息
    @BindView(R.id.rl_event_video)
    RelativeLayout rlEventVideo;
    @BindView(R.id.ibtn_start)
    ImageButton ibtnStart;//开始播放

    /**
     * Stays false until the start button is tapped, so the initVideo call made from init never
     * streams a missing local file on its own.
     */
    private boolean isStart;//是否点击开始播放
    private EventFileBean eventFileBean;//文件信息
    /**
     * Holds either a local path or a remote URL; the runnables posted by the playback methods read
     * it later, so it must be set before they are posted.
     */
    private String videoUrl;//视频的链接地址

    /**
     * Target of the current download, also read by the cancel listener and by the progress handler
     * when the download completes.
     */
    private File downloadFile;//下载的文件
    private ProgressDialog progressDialog;
    private DownLoadManager downLoadManager;
    private boolean isFullscreen;
    /**
     * Playback position in milliseconds, captured in onPause and consumed by onStart; 0 means
     * there is nothing to resume.
     */
    private int mSeekPosition;
    /**
     * Together with cachedHeight, the video layout size read in init before any fullscreen switch,
     * so leaving fullscreen can put it back.
     */
    private int cachedWidth;
    private int cachedHeight;

    /**
     * Reached through the debouncing listeners that the binding class attaches, and dispatches on
     * the clicked view's id.
     */
    @OnClick({R.id.event_back_play, R.id.btn_download, R.id.btn_delete, R.id.ibtn_start})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.event_back_play: //返回
                finish();
                break;
            case R.id.btn_download:  //下载
                downloadAviable();
                break;
            case R.id.btn_delete: //删除
                deleteFile();
                break;
            case R.id.ibtn_start: //开始播放
                // Setting the flag before initVideo lets its remote branch go on to stream or ask
                // about mobile data instead of only showing buttons.
                isStart = true;
                initVideo();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
    }


    @Override
    protected int setLayoutResource() {
        return R.layout.activity_event_detail_video;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected void init(Bundle saveInstanceState) {

    }

    @Override
    protected void init() {
        // initData runs before the address and time views are filled because a matching database
        // record may overwrite those bean fields.
        eventFileBean = getIntent().getParcelableExtra("image_urls");
        initData();
        mVideoView.setMediaController(mMediaController);
        mVideoView.setVideoViewCallback(this);
        // Read here, before any fullscreen switch, so that the restored size is the layout's
        // original one.
        cachedWidth = mVideoLayout.getLayoutParams().width;
        cachedHeight = mVideoLayout.getLayoutParams().height;
        tvEventVideoAddress.setText(eventFileBean.getAddress());
        tvEventVideoTime.setText(TimeUtils.timeFormat(eventFileBean.getDateTime()));
        // Runs with isStart false, so a local file starts playing immediately, while a remote one
        // only shows the download button.
        initVideo();
    }

    /**
     * 初始化事件文件界面数据
     */
    private void initData() {
        // Matches the bean to a Record by file name; greenDAO's unique() returns null when nothing
        // matches and throws when more than one row matches.
        if (eventFileBean != null) {

            RecordDao recordDao = MainApplication.getInstance().getDaoSession().getRecordDao();
            Record eventRecord = recordDao.queryBuilder().where(RecordDao.Properties.FileName.eq(eventFileBean.getFileName())).build().unique();
            if (eventRecord != null) {

                // When the recorded file is still on disk, the record's values replace the
                // intent's, with latitude and longitude turned into text for the bean.
                if (FileUtils.isFileExists(eventRecord.getFilePath())) {

                    eventFileBean.setId(eventRecord.getId());
                    eventFileBean.setUId(eventRecord.getUId());
                    eventFileBean.setCarNum(eventRecord.getCarNum());
                    eventFileBean.setFileName(eventRecord.getFileName());
                    eventFileBean.setFileUrl(eventRecord.getFileUrl());
                    eventFileBean.setFilePath(eventRecord.getFilePath());
                    eventFileBean.setFileSize(eventRecord.getFileSize());
                    eventFileBean.setFileType(eventRecord.getFileType());
                    eventFileBean.setAddress(eventRecord.getAddress());
                    eventFileBean.setLatitude(eventRecord.getLatitude().toString());
                    eventFileBean.setLongitude(eventRecord.getLongitude().toString());
                    eventFileBean.setDateTime(eventRecord.getDateTime());
                    eventFileBean.setCreateTime(eventRecord.getCreateTime());

                } else {  //如果文件不存在,删除数据库中的记录
                    // A record whose file has vanished is removed and the path cleared, so
                    // initVideo treats the video as not downloaded.
                    recordDao.deleteByKey(eventRecord.getId());
                    eventFileBean.setFilePath(null);
                }
            } else {
                // With no record, any path that came in the intent is dropped, so only
                // database-tracked files play locally.
                eventFileBean.setFilePath(null);
            }
        }
    }


    /**
     * 初始化播放视频
     */
    private void initVideo() {

        // An empty path or a path whose file is gone both select the remote branch.
        if (StringUtils.isNullOrEmpty(eventFileBean.getFilePath()) || !FileUtils.isFileExists(eventFileBean.getFilePath())) {     //判断本地是否存在文件的路径

            if (isStart) {    //判断是否点击了播放

                if (!NetUtil.isConnected(mContext)) {  //判断没有网络
                    T.showShort(mContext, getString(R.string.tip_net_error));
                    return;
                }

                // On Wi-Fi the stream starts directly; on other networks the dialog lets the user
                // choose.
                if (NetUtil.isWifi(mContext)) {   //判断是否是wifi环境
                    videoUrl = eventFileBean.getFileUrl();
                    setNetVideoAreaSize();
                } else {    //不是wifi环境
                    showNetWorkStatusDialog();
                }
            }

            // In the remote branch the download button is shown whether or not playback started.
            btnDownload.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.GONE);

        } else { //从本地读取
            // Local branch: the path is set here and again inside setVideoAreaSize's posted
            // runnable before start.
            videoUrl = eventFileBean.getFilePath();
            File file = new File(videoUrl);
            if (file.exists()) {
                mVideoView.setVideoPath(videoUrl);
                setVideoAreaSize();
            } else {
                T.showShort(mContext, R.string.tip_no_file);
            }
            // The start button is hidden because local playback begins without it, and delete
            // replaces download.
            ibtnStart.setVisibility(View.GONE);
            btnDownload.setVisibility(View.GONE);
            btnDelete.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 判断是否下载
     */
    private void downloadAviable() {
        // Uses the same gate as streaming: no network shows a toast, Wi-Fi downloads at once,
        // anything else asks first.
        if (!NetUtil.isConnected(mContext)) {   //没有网络
            T.showShort(mContext, getString(R.string.tip_net_error));
        } else {
            if (NetUtil.isWifi(mContext)) { //是wifi环境
                downloadFile();
            } else {  //不是wifi环境
                showDownloadNetDialog();
            }
        }
    }

    /**
     * 非WiFi环境网络提示框
     */
    private void showNetWorkStatusDialog() {
        // Not cancelable, so the user must pick a button; the positive button only dismisses, and
        // the negative one proceeds to stream.
        new AlertDialog.Builder(mContext)
                .setMessage(getString(R.string.event_net_message))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.event_watch_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton(getString(R.string.event_watch_carry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                videoUrl = eventFileBean.getFileUrl();
                setNetVideoAreaSize();
            }
        }).show();
    }

    /**
     * 提示是否开始下载文件
     */
    private void showDownloadNetDialog() {
        // Same layout as the streaming dialog: the positive button dismisses, the negative one
        // starts downloadFile.
        new AlertDialog.Builder(mContext)
                .setMessage(getString(R.string.event_net_message))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.event_download_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton(getString(R.string.event_download_carry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                downloadFile();
            }
        }).show();
    }

    /**
     * 播放本地视频
     */
    private void setVideoAreaSize() {
        // Posting to mVideoLayout runs path, focus and start on the UI thread after the pending
        // layout work, once the view is attached.
        mVideoLayout.post(new Runnable() {
            public void run() {
                mVideoView.setVideoPath(videoUrl);
                mVideoView.requestFocus();
                mVideoView.start();
            }
        });
    }


    /**
     * 播放网络视频
     */
    private void setNetVideoAreaSize() {
        // The start button is hidden before the stream loads so it cannot be tapped again
        // meanwhile.
        ibtnStart.setVisibility(View.GONE);
        mVideoLayout.post(new Runnable() {
            public void run() {
                // Remote addresses go through setVideoURI, while local files use setVideoPath.
                Uri uri = Uri.parse(videoUrl);
                mVideoView.setVideoURI(uri);
                mVideoView.requestFocus();
                mVideoView.start();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes only when a position above zero was captured; resetting it to 0 keeps a later
        // onStart from seeking again.
        if (mVideoView != null && mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
            mVideoView.start();
            mSeekPosition = 0;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only a playing video records its position; if it was already paused, mSeekPosition keeps
        // its earlier value.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    /**
     * Public and takes a View, finishing the activity just like the back-play button case in
     * onClick.
     */
    public void onBack(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back while fullscreen only leaves fullscreen; the player then calls onScaleChange, which
        // clears isFullscreen.
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the position captured by the last onPause so it survives recreation.
        outState.putInt(EVENT_SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // The restored value is applied by the next onStart that finds it above zero.
        mSeekPosition = outState.getInt(EVENT_SEEK_POSITION_KEY);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        // Kept so onBackPressed knows whether back should leave fullscreen or close the screen.
        this.isFullscreen = isFullscreen;
        // Entering fullscreen stretches the layout and hides the info panel. Leaving it restores
        // the layout size kept in init and shows the panel again.
        if(isFullscreen){
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
            rlEventVideo.setVisibility(View.GONE);
        }else{
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = cachedWidth;
            layoutParams.height = cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
            rlEventVideo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The remaining player callbacks are left empty.
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {

    }


    /**
     * 删除文件操作
     */
    private void deleteFile() {
        // Does nothing without a bean; otherwise it asks for confirmation before touching the file
        // or the database.
        if (eventFileBean != null) {
            new AlertDialog.Builder(mContext)
                    .setTitle(mContext.getString(R.string.delete))
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the file on disk, then its Record by the id that initData or
                            // the download handler set on the bean.
                            File file = new File(eventFileBean.getFilePath());
                            if (file.exists()) {
                                file.delete();
                            }

                            RecordDao recordDao = MainApplication.getInstance().getDaoSession().getRecordDao();
                            recordDao.deleteByKey(eventFileBean.getId());

                            // With the path cleared, initVideo takes the remote branch; if isStart
                            // was set by an earlier tap it goes on to stream or ask, otherwise it
                            // only restores the start and download buttons.
                            eventFileBean.setFilePath(null);
                            ibtnStart.setVisibility(View.VISIBLE);
                            initVideo();
                            btnDownload.setVisibility(View.VISIBLE);
                            btnDelete.setVisibility(View.GONE);
                            // Lets subscribers elsewhere refresh after the local copy is gone.
                            EventBus.getDefault().post(new EventFileChangeEvent());
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }


    /**
     * 下载文件操作
     */
    public void downloadFile() {
        // A new dialog per download; the number format shows kilobytes because the progress
        // handler divides byte counts by 1024.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressNumberFormat("%1d KB/%2d KB");
        progressDialog.setTitle(R.string.download);
        progressDialog.setMessage(getString(R.string.tip_downloding));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancelling stops the manager and deletes the partial file; no Record exists yet, since
        // one is inserted only when the download reports done.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                downLoadManager.stop();
                if (downloadFile.exists()) {
                    downloadFile.delete();
                }
                T.showShort(mContext, R.string.tip_downlod_cancle);
            }
        });
        progressDialog.show();
        String url = eventFileBean.getFileUrl();
        // The file is named after the bean's file name in the event video directory, and an
        // existing copy is deleted so the download starts fresh.
        downloadFile = new File(MainApplication.DIR_VIDEO_DANGER, eventFileBean.getFileName());
        if (downloadFile.exists()) {
            downloadFile.delete();
        }
        // The manager reports progress and errors to downloadProgressHandler.
        downLoadManager = new DownLoadManager(downloadProgressHandler, url, downloadFile);
        downLoadManager.start();
    }

    @Override
    protected void onDestroy() {
        // A showing dialog means a download is still running, so it is stopped; clearing
        // progressDialog makes later progress callbacks skip their updates.
        if (progressDialog != null && progressDialog.isShowing()) {
            downLoadManager.stop();
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroy();
    }


    /**
     * Receives download callbacks; every UI update is guarded by progressDialog being non-null.
     */
    DownloadProgressHandler downloadProgressHandler = new DownloadProgressHandler() {
        @Override
        protected void onProgress(ProgressBean progressBean) {
            if (progressBean != null) {
                long progress = progressBean.getBytesRead();
                long total = progressBean.getContentLength();
                boolean done = progressBean.getIsDone();
                if (progressDialog != null) {
                    // Bytes become kilobytes: 5,242,880 bytes total gives a max of 5120 and
                    // 2,621,440 read gives 2560.
                    progressDialog.setMax((int) (total / 1024));
                    progressDialog.setProgress((int) (progress / 1024));
                    if (done) {
                        progressDialog.dismiss();
                        T.showShort(mContext, R.string.tip_downlod_success);

                        // The current user is looked up by Global's user name; only a found user
                        // gets a Record, and without one the next initData would clear the path
                        // again.
                        UserInfo userInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder()
                                .where(UserInfoDao.Properties.NicigoName.eq(Global.getUserName()))
                                .build().unique();

                        if (userInfo != null) {  //本地保存数据库
                            RecordDao recordDao = MainApplication.getInstance().getDaoSession().getRecordDao();
                            Record eventRecord = new Record();
                            eventRecord.setId(null);
                            eventRecord.setUId(userInfo.getId());
                            eventRecord.setCarNum(eventFileBean.getCarNum());
                            eventRecord.setFileName(eventFileBean.getFileName());
                            eventRecord.setFileUrl(eventFileBean.getFileUrl());
                            eventRecord.setFilePath(downloadFile.getPath());
                            eventRecord.setFileSize(eventFileBean.getFileSize());
                            eventRecord.setFileType(FileType.VIDEO.getType());
                            eventRecord.setVideoType(VideoType.DANGEROUS.getType());//事件类型
                            eventRecord.setAddress(eventFileBean.getAddress());
                            // Double.valueOf throws NumberFormatException if the bean's coordinate
                            // text is not numeric.
                            eventRecord.setLatitude(Double.valueOf(eventFileBean.getLatitude()));
                            eventRecord.setLongitude(Double.valueOf(eventFileBean.getLongitude()));
                            eventRecord.setFileDate(TimeUtils.timeFormatDate(eventFileBean.getDateTime()));
                            eventRecord.setDateTime(eventFileBean.getDateTime());
                            eventRecord.setUpdateTime(TimeUtils.time());
                            eventRecord.setCreateTime(TimeUtils.time());

                            // insert returns the new row id, kept on the bean so deleteFile can
                            // remove this record.
                            eventFileBean.setId(recordDao.insert(eventRecord));
                        }

                        // Setting the path and rerunning initVideo switches to local playback and
                        // swaps in the delete button.
                        eventFileBean.setFilePath(downloadFile.getPath());
                        btnDownload.setVisibility(View.GONE);
                        initVideo();

                        EventBus.getDefault().post(new EventFileChangeEvent());
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e, String url) {
            // On failure the dialog is closed so the screen is usable again.
            T.showShort(mContext, R.string.tip_downlod_failed);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };
}
