/*
 * Lists reports as rows. Each ReportVuModel shows a report's time, weekday, location and a colored
 * status label. It also shows an icon telling whether the report's video is on disk, and a video
 * thumbnail loaded off the main thread. The thumbnail load checks a memory cache keyed by the
 * video URL, then builds a 200×200 frame from the local file or from the network, caches it and
 * delivers it on the main thread; each rebind cancels the row's previous load. Tapping the row
 * opens the report screen with the bean, and downloadFile saves the video while a dialog shows
 * progress from the DownLoadManager's callbacks.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.entity.ReportInfo;
import com.dorderel.gaodeditu.event.EventFileChangeEvent;
import com.dorderel.gaodeditu.ui.activity.report.ReportVideoActivity;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.dorderel.gaodeditu.utils.ImageLoaderUtils;
import com.dorderel.gaodeditu.utils.ThumbnailUtil;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.http.DownLoadManager;
import com.dorderel.mvpframe.http.download.DownloadProgressHandler;
import com.dorderel.mvpframe.http.download.ProgressBean;
import com.dorderel.mvpframe.utils.T;
import com.qiniu.android.utils.StringUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * 上报列表
 */
public class ReportAdapter extends CommonAdapter<ReportInfo> {

    public ReportAdapter(@NonNull List<ReportInfo> dataList) {
        super(dataList);
    }

    @NonNull
    @Override
    public RecyclerVuModel<ReportInfo> getItemViewModel(Object o) {
        return new ReportVuModel();
    }

    /**
     * Holder for one row; its data and download fields belong to this holder and are replaced when
     * the row is rebound or a new download starts.
     */
    protected class ReportVuModel implements RecyclerVuModel<ReportInfo> {
        Context context;
        ReportInfo data;
        /**
         * Subscription of the latest thumbnail load, kept so the next updateViews can cancel it.
         */
        Disposable thumbDisposable;

        @BindView(R.id.ll_report_item)
        LinearLayout llReportItem;
        @BindView(R.id.iv_report_image)
        ImageView ivReportImg;
        @BindView(R.id.iv_report_download)
        ImageView ivReportDown;

        @BindView(R.id.tv_report_time)
        TextView tvReportTime;
        @BindView(R.id.tv_report_status)
        TextView tvReportStatus;
        @BindView(R.id.tv_report_datetime)
        TextView tvReportDateTime;
        @BindView(R.id.tv_report_address)
        TextView tvReportAddress;

        @OnClick({R.id.ll_report_item, R.id.iv_report_image})
        void onClick(View view) {
            switch (view.getId()) {
                // Only a tap on the row layout opens the report screen, and the intent carries the
                // bean from the latest bind.
                case R.id.ll_report_item:
                    Intent intent = new Intent(mContext, ReportVideoActivity.class);
                    intent.putExtra("intent_report_data", data);
                    mContext.startActivity(intent);
                    break;
            }
        }

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_report_item;
        }

        @Override
        public void bindViews(View root) {
            ButterKnife.bind(this, root);
            context = root.getContext();
            // Sets the adapter's mContext, which onClick, the status colors and the download
            // callbacks all read, so bindViews must run first.
            mContext = context;
        }

        @Override
        public void updateViews(ReportInfo model, int pos) {
            this.data = model;
            tvReportTime.setText(TimeUtils.timeFormatTime(data.getIlrRptdate()));
            tvReportDateTime.setText(TimeUtils.dateWeek(data.getIlrRptdate()));
            tvReportAddress.setText(data.getIlrRptlocation());
            // Status 0 shows "in progress" in orange, status 1 shows success in blue, and any
            // other value shows failed in gray.
            if (data.getIlrStatus() == 0) {
                tvReportStatus.setText(R.string.report_status_ing);
                tvReportStatus.setTextColor(mContext.getResources().getColor(R.color.orange));
            } else if (data.getIlrStatus() == 1) {
                tvReportStatus.setText(R.string.report_status_success);
                tvReportStatus.setTextColor(mContext.getResources().getColor(R.color.blue));
            } else {
                tvReportStatus.setText(R.string.report_status_failed);
                tvReportStatus.setTextColor(mContext.getResources().getColor(R.color.gray));
            }

            // The icon shows the camera when a file exists at the report's video path, and the
            // download icon otherwise.
            if (FileUtils.isFileExists(data.getIlrRptvideoPath())) {
                ivReportDown.setImageResource(R.mipmap.ic_camera_small);
            } else {
                ivReportDown.setImageResource(R.mipmap.ic_video_download);
            }

            // Cancels the previous bind's load so a recycled row does not receive the bitmap of
            // the report it showed before; the placeholder then covers the wait.
            if (thumbDisposable != null)
                thumbDisposable.dispose();
            ivReportImg.setImageResource(R.mipmap.img_placeholder_video);
            // The background work captures this final reference rather than the field, which a
            // later bind replaces.
            final ReportInfo report = data;
            // A report without a video URL keeps the placeholder.
            if (!StringUtils.isNullOrEmpty(report.getIlrRptvideo())) {
                Observable
                        .create(new ObservableOnSubscribe<Bitmap>() {
                            @Override
                            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Bitmap> e) throws Exception {
                                // The memory cache is keyed by the remote URL, so the frame for a
                                // report is built once and then reused across binds.
                                Bitmap videoImg = ImageLoaderUtils.build(context).loadBitmapFromMemCache(report.getIlrRptvideo());
                                if (videoImg == null) {
                                    // A local copy is preferred when its file exists, and the
                                    // network frame is built only otherwise.
                                    if (FileUtils.isFileExists(report.getIlrRptvideoPath())) {
                                        videoImg = ThumbnailUtil.getLocationVideoBitmap(report.getIlrRptvideoPath(), 200, 200);
                                    } else {
                                        videoImg = ThumbnailUtil.getNetWorkVideoBitmap(report.getIlrRptvideo(), 200, 200);
                                    }
                                    ImageLoaderUtils.build(context).addBitmapToMemCache(report.getIlrRptvideo(), videoImg);
                                }
                                // This runs on an io thread; observeOn moves delivery to the main
                                // thread before onNext touches the image view.
                                e.onNext(videoImg);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Bitmap>() {
                            Disposable disposable;

                            @Override
                            public void onComplete() {
                                disposable.dispose();
                            }

                            @Override
                            public void onError(Throwable e) {
                                disposable.dispose();
                            }

                            @Override
                            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                                disposable = d;
                                // Also stored on the row so the next updateViews can dispose this
                                // load.
                                thumbDisposable = d;
                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                // A null frame leaves the placeholder in place.
                                if (bitmap != null)
                                    ivReportImg.setImageBitmap(bitmap);
                            }
                        });
            }
        }

        private DownLoadManager downLoadManager;
        private File downloadFile;
        /**
         * Callbacks of the download started by downloadFile; they read downloadFile and
         * progressDialog, so they rely on downloadFile having run first.
         */
        DownloadProgressHandler downloadProgressHandler = new DownloadProgressHandler() {
            @Override
            public void onError(Throwable e, String url) {
                T.showShort(mContext, R.string.tip_downlod_failed);
                // A failed download deletes the partial file and closes the progress dialog if it
                // is showing.
                if (downloadFile.exists())
                    downloadFile.delete();
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            protected void onProgress(ProgressBean progressBean) {
                if (progressBean != null) {
                    long progress = progressBean.getBytesRead();
                    long total = progressBean.getContentLength();
                    boolean done = progressBean.getIsDone();
                    if (progressDialog != null) {
                        // Sizes are shown in kilobytes: 3,145,728 bytes read of 10,485,760 gives
                        // progress 3072 of a maximum of 10240.
                        progressDialog.setMax((int) (total / 1024));
                        progressDialog.setProgress((int) (progress / 1024));
                        // The dialog first appears on the first progress callback, not when
                        // downloadFile starts.
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        // On completion the icon switches to the camera, and EventFileChangeEvent
                        // tells subscribers that the stored files changed.
                        if (done) {
                            T.showShort(mContext, R.string.tip_downlod_success);
                            progressDialog.dismiss();
                            ivReportDown.setImageResource(R.mipmap.ic_camera_small);
                            EventBus.getDefault().post(new EventFileChangeEvent());
                        }
                    }
                }
            }
        };
        private ProgressDialog progressDialog;

        /**
         * Needs bindViews and updateViews to have run first, because it reads context and data. It
         * creates a cancellable dialog, names the target file after the report date, removes any
         * existing file of that name and starts the download. Progress and failure arrive through
         * downloadProgressHandler.
         */
        public void downloadFile() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressNumberFormat("%1d KB/%2d KB");
            progressDialog.setTitle(R.string.download);
            progressDialog.setMessage(context.getString(R.string.tip_downloding));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Cancelling stops the transfer and deletes the partial file.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    downLoadManager.stop();
                    if (downloadFile.exists())
                        downloadFile.delete();
                    T.showShort(mContext, R.string.tip_downlod_cancle);
                }
            });
            String url = data.getIlrRptvideo();
            // The file name is the report's timestamp in yyyy-MM-dd-HH-mm-ss form, so a given
            // report maps to one file name and a repeat download reuses it.
            downloadFile = new File(MainApplication.DIR_VIDEO_REPORT,
                    TimeUtils.timeFormat(data.getIlrRptdate(), "yyyy-MM-dd-HH-mm-ss") + ".mp4");
            // Deleting first means the download starts without a leftover file of the same name.
            if (downloadFile.exists())
                downloadFile.delete();
            downLoadManager = new DownLoadManager(downloadProgressHandler, url, downloadFile);
            downLoadManager.start();
        }
    }
}
