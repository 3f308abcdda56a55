/*
 * RecyclerView adapter for media already downloaded to the phone, where videos and images may be
 * mixed. Each row shows the file name and a thumbnail: a frame taken from a video, or the image
 * itself. Tapping a video opens VideoPlayActivity with that item. Tapping an image opens
 * VideoImageActivity over only the images in the list, starting at the tapped one.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.enums.FileType;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.ui.activity.video.VideoImageActivity;
import com.dorderel.gaodeditu.ui.activity.video.VideoPlayActivity;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;
import com.dorderel.gaodeditu.utils.ThumbnailUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 已下载到手机的视频列表，点击播放（图片则查看）
 */
public class VideoDownloadedAdapter extends CommonAdapter<VideoBean> {

    public VideoDownloadedAdapter(VideoType videoType, @NonNull List<VideoBean> videoBeanList) {
        super(videoBeanList);
    }

    @Override
    @NonNull
    public RecyclerVuModel<VideoBean> getItemViewModel(Object itemType) {
        return new VideoVuModel();
    }

    class VideoVuModel implements RecyclerVuModel<VideoBean> {
        @BindView(R.id.iv_video_thumb)
        ImageView ivVideoThumb;
        @BindView(R.id.tv_video_name)
        TextView tvVideoName;

        Context context;
        VideoBean data;

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_video_downloaded_item;
        }

        @Override
        public void bindViews(View root) {
            ButterKnife.bind(this, root);
            context = root.getContext();
            // Also fills the adapter's mContext from the row's context.
            mContext = context;
        }

        @Override
        public void updateViews(VideoBean data, int position) {
            this.data = data;
            tvVideoName.setText(data.getVideoName());
            // Any file type other than VIDEO is treated as an image and loaded by Picasso from its
            // local path.
            if (data.getFileType() == FileType.VIDEO.getType()) {
                ThumbnailUtil.setLocationVideoFrame(ivVideoThumb, data.getVideoPath());
            } else {
                Picasso.with(context).load(new File(data.getVideoPath())).into(ivVideoThumb);
            }
        }

        /**
         * 视频播放，图片在图片浏览器中查看
         */
        @OnClick(R.id.rl_video_item)
        void onClick(View view) {
            // The check uses the item this row last bound, held in data.
            if (data.getFileType() == FileType.VIDEO.getType()) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("intent_video_data", data);
                context.startActivity(intent);
            } else {
                // The viewer gets a list filtered to images, so the tapped item's index in the
                // full list can't be reused and is recomputed here.
                List<VideoBean> videoBeanList = new ArrayList<>();
                int positon = 0;
                for (VideoBean videoBean : dataList) {
                    if (videoBean.getFileType() == FileType.IMAGE.getType()) {
                        videoBeanList.add(videoBean);
                        // Items are matched by reference, so the index is the tapped item's place
                        // among the images only. For a list of video, A, video, B, tapping B gives
                        // index 1.
                        if (data == videoBean) {
                            positon = videoBeanList.size() - 1;
                        }
                    }
                }
                Intent intent = new Intent(context, VideoImageActivity.class);
                intent.putExtra("intent_index", positon);
                // The cast picks the Serializable overload of putExtra for the ArrayList.
                intent.putExtra("intent_video_list", (Serializable) videoBeanList);
                context.startActivity(intent);
            }
        }
    }
}
