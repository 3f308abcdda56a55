/*
 * Shows at most five grid cells of videos or images. Every position before the list's last index
 * renders a media item, and the position equal to the last index becomes a "more" cell. Each cell
 * is a VideoLocalVuModel: bindViews attaches its views and context, and updateViews fills them for
 * one VideoBean and remembers it. onClick then acts on that remembered bean: it opens the player
 * or image viewer for downloaded files, asks the shared VideoDownloadPresenter to download
 * otherwise, or posts a tab change. Thumbnails come from the local file through Picasso or from
 * the lazily created VideoRemoteListPresenter.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.enums.CheckStatus;
import com.dorderel.gaodeditu.data.enums.DownloadStatus;
import com.dorderel.gaodeditu.data.enums.FileType;
import com.dorderel.gaodeditu.event.MainTabChangeEvent;
import com.dorderel.gaodeditu.mvp.presenter.VideoDownloadPresenter;
import com.dorderel.gaodeditu.mvp.presenter.VideoRemoteListPresenter;
import com.dorderel.gaodeditu.ui.activity.video.VideoImageActivity;
import com.dorderel.gaodeditu.ui.activity.video.VideoPlayActivity;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;
import com.qiniu.android.utils.StringUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnekeyGridAdapter extends CommonAdapter<VideoBean> {

    /**
     * Created on the first updateViews and then shared by every cell of this adapter.
     */
    private VideoRemoteListPresenter videoRemoteListPresenter;
    private List<VideoBean> videoList = new ArrayList<VideoBean>();
    /**
     * Supplied by the caller; onClick asks it whether a download is running, so only one download
     * is started at a time.
     */
    private VideoDownloadPresenter videoDownloadPresenter;
    private CheckStatus checkStatus;

    public OnekeyGridAdapter(@NonNull List<VideoBean> dataList, VideoDownloadPresenter videoDownloadPresenter) {
        super(dataList);
        this.videoDownloadPresenter = videoDownloadPresenter;
    }

    @NonNull
    @Override
    public RecyclerVuModel<VideoBean> getItemViewModel(Object o) {
        return new VideoLocalVuModel();
    }

    @Override
    public int getItemCount() {
        // Caps the count at five: a list of 8 shows positions 0 to 4, and a list of 3 shows
        // positions 0 to 2.
        return dataList.size() < 5 ? dataList.size() : 5;
    }

    public void setCheckStatus(CheckStatus checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * Holder for one cell; getItemViewModel creates a new one on each call, whatever item is
     * passed to it.
     */
    protected class VideoLocalVuModel implements RecyclerVuModel<VideoBean> {

        Context context;
        /**
         * The bean from the latest updateViews; onClick reads it, so a tap acts on whatever the
         * cell currently shows.
         */
        VideoBean data;

        @BindView(R.id.rl_video_grid_item)
        RelativeLayout rlVideoItem;
        @BindView(R.id.rl_video_grid_more)
        RelativeLayout rlVideoMore;

        @BindView(R.id.iv_video_thumb)
        ImageView ivVideoThumb;
        @BindView(R.id.iv_video_type)
        ImageView ivVideoType;

        @BindView(R.id.ll_video_info)
        LinearLayout llVideoInfo;
        @BindView(R.id.iv_video_from)
        ImageView ivVideoFrom;
        @BindView(R.id.tv_video_time)
        TextView tvVideoTime;

        @OnClick({R.id.rl_video_grid_item, R.id.rl_video_grid_more})
        void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_video_grid_item:
                    // Downloaded files open in a viewer; any other download status starts a
                    // download instead.
                    if (data.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
                        /**
                         * 播放视频或查看图片
                         */
                        try {
                            if (data.getFileType() == FileType.VIDEO.getType()) {
                                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                                intent.putExtra("intent_video_data", data);
                                mContext.startActivity(intent);
                            } else {
                                // A bean without an id is not opened; otherwise the image viewer
                                // receives a one-element list holding this bean.
                                if (data.getId() != null) {
                                    List<VideoBean> videoBeanList = new ArrayList<>();
                                    videoBeanList.add(data);
                                    Intent intent = new Intent(mContext, VideoImageActivity.class);
                                    intent.putExtra("intent_video_list", (Serializable) videoBeanList);
                                    mContext.startActivity(intent);
                                }
                            }
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    } else {
                        /**
                         * 下载视频
                         */
                        if (!videoDownloadPresenter.isDownLoading()) {
                            videoDownloadPresenter.downloadVideo(data);
                        }
                    }
                    break;
                case R.id.rl_video_grid_more:
                    // The tab index is set before the post, so subscribers of MainTabChangeEvent
                    // read the new value.
                    MainApplication.currentTab = 2;
                    EventBus.getDefault().post(new MainTabChangeEvent());
                    break;
            }
        }

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_onekey_grid_item;
        }

        @Override
        public void bindViews(final View root) {
            ButterKnife.bind(this, root);
            // mContext is set here because onClick and the Picasso call read it, so bindViews must
            // run before either of them.
            context = root.getContext();
            mContext = context;
        }

        @Override
        public void updateViews(VideoBean data, final int pos) {
            this.data = data;
            Object tag = rlVideoItem.getTag();
            if (videoRemoteListPresenter == null) {
                videoRemoteListPresenter = new VideoRemoteListPresenter(context);
            }
            // The info row is hidden on every bind, and nothing in this class shows it again.
            llVideoInfo.setVisibility(View.GONE);
            // Worked example: with 3 beans the count is 3, so positions 0 and 1 show media and
            // position 2 shows the "more" cell. With 8 beans, positions 0 to 4 are all below 7, so
            // every cell shows media.
            if (pos < dataList.size() - 1) {
                rlVideoItem.setVisibility(View.VISIBLE);
                rlVideoMore.setVisibility(View.GONE);
                // A bean with a null or empty video path leaves the thumbnail and source icon as
                // the cell's previous bind set them.
                if (!StringUtils.isNullOrEmpty(data.getVideoPath())) {
                    if (data.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
                        ivVideoFrom.setImageResource(R.mipmap.ic_video_phone);
                        // The thumbnail is reloaded only when the cell's tag differs from this
                        // bean's name, which skips the reload when the same bean is bound again.
                        if (tag == null || tag != null && !tag.toString().equals(data.getVideoName())) {
                            Picasso.with(mContext)
                                    .load(new File(data.getVideoPath()))
                                    .into(ivVideoThumb);
                        }
                    } else {
                        ivVideoFrom.setImageResource(R.mipmap.ic_video_nicigo);
                        if (tag == null || tag != null && !tag.toString().equals(data.getVideoName())) {
                            // Builds the remote thumbnail key from the bean's date with dashes
                            // removed and its name with colons removed: date "x-y-z" and name
                            // "a:b" give "xyz/ab".
                            String videoPath = data.getVideoDate().replace("-", "")
                                    + "/" + data.getVideoName().replace(":", "");
                            videoRemoteListPresenter.getVideoThumbnails(videoPath, data.getVideoType(), ivVideoThumb);
                        }
                    }
                }
            } else {
                rlVideoItem.setVisibility(View.GONE);
                rlVideoMore.setVisibility(View.VISIBLE);
            }
            // Tagged after loading, so the next bind of this row compares against this name. The
            // "more" cell loads no thumbnail, so it clears the tag instead.
            rlVideoItem.setTag(rlVideoMore.getVisibility() == View.VISIBLE ? null : data.getVideoName());
        }
    }

    /**
     * Returns the adapter's own videoList field, which is a separate list from the dataList passed
     * to the constructor.
     */
    public List<VideoBean> getVideoBeanList() {
        return videoList;
    }
}
