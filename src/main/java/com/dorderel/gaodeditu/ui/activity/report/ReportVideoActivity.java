/*
 * Plays one report's video, passed in as the ReportInfo extra "intent_report_data". It plays from
 * the local path when that file exists and otherwise from the remote URL. The download button
 * toggles: with a local file it asks to delete it, and without one it downloads it through
 * DownLoadManager, showing progress in KB, then plays the saved copy. Playback position is kept in
 * mSeekPosition across onPause/onStart and instance-state saving. onScaleChange hides the toolbar
 * and position rows in fullscreen, and Back leaves fullscreen first.
 */
package com.dorderel.gaodeditu.ui.activity.report;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.entity.ReportInfo;
import com.dorderel.gaodeditu.ui.widget.UniversalVideoView.UniversalMediaController;
import com.dorderel.gaodeditu.ui.widget.UniversalVideoView.UniversalVideoView;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.http.DownLoadManager;
import com.dorderel.mvpframe.http.download.DownloadProgressHandler;
import com.dorderel.mvpframe.http.download.ProgressBean;
import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.dorderel.mvpframe.utils.T;

import java.io.File;

public class ReportVideoActivity extends BaseActivity implements UniversalVideoView.VideoViewCallback {
    @BindView(R.id.video_layout)
    View mVideoLayout;
    @BindView(R.id.ll_toolbar)
    LinearLayout llToolbar;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.tv_datetime)
    TextView tvDatetime;
    @BindView(R.id.ll_position)
    LinearLayout llPosition;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.videoView)
    UniversalVideoView mVideoView;
    @BindView(R.id.media_controller)
    UniversalMediaController mMediaController;

    /**
     * Target file of the current download; the cancel listener and onError delete it to drop a
     * partial file.
     */
    private File downloadFile;

    /**
     * Null when the intent carries no report, in which case init sets nothing up.
     */
    private ReportInfo report;
    private ProgressDialog progressDialog;
    private MediaController mController;
    /**
     * Created anew by each downloadFile call; the cancel listener stops whichever one is current.
     */
    private DownLoadManager downLoadManager;

    //Path
    private String path = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    private String videoUrl;
    /**
     * Location of the local copy. Playback and downloads both use report.getIlrRptvideoPath(), so
     * a finished download is the same file played here.
     */
    private String videoPath;

    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    // record video position
    private int mSeekPosition;
    private int mPositionWhenPaused;

    /**
     * Set by onScaleChange and read by onBackPressed.
     */
    private boolean isFullscreen;


    @OnClick({R.id.iv_back, R.id.iv_download})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_download:
                // The button's role is decided by whether the file exists at click time, matching
                // the icon chosen in init.
                if (FileUtils.isFileExists(report.getIlrRptvideoPath())) {
                    deleteFile();
                } else {
                    downloadFile();
                }
                break;
        }
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_report_video;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        report = (ReportInfo) getIntent().getSerializableExtra("intent_report_data");
        if (report != null) {
            videoUrl = report.getIlrRptvideo();
            videoPath = report.getIlrRptvideoPath();

            tvDatetime.setText(TimeUtils.dateWeekTime(report.getIlrRptdate()));
            tvAddress.setText(report.getIlrRptlocation());

            // The icon shows the action the button will take: delete when a local copy exists,
            // download otherwise.
            if (FileUtils.isFileExists(videoPath)) {
                ivDownload.setImageResource(R.mipmap.ic_video_delete);
            } else {
                ivDownload.setImageResource(R.mipmap.ic_download);
            }


            mVideoView.setMediaController(mMediaController);
            // Source setup is posted to the layout's queue instead of run inline, so it runs later
            // on the UI thread.
            mVideoLayout.post(new Runnable() {
                @Override
                public void run() {
                    mVideoView.requestFocus();

                    // Only the local file is started automatically; a remote URL is just set as
                    // the source.
                    if (FileUtils.isFileExists(videoPath)) {
                        mVideoView.setVideoPath(videoPath);
                        mVideoView.start();
                    } else {
                        mVideoView.setVideoURI(Uri.parse(videoUrl));
                    }
                    // Setting the source clears any pending seek, so a position restored after
                    // recreation is applied here.
                    if (mSeekPosition > 0) {
                        mVideoView.seekTo(mSeekPosition);
                    }
                    mMediaController.setTitle(getString(R.string.video));
                }
            });

            mVideoView.setVideoViewCallback(this);
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    T.showShort(mContext, getString(R.string.play_end));
                }
            });

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes from the position saved in onPause; with 0 (nothing played yet), the video view
        // is left alone.
        if (mVideoView != null && mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Position is captured only while playing, so pausing a video that is already paused keeps
        // the earlier value.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    public void onBack(View view) {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // While isFullscreen is set, Back leaves fullscreen instead of closing the screen.
        if (isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // Android calls this after onStart, so in a recreated activity onStart still sees 0 and
        // skips its seek.
        mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
        // -1 is MATCH_PARENT. Both modes fill the parent; only the visibility of the toolbar and
        // position rows changes.
        layoutParams.width = -1;
        layoutParams.height = -1;
        mVideoLayout.setLayoutParams(layoutParams);
        if (isFullscreen) {
            llToolbar.setVisibility(View.GONE);
            llPosition.setVisibility(View.GONE);
        } else {
            llToolbar.setVisibility(View.VISIBLE);
            llPosition.setVisibility(View.VISIBLE);
        }
    }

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

    public void deleteFile() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(R.string.tip).setMessage(R.string.tip_delete)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After deletion, the source returns to the remote URL without starting
                        // playback, and the icon goes back to download.
                        FileUtils.deleteDirectory(new File(report.getIlrRptvideoPath()));
                        ivDownload.setImageResource(R.mipmap.ic_download);
                        mVideoView.setVideoURI(Uri.parse(videoUrl));
                    }
                }).
                setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }).show();
    }

    public void downloadFile() {
        // The dialog is configured here but first shown by onProgress, so nothing appears until
        // the transfer reports progress.
        progressDialog = new ProgressDialog(mContext);
        // Shown values are in KB because onProgress divides both byte counts by 1024.
        progressDialog.setProgressNumberFormat("%1d KB/%2d KB");
        progressDialog.setTitle(R.string.download);
        progressDialog.setMessage(mContext.getString(R.string.tip_downloding));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling stops the transfer and removes the partial file, so the next click
                // downloads again rather than offering to delete.
                downLoadManager.stop();
                if (downloadFile.exists()) {
                    downloadFile.delete();
                }

                T.showShort(mContext, R.string.tip_downlod_cancle);
            }
        });

        String url = report.getIlrRptvideo();

        downloadFile = new File(report.getIlrRptvideoPath());
        // Any leftover file at the path is removed before the transfer writes to it.
        if (downloadFile.exists()) {
            downloadFile.delete();
        }

        downLoadManager = new DownLoadManager(downloadProgressHandler, url, downloadFile);
        downLoadManager.start();
    }

    /**
     * Receives DownLoadManager's progress and errors; passed to each new manager in downloadFile.
     */
    DownloadProgressHandler downloadProgressHandler = new DownloadProgressHandler() {
        @Override
        protected void onProgress(ProgressBean progressBean) {
            if (progressBean != null) {
                long progress = progressBean.getBytesRead();
                long total = progressBean.getContentLength();
                boolean done = progressBean.getIsDone();

                if (progressDialog != null) {
                    // Example: 5,242,880 of 10,485,760 bytes gives progress 5120 of a max of
                    // 10240.
                    progressDialog.setMax((int) (total / 1024));
                    progressDialog.setProgress((int) (progress / 1024));

                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }

                    // On completion, the icon turns to delete and playback switches to the saved
                    // file at videoPath.
                    if (done) {
                        T.showShort(mContext, R.string.tip_downlod_success);
                        progressDialog.dismiss();
                        ivDownload.setImageResource(R.mipmap.ic_video_delete);
                        mVideoView.setVideoPath(videoPath);
                        mVideoView.start();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e, String url) {
            T.showShort(mContext, R.string.tip_downlod_failed);

            // A failed transfer leaves a partial file, which is removed so it is not treated as
            // downloaded.
            if (downloadFile.exists()) {
                downloadFile.delete();
            }

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    };

}
