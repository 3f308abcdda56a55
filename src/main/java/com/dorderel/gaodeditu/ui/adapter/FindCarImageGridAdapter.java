/*
 * Shows find-car history entries as a grid of image thumbnails. The inner FindHistoryVuModel is
 * non-static so it can reach the adapter's mContext and dataList. It gets bindViews once to bind
 * its views and set mContext, and then updateViews for each bind. updateViews resets the cell's
 * visibility and loads the entry's local file, or a placeholder when there is no path.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.entity.greendao.FindHistory;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;
import com.qiniu.android.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 查找车辆图片GridView适配器
 */
public class FindCarImageGridAdapter extends CommonAdapter<FindHistory> {

    private List<FindHistory> findHistoryList = new ArrayList<>();

    public FindCarImageGridAdapter(@NonNull List<FindHistory> data) {
        super(data);
    }

    @NonNull
    @Override
    public RecyclerVuModel<FindHistory> getItemViewModel(Object item) {
        // Returns a new model for each row; the item argument is ignored.
        return new FindHistoryVuModel();
    }

    @Override
    public int getItemCount() {
        // The count is the full data list, so every entry, including the last, becomes an image
        // cell.
        return dataList.size();
    }

    protected class FindHistoryVuModel implements RecyclerVuModel<FindHistory> {

        @BindView(R.id.rl_video_grid_more)
        RelativeLayout rlVideoMore;
        @BindView(R.id.rl_video_grid_item)
        RelativeLayout rlVideoItem;
        @BindView(R.id.iv_video_thumb)
        ImageView ivVideoThumb;
        @BindView(R.id.ll_video_info)
        LinearLayout llVideoInfo;

        Context context;

        FindHistory data;

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_onekey_grid_item;
        }

        @Override
        public void bindViews(View itemView) {
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
            // updateViews loads images with the adapter's mContext, so bindViews must run before
            // the first updateViews.
            mContext = context;
        }

        @Override
        public void updateViews(FindHistory data, int pos) {
            this.data = data;
            // Every bind resets these three views, so a recycled cell never keeps the info bar or
            // the more cell from an earlier row.
            llVideoInfo.setVisibility(View.GONE);
            rlVideoItem.setVisibility(View.VISIBLE);
            rlVideoMore.setVisibility(View.GONE);

            // With an empty file path any pending load is cancelled and the placeholder is shown.
            if (pos < dataList.size() - 1) {
                if (!StringUtils.isNullOrEmpty(data.getFilePath())) {
                    // The placeholder shows until Picasso has decoded the local file.
                    Picasso.with(mContext).load(new File(data.getFilePath())).placeholder(R.mipmap.img_placeholder_pictrue).into(ivVideoThumb);
                } else {
                    Picasso.with(mContext).cancelRequest(ivVideoThumb);
                    ivVideoThumb.setImageResource(R.mipmap.img_placeholder_pictrue);
                }
            } else {
                if (!StringUtils.isNullOrEmpty(data.getFilePath())) {
                    Picasso.with(mContext).load(new File(data.getFilePath())).placeholder(R.mipmap.img_placeholder_pictrue).into(ivVideoThumb);
                } else {
                    Picasso.with(mContext).cancelRequest(ivVideoThumb);
                    ivVideoThumb.setImageResource(R.mipmap.img_placeholder_pictrue);
                }
            }
        }
    }
}
