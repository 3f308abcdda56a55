/*
 * RecyclerView adapter for one day's recordings on the device, grouped under sticky hour headers
 * taken from each file name. Depending on the item's DownloadStatus, a row shows a download
 * button, a waiting mark or a progress ring. Tapping a row plays a downloaded file, or starts a
 * download through VideoListPresenter when the phone is on the device's Wi-Fi, or says a download
 * is already running. The presenter's results come back through showDownloadInfo,
 * showDownloadProgress and showDownloadError, which update or redraw rows by looking the item up
 * in dataList.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.enums.DownloadStatus;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.mvp.presenter.VideoListPresenter;
import com.dorderel.gaodeditu.ui.activity.video.VideoPlayActivity;
import com.dorderel.gaodeditu.ui.view.RingProgressBar;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.ThumbnailUtil;
import com.dorderel.mvpframe.utils.T;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.io.File;
import java.util.List;

/**
 * 某一天的设备录像列表：按小时吸顶分组，点击下载或播放
 */
public class VideoListAdapter extends CommonAdapter<VideoBean> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * This presenter runs the downloads. The adapter asks it whether one is running and hands it
     * each requested item.
     */
    private VideoListPresenter videoListPresenter;

    public VideoListAdapter(VideoType videoType, List<VideoBean> videoBeanList, VideoListPresenter videoListPresenter) {
        super(videoBeanList);
        this.videoListPresenter = videoListPresenter;
    }

    @Override
    @NonNull
    public RecyclerVuModel<VideoBean> getItemViewModel(Object itemType) {
        return new VideoVuModel();
    }

    /**
     * The header key is the name's first two characters (the hour), the same key the activity's
     * side bar scrolls by.
     */
    @Override
    public long getHeaderId(int position) {
        // Rows whose names share their first two characters share a header, e.g. every name
        // starting with 08. A name must be at least two characters long, or substring throws.
        return getItem(position).getVideoName().substring(0, 2).hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_list_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView tvHeader = (TextView) holder.itemView.findViewById(R.id.tv_video_header);
        // The header text puts the same two-character hour into the video_record_hour format
        // string.
        tvHeader.setText(holder.itemView.getContext().getString(R.string.video_record_hour,
                getItem(position).getVideoName().substring(0, 2)));
    }

    /**
     * 下载开始，设备已告知文件大小
     */
    public void showDownloadInfo(VideoBean videoBean) {
        // Switching the status to DOWNLOADING is what makes the row show the progress ring instead
        // of the waiting mark.
        videoBean.setDownloadStatus(DownloadStatus.DOWNLOADING.getStatus());
        // The row's position is looked up in dataList on each call rather than stored, so it
        // follows the item wherever it sits in the list.
        notifyItemChanged(dataList.indexOf(videoBean));
    }

    /**
     * 下载进度或下载完成
     */
    public void showDownloadProgress(VideoBean videoBean) {
        // The item's progress fields are already updated by this point; redrawing the row
        // recomputes the ring's percentage in updateViews.
        notifyItemChanged(dataList.indexOf(videoBean));
    }

    /**
     * 下载失败：presenter已将该视频置回未下载
     */
    public void showDownloadError(String errorMsg) {
        // mContext is filled in when a row is bound; this check skips the toast if that has not
        // happened.
        if (mContext != null) {
            T.showShort(mContext, R.string.tip_downlod_failed);
        }
        // The whole list is redrawn because no item is passed in to locate.
        notifyDataSetChanged();
    }

    class VideoVuModel implements RecyclerVuModel<VideoBean> {
        @BindView(R.id.iv_video_thumb)
        ImageView ivVideoThumb;
        @BindView(R.id.iv_video_from)
        ImageView ivVideoFrom;
        @BindView(R.id.tv_video_time)
        TextView tvVideoTime;
        @BindView(R.id.ll_video_download)
        LinearLayout llVideoDownload;
        @BindView(R.id.ll_video_watting)
        LinearLayout llVideoWaiting;
        @BindView(R.id.ll_video_downloading)
        LinearLayout llVideoDownloading;
        @BindView(R.id.pb_video_download)
        RingProgressBar pbVideoDownload;

        Context context;
        VideoBean data;

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_video_list_item;
        }

        @Override
        public void bindViews(View root) {
            ButterKnife.bind(this, root);
            context = root.getContext();
            mContext = context;
        }

        @Override
        public void updateViews(VideoBean data, int position) {
            this.data = data;
            // The time label is the file name without its .mp4 extension.
            tvVideoTime.setText(data.getVideoName().replace(".mp4", ""));
            // All three status panels are hidden first, so a recycled row never keeps one from its
            // previous item.
            llVideoDownload.setVisibility(View.GONE);
            llVideoWaiting.setVisibility(View.GONE);
            llVideoDownloading.setVisibility(View.GONE);
            // A downloaded file shows the phone icon and a frame from the local copy. Every other
            // status shows the device icon and a placeholder.
            if (data.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
                ivVideoFrom.setImageResource(R.mipmap.ic_video_phone);
                ThumbnailUtil.setLocationVideoFrame(ivVideoThumb, data.getVideoPath());
            } else {
                ivVideoFrom.setImageResource(R.mipmap.ic_video_nicigo);
                ivVideoThumb.setImageResource(R.mipmap.img_placeholder_video);
                if (data.getDownloadStatus() == DownloadStatus.DOWNLOADPRE.getStatus()) {
                    llVideoWaiting.setVisibility(View.VISIBLE);
                } else if (data.getDownloadStatus() == DownloadStatus.DOWNLOADING.getStatus()) {
                    llVideoDownloading.setVisibility(View.VISIBLE);
                    // Percent is bytes downloaded times 100 over file size; e.g. 3,000,000 of
                    // 12,000,000 gives 25. Using 100L keeps the product in long arithmetic. Until
                    // both values are positive the ring stays at 0, which also avoids dividing by
                    // zero.
                    if (data.getDownloadProgress() > 0 && data.getDownloadFileSize() > 0) {
                        pbVideoDownload.setProgress((int) (data.getDownloadProgress() * 100L / data.getDownloadFileSize()));
                    } else {
                        pbVideoDownload.setProgress(0);
                    }
                } else {
                    // Any status other than waiting or downloading, including UNDOWNLOAD, shows
                    // the download button.
                    llVideoDownload.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 未下载：下载（一次一个）；下载中：提示；已下载：播放
         */
        @OnClick(R.id.rl_video_item)
        void onClick(View view) {
            int downloadStatus = data.getDownloadStatus();
            if (downloadStatus == DownloadStatus.DOWNLOADED.getStatus()) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("intent_video_data", data);
                context.startActivity(intent);
            } else if (downloadStatus == DownloadStatus.UNDOWNLOAD.getStatus()) {
                // Off the device's Wi-Fi, a tap on a not-downloaded row does nothing.
                if (NetUtil.isConnectWifiNicigo(context)) {
                    // The presenter takes one download at a time and tells the user when busy.
                    if (!videoListPresenter.getIsDownloading()) {
                        //删除已下载不完整的文件
                        File file = new File(data.getVideoPath());
                        if (file.exists()) {
                            // Any partial file at the target path is removed before the new
                            // download starts.
                            file.delete();
                        }
                        // The item is marked as waiting and this row is redrawn at once. The
                        // position argument is not used by updateViews.
                        data.setDownloadStatus(DownloadStatus.DOWNLOADPRE.getStatus());
                        updateViews(data, 0);
                    }
                    videoListPresenter.downloadVideo(data);
                }
            } else {
                // Reached for every status other than downloaded or not downloaded, such as
                // waiting or downloading.
                T.showShort(context, R.string.tip_video_downloading);
            }
        }
    }
}
