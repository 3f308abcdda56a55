/*
 * Event pairing an integer position with a VideoBean, both held in public fields set by the
 * constructor.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;
import com.dorderel.gaodeditu.data.bean.VideoBean;

public class VideoSelectEvent extends BaseEvent {
    public int position;
    public VideoBean videoBean;
    public VideoSelectEvent(int postion, VideoBean videoBean) {
        this.position = postion;
        this.videoBean = videoBean;
    }
}
