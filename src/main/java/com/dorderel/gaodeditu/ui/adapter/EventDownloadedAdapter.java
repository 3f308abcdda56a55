/*
 * Lists downloaded event files grouped under section headers, with an optional delete mode in
 * which each row shows a check box. convert fills a row's thumbnail, sets its check box from the
 * shared selection list and wires its listeners. Toggling a box adds or removes its bean from
 * eventFileBeanList, which setInDelete empties and getEventFileBeanList hands to callers. Tapping
 * a thumbnail opens the image or video viewer for that single file.
 */
package com.dorderel.gaodeditu.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.bean.EventFileBean;
import com.dorderel.gaodeditu.data.bean.EventFileBeanSection;
import com.dorderel.gaodeditu.ui.activity.track.EventDetailImageActivity;
import com.dorderel.gaodeditu.ui.activity.track.EventDetailVideoActivity;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 安全事件下载图片列表适配器
 */

public class EventDownloadedAdapter extends BaseSectionQuickAdapter<EventFileBeanSection> {

    //保存选中的文件
    private List<EventFileBean> eventFileBeanList = new ArrayList<>();
    //是否编辑
    private boolean inDelete;

    public EventDownloadedAdapter(int layoutResId, int sectionHeadResId, List<EventFileBeanSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, EventFileBeanSection item) {
        helper.setText(R.id.item_section_name, item.header);
    }

    @Override
    protected void convert(BaseViewHolder holder, final EventFileBeanSection item) {
        final EventFileBean eventFileBean = item.t;
        // 0为图片，1为视频
        if (eventFileBean.getFileType() == 0) {
            String filePath = eventFileBean.getFilePath();
            // A non-empty local path is used as is; the remote URL is loaded only when the path is
            // null or empty.
            if (!StringUtils.isNullOrEmpty(filePath)) {
                Picasso.with(mContext).load(new File(filePath)).into((ImageView) holder.getView(R.id.item_event_img));
            } else {
                String fileUrl = eventFileBean.getFileUrl();
                Picasso.with(mContext).load(fileUrl).into((ImageView) holder.getView(R.id.item_event_img));
            }
        } else {
            // Cancelling first stops an image load started earlier for this recycled view from
            // replacing the video icon afterward.
            Picasso.with(mContext).cancelRequest((ImageView) holder.getView(R.id.item_event_img));
            holder.setImageResource(R.id.item_event_img, R.mipmap.ic_video);
        }

        if (inDelete) {
            // The old listener is detached before setChecked, so restoring the box state does not
            // add or remove the bean from the selection.
            holder.setOnCheckedChangeListener(R.id.item_evnet_check, (CompoundButton.OnCheckedChangeListener) null);
            holder.setVisible(R.id.item_evnet_check, true);
            // The box is ticked when the bean is already selected; contains compares with
            // EventFileBean.equals.
            holder.setChecked(R.id.item_evnet_check, eventFileBeanList.contains(eventFileBean));
        } else {
            holder.setVisible(R.id.item_evnet_check, false);
            holder.setChecked(R.id.item_evnet_check, false);
        }

        holder.setOnClickListener(R.id.item_event_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header items never open a viewer.
                if (!item.isHeader) {
                    // 0为图片，1为视频
                    if (eventFileBean.getFileType() == 0) {
                        // The image viewer takes a list plus a start index, so the single file is
                        // wrapped in a one-element list and opened at index 0.
                        ArrayList<EventFileBean> eventFileList = new ArrayList<>();
                        eventFileList.add(eventFileBean);
                        Intent intent = new Intent(mContext, EventDetailImageActivity.class);
                        intent.putExtra("image_urls", eventFileList);
                        intent.putExtra("image_index", 0);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, EventDetailVideoActivity.class);
                        // The video viewer receives the bean itself under the same image_urls key.
                        intent.putExtra("image_urls", eventFileBean);
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        // Attached only after the box state is restored, so only user taps change the selection.
        holder.setOnCheckedChangeListener(R.id.item_evnet_check, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    eventFileBeanList.add(eventFileBean);
                } else {
                    eventFileBeanList.remove(eventFileBean);
                }
            }
        });
    }

    /**
     * Only rows bound after this call pick up the new mode, and the selection is emptied. The list
     * itself is not refreshed here.
     */
    public void setInDelete(boolean inDelete) {
        this.inDelete = inDelete;
        eventFileBeanList.clear();
    }

    public List<EventFileBean> getEventFileBeanList() {
        // Returns the live selection list, not a copy, so callers see later taps and any change
        // they make reaches the adapter.
        return eventFileBeanList;
    }
}
