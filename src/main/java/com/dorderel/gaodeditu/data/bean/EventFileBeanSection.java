/*
 * Wraps an event file, or a date title, as one row of a sectioned list. The header constructor
 * makes a title row and the other constructor wraps a single file.
 */
package com.dorderel.gaodeditu.data.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 已下载事件文件列表的一行：日期标题，或一个文件
 */
public class EventFileBeanSection extends SectionEntity<EventFileBean> {

    /**
     * Only the header constructor sets this, so file rows always keep false.
     */
    public boolean isMore;

    public EventFileBeanSection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    public EventFileBeanSection(EventFileBean eventFileBean) {
        super(eventFileBean);
    }
}
