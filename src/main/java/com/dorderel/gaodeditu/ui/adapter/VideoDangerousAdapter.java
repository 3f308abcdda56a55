/*
 * Shows one row per VideoDateBean: a date label, a selection checkbox and a nested grid of that
 * date's videos, built by VideoDangerousGridAdapter. The adapter-wide checkStatus is read on every
 * bind. It decides whether the checkbox is shown and is passed on to each nested grid, so
 * selection mode applies to all rows together. Ticking the checkbox writes the state straight back
 * into the row's VideoDateBean.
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
import butterknife.OnClick;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.bean.VideoDateBean;
import com.dorderel.gaodeditu.data.enums.CheckStatus;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;

import java.util.List;

public class VideoDangerousAdapter extends CommonAdapter<VideoDateBean> {
    /**
     * Starts in NOCHECK, so rows bind with the checkbox hidden until setCheckStatus picks another
     * mode.
     */
    private CheckStatus checkStatus = CheckStatus.NOCHECK;

    public VideoDangerousAdapter(List<VideoDateBean> dataList) {
        super(dataList);
    }

    @Override
    @NonNull
    public RecyclerVuModel<VideoDateBean> getItemViewModel(Object itemType) {
        return new VideoVuModel();
    }

    /**
     * Only stores the mode. Rows already on screen keep their look until they are bound again, for
     * example after a data-set refresh.
     */
    public void setCheckStatus(CheckStatus checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * Holder for one date row; the same instance is rebound to different beans as rows scroll.
     */
    class VideoVuModel implements RecyclerVuModel<VideoDateBean> {
        @BindView(R.id.gv_video_dangerous)
        RecyclerView gvVideoDangerous;
        @BindView(R.id.tv_video_date)
        TextView tvVideoDate;
        @BindView(R.id.cb_video_select)
        CheckBox cbVideoSelect;
        Context context;
        VideoDateBean data;

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_video_dangerous_item;
        }

        @Override
        public void bindViews(View rootView) {
            ButterKnife.bind(this, rootView);
            context = rootView.getContext();
        }

        @Override
        public void updateViews(VideoDateBean data, int adapterPosition) {
            this.data = data;
            tvVideoDate.setText(this.data.getVideoDate());
            // In NOCHECK the box is hidden and also unchecked, so a recycled row shows no leftover
            // tick when it later becomes visible.
            if (checkStatus == CheckStatus.NOCHECK) {
                cbVideoSelect.setVisibility(View.GONE);
                cbVideoSelect.setChecked(false);
            } else {
                cbVideoSelect.setVisibility(View.VISIBLE);
                if (this.data.isDateSelected()) {
                    cbVideoSelect.setChecked(true);
                } else {
                    cbVideoSelect.setChecked(false);
                }
            }
            // The nested grid is rebuilt only when the date has videos. With an empty list its
            // adapter is cleared.
            List<VideoBean> videoBeanList = data.getVideoBeanList();
            // getVideoBeanList must return a list here, since size() is called on it directly.
            if (videoBeanList.size() > 0) {
                VideoDangerousGridAdapter videoDangerousAdapter = new VideoDangerousGridAdapter(this.data);
                videoDangerousAdapter.setCheckStatus(checkStatus);
                // Three spans match the grid adapter's cap of three cells, so each date gets a
                // single line of cells.
                gvVideoDangerous.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                gvVideoDangerous.setAdapter(videoDangerousAdapter);
            } else {
                gvVideoDangerous.setAdapter(null);
            }
            // Replaced on each bind so the callback writes to the bean this row shows now, through
            // VideoVuModel.this.data.
            cbVideoSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VideoVuModel.this.data.setDateSelected(isChecked);
                }
            });
        }

        @OnClick(R.id.ll_video_item_container)
        void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_video_item_container:
                    break;
            }
        }
    }
}
