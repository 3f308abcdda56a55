/*
 * Describes one video or picture from the device or from local storage, with its place, anchors,
 * attached pictures, download state and list selection. It is Serializable, so it can travel in an
 * intent. equals and hashCode use the same four identity fields, so a copy received elsewhere
 * still finds its original in lists and hash-based collections.
 */
package com.dorderel.gaodeditu.data.bean;

import com.dorderel.gaodeditu.data.entity.Position;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.socket.param.data.VideoAnchor;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 一个设备或本地的视频/图片，连同它的下载状态与进度。
 * Copies of one file (a bean travels to the download service in an intent) are equal: equality
 * is by type, date, name and time, not by download state.
 */
public class VideoBean implements Serializable {

    private Long id;
    private String videoName;
    private String videoPath;
    private String videoDate;
    private Long dateTime;
    private VideoType videoType;
    private Integer fileType;
    private float videoSize;
    private String address;
    private Position position;
    private List<VideoAnchor> videoAnchorList;
    /**
     * Attached pictures are VideoBeans themselves, each compared by the same identity rules.
     */
    private List<VideoBean> pictureList;
    private int downloadStatus;
    /**
     * Progress, file size and status are left out of equality. They can change while the bean sits
     * in a HashSet or a HashMap key without breaking lookup, but changing type, date, name or
     * dateTime would.
     */
    private int downloadProgress;
    private int downloadFileSize;
    /**
     * The list's selection flag is also left out of equality, so a checked bean and an unchecked
     * copy still match.
     */
    private boolean check;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoDate() {
        return videoDate;
    }

    public void setVideoDate(String videoDate) {
        this.videoDate = videoDate;
    }

    public Long getDateTime() {
        return dateTime;
    }

    public void setDateTime(Long dateTime) {
        this.dateTime = dateTime;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }

    public Integer getFileType() {
        return fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public void setVideoSize(float videoSize) {
        this.videoSize = videoSize;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public List<VideoAnchor> getVideoAnchorList() {
        return videoAnchorList;
    }

    public void setVideoAnchorList(List<VideoAnchor> videoAnchorList) {
        this.videoAnchorList = videoAnchorList;
    }

    public List<VideoBean> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<VideoBean> pictureList) {
        this.pictureList = pictureList;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public int getDownloadFileSize() {
        return downloadFileSize;
    }

    public void setDownloadFileSize(int downloadFileSize) {
        this.downloadFileSize = downloadFileSize;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Example: a copy sent to the download service with downloadProgress 40 equals the list's bean
     * with progress 0 when the type, date, name and dateTime all agree.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also lets a subclass instance match on the same four fields.
        if (!(o instanceof VideoBean)) {
            return false;
        }
        VideoBean other = (VideoBean) o;
        // Objects.equals treats two nulls as equal, so two beans with no date and no name still
        // match when their type and time agree.
        return videoType == other.videoType
                && Objects.equals(videoDate, other.videoDate)
                && Objects.equals(videoName, other.videoName)
                && Objects.equals(dateTime, other.dateTime);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares. Both methods have to change together, or
        // equal beans could land in different hash buckets.
        return Objects.hash(videoType, videoDate, videoName, dateTime);
    }
}
