/*
 * Shows the image and video files of a safety event as a list of thumbnails. CommonAdapter gets a
 * fresh EventFileVuModel for each row from getItemViewModel. That model needs bindViews first,
 * which binds ivEventImg and keeps the context, and then updateViews, which uses both to pick the
 * thumbnail source for the bound file.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.bean.EventFileBean;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.RecyclerVuModel;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * 安全事件详情列表适配器
 */
public class EventDetailAdapter extends CommonAdapter<EventFileBean> {

    private Context mContext;

    public EventDetailAdapter(List<EventFileBean> data) {
        super(data);
    }

    @NonNull
    @Override
    public RecyclerVuModel<EventFileBean> getItemViewModel(Object item) {
        // Each call returns a new model, so rows share no state; the item argument is not used.
        return new EventFileVuModel();
    }

    static class EventFileVuModel implements RecyclerVuModel<EventFileBean> {

        @BindView(R.id.item_event_img)
        ImageView ivEventImg;
        Context context;

        // 图片详情
        EventFileBean data;

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_event_detail_item;
        }

        @Override
        public void bindViews(View itemView) {
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        @Override
        public void updateViews(EventFileBean data, int pos) {
            this.data = data;
            // 0为图片，1为视频
            if (data.getFileType() == 0) {
                String filePath = data.getFilePath();
                // A local copy is used only when the path is non-empty and the file exists;
                // otherwise the remote URL is loaded, so a deleted download falls back to fileUrl.
                if (!StringUtils.isNullOrEmpty(filePath) && FileUtils.isFileExists(filePath)) {
                    Picasso.with(context).load(new File(filePath)).into(ivEventImg);
                } else {
                    String fileUrl = data.getFileUrl();
                    Picasso.with(context).load(fileUrl).into(ivEventImg);
                }
            } else {
                // Any file type other than 0 shows the fixed video icon instead of a thumbnail.
                ivEventImg.setImageResource(R.mipmap.ic_video);
            }
        }
    }
}
