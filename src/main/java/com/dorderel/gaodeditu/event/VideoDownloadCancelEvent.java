/*
 * Event holding one VideoBean behind a read-only getter; the no-argument constructor leaves it
 * null, so readers must allow for a missing bean.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;
import com.dorderel.gaodeditu.data.bean.VideoBean;

public class VideoDownloadCancelEvent extends BaseEvent {

    private VideoBean videoBean;

    public VideoDownloadCancelEvent() {
    }
    public VideoDownloadCancelEvent(VideoBean videoBean) {
        this.videoBean = videoBean;
    }
    public VideoBean getVideoBean() {
        return videoBean;
    }
}
