/*
 * Groups videos under one date string: that date's videos, their hourly grouping, a video type, a
 * downloaded count, and a selection flag with a running selected count. Equality and hash code
 * depend only on videoDate, so two beans with the same date count as one HashSet or HashMap entry
 * whatever their lists hold.
 */
package com.dorderel.gaodeditu.data.bean;

import com.dorderel.gaodeditu.data.enums.VideoType;

import java.io.Serializable;
import java.util.List;

public class VideoDateBean implements Serializable {

    private static final long serialVersionUID = 5846195093605724752L;
    private String videoDate;
    private VideoType videoType;
    private int videoDownloadedNum;
    /**
     * addSelected and removeSelected step this count, and setSelectedNum overwrites it.
     */
    private int selectedNum;
    private List<VideoBean> videoBeanList;

    private boolean dateSelected;
    private List<VideoHourBean> videoHourBeanList;

    public boolean isDateSelected() {
        return dateSelected;
    }

    public void setDateSelected(boolean dateSelected) {
        this.dateSelected = dateSelected;
    }

    public List<VideoHourBean> getVideoHourBeanList() {
        return videoHourBeanList;
    }

    public void setVideoHourBeanList(List<VideoHourBean> videoHourBeanList) {
        this.videoHourBeanList = videoHourBeanList;
    }

    /**
     * Adds one with no upper bound. Starting from 0, two adds and then one remove leave 1.
     */
    public void addSelected(){
        this.selectedNum++;
    }

    /**
     * Subtracts one with no floor, so more removes than adds take the count below zero.
     */
    public void removeSelected(){
        this.selectedNum--;
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }

    public String getVideoDate() {
        return videoDate;
    }

    public void setVideoDate(String videoDate) {
        this.videoDate = videoDate;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }

    public int getVideoDownloadedNum() {
        return videoDownloadedNum;
    }

    public void setVideoDownloadedNum(int videoDownloadedNum) {
        this.videoDownloadedNum = videoDownloadedNum;
    }

    public List<VideoBean> getVideoBeanList() {
        return videoBeanList;
    }

    public void setVideoBeanList(List<VideoBean> videoBeanList) {
        this.videoBeanList = videoBeanList;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VideoDateBean)) return false;
        VideoDateBean bean = (VideoDateBean) o;
        return videoDate.equals(bean.videoDate);
    }

    /**
     * Hashes videoDate alone, giving 0 for a null date, to stay in step with equals.
     */
    @Override
    public int hashCode() {
        return videoDate == null ? 0 : videoDate.hashCode();
    }
}
