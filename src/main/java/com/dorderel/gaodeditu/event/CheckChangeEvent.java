/*
 * Event carrying either a check status or a video date bean; each one-argument constructor sets
 * one field and leaves the other null.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;
import com.dorderel.gaodeditu.data.bean.VideoDateBean;
import com.dorderel.gaodeditu.data.enums.CheckStatus;

public class CheckChangeEvent extends BaseEvent {

    /**
     * Both fields are public and read directly, so a receiver must test which one is non-null.
     */
    public VideoDateBean videoDateBean;
    public CheckStatus checkStatus;

    public CheckChangeEvent() {}
    public CheckChangeEvent(CheckStatus checkStatus) {
        this.checkStatus = checkStatus;
    }
    public CheckChangeEvent(VideoDateBean videoDateBean) {
        this.videoDateBean = videoDateBean;
    }
}
