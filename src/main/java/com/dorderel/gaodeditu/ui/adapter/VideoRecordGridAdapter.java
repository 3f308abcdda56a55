/*
 * Binds one grid cell per VideoHourBean, showing the hour label, how many videos that hour holds,
 * and a source icon. The adapter keeps one CheckStatus that every cell reads at tap time, so
 * setCheckStatus changes how existing cells react without rebinding them. A tap opens
 * VideoRemoteListActivity with that hour's videos only while the status is NOCHECK.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.bean.VideoHourBean;
import com.dorderel.gaodeditu.data.enums.CheckStatus;
import com.dorderel.gaodeditu.data.enums.DownloadStatus;
import com.dorderel.gaodeditu.ui.activity.video.VideoRemoteListActivity;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 行车记录某一天的小时网格：每格一个小时，显示该小时的视频数量，点击打开该小时的视频列表
 */
public class VideoRecordGridAdapter extends CommonAdapter<VideoHourBean> {

    /**
     * Selection works per day (the row's box), so the cells only stop opening while it is on.
     */
    private CheckStatus checkStatus;

    public VideoRecordGridAdapter(@NonNull List<VideoHourBean> videoTimeList) {
        super(videoTimeList);
    }

    @Override
    @NonNull
    public RecyclerVuModel<VideoHourBean> getItemViewModel(Object itemType) {
        // Each created cell gets its own view model, because each one holds its bound views and
        // the bean it last displayed.
        return new VideoHourVuModel();
    }

    public void setCheckStatus(CheckStatus checkStatus) {
        this.checkStatus = checkStatus;
    }

    class VideoHourVuModel implements RecyclerVuModel<VideoHourBean> {
        @BindView(R.id.iv_video_from)
        ImageView ivVideoFrom;
        @BindView(R.id.tv_video_hour)
        TextView tvVideoHour;
        @BindView(R.id.tv_video_count)
        TextView tvVideoCount;

        Context context;
        VideoHourBean data;

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_video_record_grid_item;
        }

        @Override
        public void bindViews(View root) {
            ButterKnife.bind(this, root);
            context = root.getContext();
            mContext = context;
        }

        @Override
        public void updateViews(VideoHourBean data, int position) {
            // Kept so onClick opens the list for whichever hour this recycled cell shows now.
            this.data = data;
            tvVideoHour.setText(context.getString(R.string.video_record_hour, data.getVideoHour()));
            tvVideoCount.setText(String.valueOf(data.getVideoBeanList().size()));
            // 该小时有已下载的视频时，来源显示为手机
            ivVideoFrom.setImageResource(R.mipmap.ic_video_nicigo);
            for (VideoBean videoBean : data.getVideoBeanList()) {
                if (videoBean.getDownloadStatus() == DownloadStatus.DOWNLOADED.getStatus()) {
                    ivVideoFrom.setImageResource(R.mipmap.ic_video_phone);
                    break;
                }
            }
        }

        @OnClick(R.id.rl_video_grid_hour)
        void onClick(View view) {
            // Checked at tap time, not bind time; while the field is still null (setCheckStatus
            // never called) or holds any other status, taps do nothing.
            if (checkStatus == CheckStatus.NOCHECK) {
                // The cast needs getVideoBeanList to return an ArrayList at runtime.
                VideoRemoteListActivity.preview(mContext, (ArrayList<VideoBean>) data.getVideoBeanList());
            }
        }
    }
}
