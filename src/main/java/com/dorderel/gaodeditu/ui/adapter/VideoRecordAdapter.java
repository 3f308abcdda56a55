/*
 * Shows a list of days, one row per day, with the date, its weekday, the number of videos and a
 * three-column grid of hour entries. The adapter holds one check mode that every row shares.
 * setCheckStatus changes it, and each row reads it when bound, so a change reaches only rows bound
 * after it. For each row holder, bindViews must run before updateViews. updateViews fills the text
 * views, applies the check mode to the day's selected flag and checkbox, and passes the hour list
 * and the mode to a new grid adapter.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.bean.VideoDateBean;
import com.dorderel.gaodeditu.data.bean.VideoHourBean;
import com.dorderel.gaodeditu.data.enums.CheckStatus;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;
import com.dorderel.gaodeditu.utils.TimeUtils;

import java.util.List;

/**
 * @Description: 视频记录、用来显示某一天的视频数量及小时数据
 */

public class VideoRecordAdapter extends CommonAdapter<VideoDateBean> {

    /**
     * Starting at NOCHECK keeps every row's checkbox hidden until another mode is set.
     */
    private CheckStatus checkStatus = CheckStatus.NOCHECK;

    public VideoRecordAdapter(List<VideoDateBean> mData) {
        super(mData);
    }

    @Override
    @NonNull
    public RecyclerVuModel<VideoDateBean> getItemViewModel(Object o) {
        // Every item gets the same row holder type, and the argument is not read.
        return new VideoVuModel();
    }

    public void setCheckStatus(CheckStatus checkStatus) {
        this.checkStatus = checkStatus;
    }

    class VideoVuModel implements RecyclerVuModel<VideoDateBean> {
        @BindView(R.id.tv_video_date) TextView tvVideoDate;
        @BindView(R.id.tv_video_week) TextView tvVideoWeekly;
        @BindView(R.id.tv_video_count) TextView tvVideoCount;
        @BindView(R.id.cb_video_select) CheckBox cbVideoSelect;
        @BindView(R.id.rv_video_record) RecyclerView rcVideoRecord;

        Context context;
        VideoDateBean data;

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_video_record_item;
        }

        @Override
        public void bindViews(View root) {
            ButterKnife.bind(this, root);
            context = root.getContext();
        }

        @Override
        public void updateViews(VideoDateBean data, int position) {
            this.data = data;
            tvVideoDate.setText(this.data.getVideoDate());
            tvVideoWeekly.setText(TimeUtils.formatWeek(this.data.getVideoDate()));
            // The count comes from the video list, not from the hour list shown in the grid. For
            // example, a day with 4 videos shows "4".
            tvVideoCount.setText("" + data.getVideoBeanList().size());
            List<VideoHourBean> videoTimeList = this.data.getVideoHourBeanList();
            initDataView(videoTimeList);
            // The listener reads the holder's data field, which already points at this row's bean,
            // so a tick updates the bean now shown.
            cbVideoSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VideoVuModel.this.data.setDateSelected(isChecked);
                }
            });
        }

        private void initDataView(List<VideoHourBean> videoTimeList) {

            // NOCHECK hides the box and clears the flag. CHECKED shows the box and sets the flag.
            // Any other mode shows the box and keeps the bean's current flag.
            if (checkStatus == CheckStatus.NOCHECK) {
                cbVideoSelect.setVisibility(View.GONE);
                data.setDateSelected(false);
            } else {
                cbVideoSelect.setVisibility(View.VISIBLE);
                if (checkStatus == CheckStatus.CHECKED) {
                    data.setDateSelected(true);
                }
            }
            cbVideoSelect.setChecked(data.isDateSelected());

            // Each binding builds a new grid adapter, so the grid shows this day's hours with the
            // current mode.
            VideoRecordGridAdapter videoRecordGridAdapter = new VideoRecordGridAdapter(videoTimeList);
            videoRecordGridAdapter.setCheckStatus(checkStatus);
            rcVideoRecord.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            rcVideoRecord.setAdapter(videoRecordGridAdapter);
        }
    }
}
