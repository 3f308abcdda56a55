/*
 * Lists dates as rows, one for each VideoDateBean, showing only the date text. Each row's view
 * model finds its text view when bound and fills it in when updated.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.bean.VideoDateBean;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;

import java.util.List;

/**
 * 路况日志视频主界面Adapter---视频时间列表
 */

public class VideoMainAdapter extends CommonAdapter<VideoDateBean> {

    /**
     * 构造方法
     *
     * @param mData 数据列表
     */
    public VideoMainAdapter(List<VideoDateBean> mData) {
        super(mData);
    }

    @NonNull
    @Override
    public RecyclerVuModel<VideoDateBean> getItemViewModel(Object o) {
        // The argument is ignored; each row gets its own model.
        return new VideoVuModel();
    }

    /**
     * 视图模型
     */
    static class VideoVuModel implements RecyclerVuModel<VideoDateBean> {
        @BindView(R.id.vedio_date)
        TextView tvVideoDate;
        Context context;
        VideoDateBean data;

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_video_main_item;
        }

        @Override
        public void bindViews(View root) {
            // Only stores the row's context. Because this model class is static, it cannot set the
            // adapter's mContext the way the other adapters' models do.
            ButterKnife.bind(this, root);
            context = root.getContext();
        }

        @Override
        public void updateViews(VideoDateBean data, int position) {
            this.data = data;
            // Only the date is shown here; the bean's item list is not read.
            tvVideoDate.setText(this.data.getVideoDate());
        }
    }
}
