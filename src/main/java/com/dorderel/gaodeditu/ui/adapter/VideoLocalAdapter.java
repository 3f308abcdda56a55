/*
 * Shows local videos and pictures grouped by date. Each row binds a VideoDateBean, shows its date,
 * its item count and a group checkbox, and nests a three-column grid built from
 * VideoLocalGridAdapter for the group's items. The adapter-wide checkStatus decides whether the
 * checkboxes show. A row reads it only in initDataView, so it sees a new status only when it is
 * bound again or its box toggles. Checking the group box writes the bean's selected count and
 * rebuilds the grid with every item's flag set to match.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 路况本地视频图片适配器
 */
public class VideoLocalAdapter extends CommonAdapter<VideoDateBean> {
    /**
     * Cleared on every setCheckStatus call; getVideoDateList hands out this same list, not a copy.
     */
    private List<VideoDateBean> videoDateList = new ArrayList<>();
    private boolean isAllCheck;
    /**
     * Starts as NOCHECK, so the group checkboxes stay hidden until another status is set.
     */
    private CheckStatus checkStatus = CheckStatus.NOCHECK;

    /**
     * 构造方法
     *
     * @param mData 数据列表
     */
    public VideoLocalAdapter(@NonNull List<VideoDateBean> mData) {
        super(mData);
    }

    @Override
    @NonNull
    public RecyclerVuModel<VideoDateBean> getItemViewModel(Object o) {
        // The argument is ignored; every row gets its own new view model.
        return new VideoLocalVuModel();
    }

    /**
     * 设置选择状态
     *
     * @param checkStatus 选择状态
     */
    public void setCheckStatus(CheckStatus checkStatus) {
        // Rows already bound keep their old checkbox visibility until they are bound again.
        this.checkStatus = checkStatus;
        //重置所选列表
        videoDateList.clear();
    }

    /**
     * 获取日期列表包含所选视频图片列表
     *
     * @return 日期列表
     */
    public List<VideoDateBean> getVideoDateList() {
        return videoDateList;
    }


    /**
     * 视图模型
     */
    protected class VideoLocalVuModel implements RecyclerVuModel<VideoDateBean> {
        @BindView(R.id.tv_video_date)
        TextView tvVideoDate;
        @BindView(R.id.tv_video_count)
        TextView tvVideoCount;
        @BindView(R.id.cb_video_select)
        CheckBox cbVideoSelect;
        @BindView(R.id.gv_video_local)
        RecyclerView gvVideoLocal;
        Context context;
        VideoDateBean data;

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_video_local_item;
        }

        @Override
        public void bindViews(View root) {
            ButterKnife.bind(this, root);
            context = root.getContext();
            // Also sets the adapter's inherited mContext from the row's view.
            VideoLocalAdapter.this.mContext = context;
        }

        @Override
        public void updateViews(VideoDateBean data, int position) {
            this.data = data;
            // Detached first so that the setChecked calls in initDataView, made for the newly
            // bound bean, cannot fire the previous listener and overwrite that bean's selected
            // count.
            cbVideoSelect.setOnCheckedChangeListener(null);
            //日期
            tvVideoDate.setText(this.data.getVideoDate());
            //数量
            List<VideoBean> videoBeanList = this.data.getVideoBeanList();
            // For a null or empty list the count, box and grid are reset below.
            if (videoBeanList != null && videoBeanList.size() > 0) {
                tvVideoCount.setText(String.valueOf(videoBeanList.size()));
                // Runs before the new listener is attached, so syncing the box to the stored count
                // does not change the count.
                initDataView();
                //是否被点击
                cbVideoSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Example with 5 items: checking sets the count to 5, so initDataView
                        // flags all five and leaves the box checked; unchecking sets 0 and clears
                        // all five. The setChecked call inside initDataView matches the current
                        // state, so it does not fire this listener again.
                        if (b) {
                            VideoLocalVuModel.this.data.setSelectedNum(VideoLocalVuModel.this.data.getVideoBeanList().size());
                            initDataView();
                        } else {
                            VideoLocalVuModel.this.data.setSelectedNum(0);
                            initDataView();
                        }
                    }
                });
            } else {
                // With no items the count shows 0 and the grid adapter is removed, so a recycled
                // row does not keep another date's grid.
                tvVideoCount.setText(String.valueOf(0));
                cbVideoSelect.setChecked(false);
                gvVideoLocal.setAdapter(null);
            }
        }

        private void initDataView() {
            List<VideoBean> videoBeanList = data.getVideoBeanList();
            if (checkStatus == CheckStatus.NOCHECK) {
                cbVideoSelect.setVisibility(View.GONE);
            } else {
                cbVideoSelect.setVisibility(View.VISIBLE);
            }

            // Only the all-selected and none-selected cases rewrite the item flags. A partial
            // count, for example 3 of 5, leaves each item's own flag as it is and only unchecks
            // the group box.
            if (data.getSelectedNum() == videoBeanList.size()) {
                for (VideoBean videoBean : videoBeanList) {
                    videoBean.setCheck(true);
                }
                cbVideoSelect.setChecked(true);
            } else {
                if (data.getSelectedNum() == 0) {
                    for (VideoBean videoBean : videoBeanList) {
                        videoBean.setCheck(false);
                    }
                }
                cbVideoSelect.setChecked(false);
            }

            // A fresh grid adapter is built on every call so that it sees the updated flags and
            // the current checkStatus. Passing the date bean lets taps in the grid update its
            // selected count.
            VideoLocalGridAdapter videoLocalGridAdapter = new VideoLocalGridAdapter(this.data);
            videoLocalGridAdapter.setCheckStatus(checkStatus);
            gvVideoLocal.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            gvVideoLocal.setAdapter(videoLocalGridAdapter);
        }

        @OnClick(R.id.tv_video_date)
        void onClick() {
        }
    }
}
