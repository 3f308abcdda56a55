/*
 * Groups the VideoBeans of one hour under a string label. It is Serializable, so the group can
 * travel in an intent together with its beans, which are Serializable as well.
 */
package com.dorderel.gaodeditu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个小时内的录像
 */
public class VideoHourBean implements Serializable {

    /**
     * The hour is kept as a string label, not as a number.
     */
    private String videoHour;
    private List<VideoBean> videoBeanList;

    public String getVideoHour() {
        return videoHour;
    }

    public void setVideoHour(String videoHour) {
        this.videoHour = videoHour;
    }

    public List<VideoBean> getVideoBeanList() {
        return videoBeanList;
    }

    public void setVideoBeanList(List<VideoBean> videoBeanList) {
        this.videoBeanList = videoBeanList;
    }
}
