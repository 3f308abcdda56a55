/*
 * Shows the videos and pictures of one date group as grid cells and handles taps on them. Each
 * cell draws a time, a thumbnail (a video frame or the image file), a badge for dangerous or
 * one-key records, and a selection overlay that mirrors the item's check flag. In NOCHECK mode a
 * tap opens the video player or an image viewer. In any other mode a tap toggles the item, and the
 * checkbox listener keeps the owning VideoDateBean's selected count in step. When that count
 * reaches zero or the full size, a CheckChangeEvent is posted on the default EventBus.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.bean.VideoDateBean;
import com.dorderel.gaodeditu.data.enums.CheckStatus;
import com.dorderel.gaodeditu.data.enums.FileType;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.event.CheckChangeEvent;
import com.dorderel.gaodeditu.ui.activity.video.VideoImageActivity;
import com.dorderel.gaodeditu.ui.activity.video.VideoPlayActivity;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;
import com.dorderel.gaodeditu.utils.ThumbnailUtil;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.qiniu.android.utils.StringUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表适配器
 */

public class VideoLocalGridAdapter extends CommonAdapter<VideoBean> {
    /**
     * Null when the adapter is built from a plain list; then selected counts are not tracked and
     * no CheckChangeEvent is posted.
     */
    private VideoDateBean videoDateBean;
    /**
     * Starts empty for each adapter and is the list that getVideoBeanList returns.
     */
    private List<VideoBean> videoList;
    /**
     * Stays null until setCheckStatus is called; onClick treats any value other than NOCHECK, null
     * included, as selection mode.
     */
    private CheckStatus checkStatus;

    /**
     * 构造方法
     *
     * @param videoDateBean 视频与图片列表
     */
    public VideoLocalGridAdapter(@NonNull VideoDateBean videoDateBean) {
        // The grid's rows are the bean's own list, so check flags set here are seen by the date
        // adapter that holds the same bean.
        super(videoDateBean.getVideoBeanList());
        this.videoDateBean = videoDateBean;
        videoList = new ArrayList<>();
    }

    /**
     * 构造方法
     *
     * @param mData 视频或图片数据列表
     */
    public VideoLocalGridAdapter(@NonNull List<VideoBean> mData) {
        super(mData);
        videoList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerVuModel<VideoBean> getItemViewModel(Object o) {
        // The argument is ignored; each cell gets its own new model.
        return new VideoLocalVuModel();
    }

    /**
     * 设置选择状态
     *
     * @param checkStatus 选择状态
     */
    public void setCheckStatus(CheckStatus checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * 获取选定视频图片
     *
     * @return 选定视频图片
     */
    public List<VideoBean> getVideoBeanList() {
        return videoList;
    }


    /**
     * 视图模型
     */
    protected class VideoLocalVuModel implements RecyclerVuModel<VideoBean> {
        @BindView(R.id.iv_video_thumb)
        ImageView ivVideoImg;
        @BindView(R.id.iv_video_type)
        ImageView ivVideoType;
        @BindView(R.id.iv_video_from)
        ImageView ivVideoFrom;
        @BindView(R.id.tv_video_time)
        TextView tvVideoTime;
        @BindView(R.id.cb_video_select)
        CheckBox cbVideoSelect;
        @BindView(R.id.ll_video_selected)
        LinearLayout llVideoSelected;
        Context context;
        VideoBean data;

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_video_local_grid_item;
        }

        @Override
        public void bindViews(View root) {
            ButterKnife.bind(this, root);
            context = root.getContext();
            // Also sets the adapter's inherited mContext, which onClick uses to start activities.
            VideoLocalGridAdapter.this.mContext = context;
        }

        @Override
        public void updateViews(VideoBean data, int position) {
            this.data = data;

            tvVideoTime.setText(TimeUtils.timeFormatTime(this.data.getDateTime()));
            // With a null or empty path no image load starts, so the image view keeps whatever it
            // showed before.
            if (!StringUtils.isNullOrEmpty(this.data.getVideoPath())) {
                if (this.data.getFileType() == FileType.VIDEO.getType()) {
                    ThumbnailUtil.setLocationVideoFrame(ivVideoImg, this.data.getVideoPath());
                } else {
                    Picasso.with(context).load(new File(this.data.getVideoPath())).into(ivVideoImg);
                }
            }

            // The three dangerous types and the three one-key types each show a badge. The file
            // type picks the icon: the video icon when it is VIDEO, the image icon otherwise.
            // Every other type hides the badge.
            if (this.data.getVideoType() == VideoType.DANGEROUS || this.data.getVideoType() == VideoType.DANGEROUS_VIDEO || this.data.getVideoType() == VideoType.DANGEROUS_PICTURE) {
                ivVideoType.setVisibility(View.VISIBLE);
                if (this.data.getFileType() == FileType.VIDEO.getType()) {
                    ivVideoType.setImageResource(R.mipmap.ic_record_dangerous_video);
                } else {
                    ivVideoType.setImageResource(R.mipmap.ic_record_dangerous_img);
                }
            } else if (this.data.getVideoType() == VideoType.ONEKEY || this.data.getVideoType() == VideoType.ONEKEY_VIDEO || this.data.getVideoType() == VideoType.ONEKEY_PICTURE) {
                ivVideoType.setVisibility(View.VISIBLE);
                if (this.data.getFileType() == FileType.VIDEO.getType()) {
                    ivVideoType.setImageResource(R.mipmap.ic_record_onekey_video);
                } else {
                    ivVideoType.setImageResource(R.mipmap.ic_record_onekey_img);
                }
            } else {
                ivVideoType.setVisibility(View.GONE);
            }

            if (this.data.isCheck()) {
                llVideoSelected.setVisibility(View.VISIBLE);
            } else {
                llVideoSelected.setVisibility(View.GONE);
            }
            // The listener is removed before syncing the box, so binding a checked item does not
            // call addSelected and count it a second time.
            cbVideoSelect.setOnCheckedChangeListener(null);
            cbVideoSelect.setChecked(this.data.isCheck());

            //选择状态,
            cbVideoSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Fires only when the box really changes state. For example, checking one of 4
                    // items in a bean whose count is 2 raises the count to 3 through addSelected.
                    VideoLocalVuModel.this.data.setCheck(b);
                    if (b) {
                        if (videoDateBean != null) {
                            videoDateBean.addSelected();
                        }
                        llVideoSelected.setVisibility(View.VISIBLE);
                    } else {
                        if (videoDateBean != null) {
                            videoDateBean.removeSelected();
                        }
                        llVideoSelected.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * 选择状态 or 查看状态
         */
        @OnClick(R.id.card_view)
        void onClick() {
            if (checkStatus == CheckStatus.NOCHECK) {
                //查看
                try {
                    if (data.getFileType() == FileType.VIDEO.getType()) {
                        //跳转视频播放
                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("intent_video_data", data);
                        mContext.startActivity(intent);
                    } else {
                        //跳转图片浏览器
                        List<VideoBean> videoBeanList = new ArrayList<>();
                        int positon = 0;
                        // Builds the list of image items that have an id, in grid order, and finds
                        // the tapped item's place in it by reference. Example: [video, image A,
                        // image B] with B tapped gives [A, B] and index 1. A tapped image with a
                        // null id is left out, and the index stays 0.
                        for (int i = 0; i < dataList.size(); i++) {
                            VideoBean videoBean = dataList.get(i);
                            if (videoBean.getFileType() == FileType.IMAGE.getType() && videoBean.getId() != null) {
                                videoBeanList.add(videoBean);
                                if (data == videoBean) {
                                    positon = videoBeanList.size() - 1;
                                }
                            }
                        }

                        Intent intent = new Intent(mContext, VideoImageActivity.class);
                        intent.putExtra("intent_index", positon);
                        // ArrayList is Serializable, so the cast holds for this list.
                        intent.putExtra("intent_video_list", (Serializable) videoBeanList);
                        mContext.startActivity(intent);
                    }
                } catch (SecurityException ex) {
                    // A SecurityException from starting either activity is only logged, and the
                    // tap then does nothing.
                    ex.printStackTrace();
                }
            } else {
                //选择状态
                if (llVideoSelected.getVisibility() == View.VISIBLE) {
                    // The toggle follows the overlay's visibility, not the item's flag. The
                    // setChecked call that follows fires the checkbox listener, which sets the
                    // flag and adjusts the bean's count when the state changes.
                    llVideoSelected.setVisibility(View.GONE);
                    data.setCheck(false);
                    cbVideoSelect.setChecked(false);
                } else {
                    llVideoSelected.setVisibility(View.VISIBLE);
                    data.setCheck(true);
                    cbVideoSelect.setChecked(true);
                }

                // Posts only at the two edges. With 4 items, selecting the fourth (count 4) or
                // clearing the last (count 0) posts an event that carries the bean; counts from 1
                // to 3 post nothing.
                if (videoDateBean != null && (videoDateBean.getSelectedNum() == 0 || videoDateBean.getSelectedNum() == videoDateBean.getVideoBeanList().size())) {
                    EventBus.getDefault().post(new CheckChangeEvent(videoDateBean));
                }
            }
        }

    }
}
