/*
 * Event wrapping an optional VideoBean exposed by a getter; built with no argument, the bean stays
 * null.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;
import com.dorderel.gaodeditu.data.bean.VideoBean;

public class VideoDownloadEvent extends BaseEvent {
    private VideoBean videoBean;
    public VideoDownloadEvent() {
    }
    public VideoDownloadEvent(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    public VideoBean getVideoBean() {
        return videoBean;
    }
}
