package com.dorderel.gaodeditu.data.entity.greendao;

import com.dorderel.gaodeditu.data.enums.FileType;
import com.dorderel.gaodeditu.data.enums.VideoType;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Record {

    @Id(autoincrement = true)
    private Long id;
    private Long uId;
    private String fileName;
    private String fileDate;
    private String filePath;
    private String fileUrl;
    private Float fileSize;
    private Integer fileType;
    private Integer videoType;
    private String videoNode;
    private Double latitude;
    private Double longitude;
    private Float direction;
    private Long timestamp;
    private Integer uploadStatus;
    private String address;
    private String serNum;
    private String carNum;
    private Long dateTime;
    private Long createTime;
    private Long updateTime;

    @Generated(hash = 551241811)
    public Record(Long id, Long uId, String fileName, String fileDate,
            String filePath, String fileUrl, Float fileSize, Integer fileType,
            Integer videoType, String videoNode, Double latitude, Double longitude,
            Float direction, Long timestamp, Integer uploadStatus, String address,
            String serNum, String carNum, Long dateTime, Long createTime, Long updateTime) {
        this.id = id;
        this.uId = uId;
        this.fileName = fileName;
        this.fileDate = fileDate;
        this.filePath = filePath;
        this.fileUrl = fileUrl;
        this.fileSize = fileSize;
        this.fileType = fileType;
        this.videoType = videoType;
        this.videoNode = videoNode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.direction = direction;
        this.timestamp = timestamp;
        this.uploadStatus = uploadStatus;
        this.address = address;
        this.serNum = serNum;
        this.carNum = carNum;
        this.dateTime = dateTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    @Generated(hash = 1647186038)
    public Record() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUId() {
        return this.uId;
    }

    public void setUId(Long uId) {
        this.uId = uId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileDate() {
        return this.fileDate;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public Integer getVideoType() {
        return videoType == null ? VideoType.RECORD.getType() : videoType;
    }

    public void setVideoType(Integer videoType) {
        this.videoType = videoType;
    }

    public Float getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(Float fileSize) {
        this.fileSize = fileSize;
    }

    public Integer getFileType() {
        return fileType == null ? FileType.VIDEO.getType() : fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public String getVideoNode() {
        return this.videoNode;
    }

    public void setVideoNode(String videoNode) {
        this.videoNode = videoNode;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSerNum() {
        return this.serNum;
    }

    public void setSerNum(String serNum) {
        this.serNum = serNum;
    }

    public String getCarNum() {
        return this.carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public Long getDateTime() {
        return this.dateTime;
    }

    public void setDateTime(Long dateTime) {
        this.dateTime = dateTime;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Double getLatitude() {
        return this.latitude == null ? 0 : latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return this.longitude == null ? 0 : longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Float getDirection() {
        return this.direction == null ? -1 : direction;
    }

    public void setDirection(Float direction) {
        this.direction = direction;
    }

    public Long getTimestamp() {
        return this.timestamp == null ? 0 : timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getUploadStatus() {
        return this.uploadStatus == null ? 0 : uploadStatus;
    }

    public void setUploadStatus(Integer status) {
        this.uploadStatus = status;
    }

}
