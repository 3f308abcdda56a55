/*
 * Fills a grid of at most three cells from a list of VideoBean entries, usually one date's videos
 * taken from a VideoDateBean. The first cells show either a folder panel or a single video or
 * picture panel with a type badge, a source icon and a thumbnail; the third may instead become a
 * "more" cell with a count. Downloaded entries take their thumbnail from the local file, and other
 * entries load it through a shared VideoRemoteListPresenter. Clicks act only in NOCHECK mode and
 * open a player, an image viewer or the remote list for the date.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.bean.VideoDateBean;
import com.dorderel.gaodeditu.data.enums.CheckStatus;
import com.dorderel.gaodeditu.data.enums.DownloadStatus;
import com.dorderel.gaodeditu.data.enums.FileType;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.mvp.presenter.VideoRemoteListPresenter;
import com.dorderel.gaodeditu.ui.activity.video.VideoImageActivity;
import com.dorderel.gaodeditu.ui.activity.video.VideoPlayActivity;
import com.dorderel.gaodeditu.ui.activity.video.VideoRemoteListActivity;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;
import com.dorderel.gaodeditu.utils.ThumbnailUtil;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.qiniu.android.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoDangerousGridAdapter extends CommonAdapter<VideoBean> {

    private List<VideoBean> videoList;
    private VideoDateBean videoDateBean;
    /**
     * Created on the first bind from the cell's context and then shared by all cells of this
     * adapter.
     */
    private VideoRemoteListPresenter videoRemoteListPresenter;
    /**
     * Stays null until setCheckStatus is called. onClick compares it with NOCHECK, so clicks are
     * ignored while no mode is set.
     */
    private CheckStatus checkStatus;

    /**
     * The grid shows the bean's own video list, and the bean is kept for the preview calls in
     * onClick.
     */
    public VideoDangerousGridAdapter(@NonNull VideoDateBean videoDateBean) {
        super(videoDateBean.getVideoBeanList());
        this.videoDateBean = videoDateBean;
        videoList = new ArrayList<>();
    }

    /**
     * Leaves videoDateBean null; setVideoDateBean supplies the bean that the preview calls in
     * onClick pass on.
     */
    public VideoDangerousGridAdapter(@NonNull List<VideoBean> videoList) {
        super(videoList);
        this.videoList = new ArrayList<>();
    }

    @Override
    @NonNull
    public RecyclerVuModel<VideoBean> getItemViewModel(Object itemType) {
        return new VideoLocalVuModel();
    }

    @Override
    public int getItemCount() {
        // Caps the cell count at three: five entries give three cells, two entries give two.
        return dataList.size() <= 3 ? dataList.size() : 3;
    }

    public void setCheckStatus(CheckStatus checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setVideoDateBean(VideoDateBean dateBean){
        videoDateBean = dateBean;
    }

    public List<VideoBean> getVideoBeanList(){
        return videoList;
    }

    /**
     * One grid cell. Its three panels are toggled so that exactly one of them is visible after
     * each bind.
     */
    protected class VideoLocalVuModel implements RecyclerVuModel<VideoBean> {
        @BindView(R.id.rl_video_grid_item)
        RelativeLayout rlVideoItem;
        @BindView(R.id.rl_video_grid_folder)
        RelativeLayout rlFolderItem;
        @BindView(R.id.rl_video_grid_more)
        RelativeLayout rlVideoMore;
        @BindView(R.id.iv_folder_from)
        ImageView ivFolderFrom;
        @BindView(R.id.iv_folder_type)
        ImageView ivFolderType;
        @BindView(R.id.iv_folder_thumb)
        ImageView ivFolderThumb;
        @BindView(R.id.tv_folder_time)
        TextView tvFolderTime;
        @BindView(R.id.iv_video_from)
        ImageView ivVideoFrom;
        @BindView(R.id.iv_video_type)
        ImageView ivVideoType;
        @BindView(R.id.iv_video_thumb)
        ImageView ivVideoThumb;
        @BindView(R.id.tv_video_time)
        TextView tvVideoTime;
        @BindView(R.id.tv_video_count)
        TextView tvVideoCount;

        Context context;
        /**
         * The bean of the latest bind; onClick reads it, so a click refers to the entry the cell
         * shows now.
         */
        VideoBean data;

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_video_dangerous_grid_item;
        }

        @Override
        public void bindViews(View rootView) {
            ButterKnife.bind(this, rootView);
            context = rootView.getContext();
            // Also stored in the adapter's mContext, which the Picasso load and every activity
            // start in onClick use; the last cell bound sets it.
            mContext = context;
        }

        @Override
        public void updateViews(VideoBean videoBean, int adapterPosition) {
            data = videoBean;
            // Read before this bind changes it, so it holds the name from this cell's previous
            // bind and decides below whether the thumbnail must be loaded again.
            Object tag = rlVideoItem.getTag();
            if (videoRemoteListPresenter == null) {
                videoRemoteListPresenter = new VideoRemoteListPresenter(context);
            }
            // The third cell turns into a "more" counter when there are more than three items
            if (adapterPosition == 0 || adapterPosition == 1 || (adapterPosition == 2 && dataList.size() < 4)) {
                if (data.getFileType() == FileType.FOLDER.getType()) {
                    rlVideoItem.setVisibility(View.GONE);
                    rlFolderItem.setVisibility(View.VISIBLE);
                    rlVideoMore.setVisibility(View.GONE);
                    // The folder's source icon starts as ic_video_nicigo. It switches to
                    // ic_video_phone as soon as one non-null picture inside is marked DOWNLOADED,
                    // and the loop stops at that first match.
                    ivFolderFrom.setImageResource(R.mipmap.ic_video_nicigo);
                    tvFolderTime.setText(TimeUtils.timeFormatTime(data.getDateTime()));
                    if (data.getPictureList() != null && data.getPictureList().size() > 0) {
                        List<VideoBean> pictureList = data.getPictureList();
                        for (VideoBean videoBean1 : pictureList) {
                            if (videoBean1 != null && videoBean1.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
                                ivFolderFrom.setImageResource(R.mipmap.ic_video_phone);
                                break;
                            }
                        }
                    }
                    rlVideoItem.setTag(data.getVideoName());
                } else {
                    rlVideoItem.setVisibility(View.VISIBLE);
                    rlFolderItem.setVisibility(View.GONE);
                    rlVideoMore.setVisibility(View.GONE);
                    tvVideoTime.setText(TimeUtils.timeFormatTime(data.getDateTime()));
                    // Only the four one-key and dangerous types get a badge; any other type hides
                    // it.
                    if (data.getVideoType() == VideoType.ONEKEY_VIDEO) {
                        ivVideoType.setVisibility(View.VISIBLE);
                        ivVideoType.setImageResource(R.mipmap.ic_record_onekey_video);
                    } else if (data.getVideoType() == VideoType.ONEKEY_PICTURE) {
                        ivVideoType.setVisibility(View.VISIBLE);
                        ivVideoType.setImageResource(R.mipmap.ic_record_onekey_img);
                    } else if (data.getVideoType() == VideoType.DANGEROUS_VIDEO) {
                        ivVideoType.setVisibility(View.VISIBLE);
                        ivVideoType.setImageResource(R.mipmap.ic_record_dangerous_video);
                    } else if (data.getVideoType() == VideoType.DANGEROUS_PICTURE) {
                        ivVideoType.setVisibility(View.VISIBLE);
                        ivVideoType.setImageResource(R.mipmap.ic_record_dangerous_img);
                    } else {
                        ivVideoType.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isNullOrEmpty(data.getVideoPath())) {
                        if (data.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
                            ivVideoFrom.setImageResource(R.mipmap.ic_video_phone);
                            // The thumbnail is loaded only when the tag differs from this entry's
                            // name, so rebinding a cell to the same entry does not load it again.
                            if (tag == null || (tag != null && !tag.toString().equals(data.getVideoName()))) {
                                // Picasso decodes downloaded images straight from the file;
                                // downloaded videos get a frame through ThumbnailUtil instead.
                                if (data.getFileType() == FileType.IMAGE.getType()) {
                                    Picasso.with(mContext).load(new File(data.getVideoPath())).into(ivVideoThumb);
                                } else {
                                    ThumbnailUtil.setLocationVideoFrame(ivVideoThumb, data.getVideoPath());
                                }
                            }
                        } else {
                            ivVideoFrom.setImageResource(R.mipmap.ic_video_nicigo);
                            if (tag == null || (tag != null && !tag.toString().equals(data.getVideoName()))) {
                                // The remote path removes every "-" from the date and every ":"
                                // from the name, then joins them with a slash: date "x-y" and name
                                // "a:b" give "xy/ab".
                                String videoPath = data.getVideoDate().replace("-", "") + "/"
                                        + data.getVideoName().replace(":", "");
                                videoRemoteListPresenter.getVideoThumbnails(videoPath, data.getVideoType(), ivVideoThumb);
                            }
                        }
                    }
                }

            } else {
                rlVideoItem.setVisibility(View.GONE);
                rlFolderItem.setVisibility(View.GONE);
                rlVideoMore.setVisibility(View.VISIBLE);
                // Counts the entries that have no cell of their own, including this slot: with
                // five entries this cell reads 3.
                tvVideoCount.setText(String.valueOf(dataList.size() - 2));
            }
            // Records the name for the tag check on the next bind. The "more" cell loads no
            // thumbnail, so it clears the tag instead.
            rlVideoItem.setTag(rlVideoMore.getVisibility() == View.VISIBLE ? null : data.getVideoName());
        }

        @OnClick({R.id.rl_video_grid_item, R.id.rl_video_grid_more, R.id.rl_video_grid_folder})
        void onClick(View view) {
            // Outside NOCHECK, clicks do nothing, so a tap in selection mode never opens a viewer.
            if (checkStatus == CheckStatus.NOCHECK) {
                switch (view.getId()) {
                    case R.id.rl_video_grid_item:
                        // Only downloaded entries open locally; the others go to the remote list
                        // for the date.
                        if (data.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
                            try {
                                if (data.getFileType() == FileType.VIDEO.getType()) {
                                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                                    intent.putExtra("intent_video_data", data);
                                    mContext.startActivity(intent);
                                } else {
                                    // Downloaded non-video entries need an id to open in the image
                                    // viewer; without one the click does nothing.
                                    if (data.getId() != null) {
                                        List<VideoBean> videoBeanList = new ArrayList<>();
                                        int positon = 0;
                                        // Scans the whole dataList, not only the three visible
                                        // cells, so the viewer can page through every downloaded
                                        // image that has an id. Example: entries [video, image A,
                                        // undownloaded image B, image C] and a click on C give the
                                        // list [A, C] with index 1.
                                        for (int i = 0; i < dataList.size(); i++) {
                                            VideoBean bean = dataList.get(i);
                                            if (bean.getFileType() == FileType.IMAGE.getType() && bean
                                                    .getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus
                                                            () && bean.getId() != null) {
                                                videoBeanList.add(bean);
                                                // Compared by reference, so the index points to the
                                                // clicked bean itself even if another entry equals
                                                // it.
                                                if (data == bean) {
                                                    positon = videoBeanList.size() - 1;
                                                }
                                            }
                                        }
                                        Intent intent = new Intent(mContext, VideoImageActivity.class);
                                        intent.putExtra("intent_index", positon);
                                        // Passed as Serializable; ArrayList implements that
                                        // interface.
                                        intent.putExtra("intent_video_list", (Serializable) videoBeanList);
                                        mContext.startActivity(intent);
                                    }
                                }
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            }
                        } else {
                            VideoRemoteListActivity.preview(mContext, videoDateBean);
                        }
                        break;
                    // The "more" and folder cells always open the remote list for the whole date,
                    // whatever the download state is.
                    case R.id.rl_video_grid_more:
                        VideoRemoteListActivity.preview(mContext, videoDateBean);
                        break;
                    case R.id.rl_video_grid_folder:
                        VideoRemoteListActivity.preview(mContext, videoDateBean);
                        break;
                }
            }
        }
    }
}
