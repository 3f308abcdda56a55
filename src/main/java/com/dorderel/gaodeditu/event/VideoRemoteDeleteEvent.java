/*
 * Event that may carry a video type and a list of video beans; constructors set none, the type
 * alone, or both, so the list is null unless the two-argument form is used.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.enums.VideoType;

import java.util.List;

public class VideoRemoteDeleteEvent extends BaseEvent {

    private VideoType videoType;
    private List<VideoBean> videoBeanList;

    public VideoRemoteDeleteEvent() {
    }

    public VideoRemoteDeleteEvent(VideoType videoType) {
        this.videoType = videoType;
    }

    public VideoRemoteDeleteEvent(VideoType videoType, List<VideoBean> videoBeanList) {
        this.videoType = videoType;
        this.videoBeanList = videoBeanList;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    /**
     * Returns the very list reference passed in, so later changes by the sender stay visible here.
     */
    public List<VideoBean> getVideoBeanList() {
        return videoBeanList;
    }
}
