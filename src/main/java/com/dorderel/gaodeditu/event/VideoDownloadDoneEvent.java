/*
 * Event wrapping one VideoBean, read through a getter only; its single constructor takes the bean,
 * which may still be null.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;
import com.dorderel.gaodeditu.data.bean.VideoBean;

public class VideoDownloadDoneEvent extends BaseEvent {
    private VideoBean videoBean;

    public VideoDownloadDoneEvent(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    public VideoBean getVideoBean() {
        return videoBean;
    }
}
