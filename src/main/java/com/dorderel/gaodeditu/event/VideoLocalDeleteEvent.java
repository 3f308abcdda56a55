/*
 * Event for a local delete that may carry a video type, a video bean, both or neither; the four
 * constructors choose which fields are set, and any field not passed stays null.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.enums.VideoType;

public class VideoLocalDeleteEvent extends BaseEvent {

    private VideoType videoType;
    private VideoBean videoBean;

    public VideoLocalDeleteEvent() {
    }

    public VideoLocalDeleteEvent(VideoType videoType) {
        this.videoType = videoType;
    }
    public VideoLocalDeleteEvent(VideoBean videoBean) {
        this.videoBean = videoBean;
    }
    public VideoLocalDeleteEvent(VideoType videoType, VideoBean videoBean) {
        this.videoType = videoType;
        this.videoBean = videoBean;
    }


    /**
     * Returns null when the event was built from a bean alone or with no arguments.
     */
    public VideoType getVideoType() {
        return videoType;
    }

    public VideoBean getVideoBean() {
        return videoBean;
    }
}
