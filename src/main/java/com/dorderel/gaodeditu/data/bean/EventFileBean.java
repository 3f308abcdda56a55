/*
 * Holds one event file, a picture or a video, with its car number, place, coordinates and times,
 * and carries it across components as a Parcelable. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, and CREATOR is the entry Android uses to rebuild
 * beans from a parcel. Boxed fields go through writeValue and readValue so that a null survives
 * the trip, while strings use writeString and readString.
 */
package com.dorderel.gaodeditu.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 事件文件（图片或视频）：来自行程事件的地址，或已下载到本地的记录
 */
public class EventFileBean implements Parcelable {

    private Long id;
    private Long uId;
    private String carNum;
    private String fileName;
    private String fileUrl;
    private String filePath;
    private Float fileSize;
    /**
     * 0为图片，1为视频
     */
    private Integer fileType;
    private String address;
    /**
     * Coordinates are kept as strings here, unlike the double fields of Position.
     */
    private String latitude;
    private String longitude;
    private Long dateTime;
    private Long createTime;

    public EventFileBean() {
    }

    /**
     * Reads must mirror writeToParcel field by field: swapping two lines, or adding a field on one
     * side only, shifts every later value and can make a cast fail.
     */
    protected EventFileBean(Parcel in) {
        // readValue gives back null when null was written, so an unset id stays null rather than
        // becoming 0.
        id = (Long) in.readValue(Long.class.getClassLoader());
        uId = (Long) in.readValue(Long.class.getClassLoader());
        carNum = in.readString();
        fileName = in.readString();
        fileUrl = in.readString();
        filePath = in.readString();
        fileSize = (Float) in.readValue(Float.class.getClassLoader());
        fileType = (Integer) in.readValue(Integer.class.getClassLoader());
        address = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        dateTime = (Long) in.readValue(Long.class.getClassLoader());
        createTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Writes all thirteen fields in the order the parcel constructor reads them. A new field has
     * to be added at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(uId);
        dest.writeString(carNum);
        dest.writeString(fileName);
        dest.writeString(fileUrl);
        dest.writeString(filePath);
        dest.writeValue(fileSize);
        dest.writeValue(fileType);
        dest.writeString(address);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeValue(dateTime);
        dest.writeValue(createTime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flag is needed.
        return 0;
    }

    /**
     * Android finds this public static field by name to rebuild one bean or an array of them from
     * a parcel.
     */
    public static final Creator<EventFileBean> CREATOR = new Creator<EventFileBean>() {
        @Override
        public EventFileBean createFromParcel(Parcel in) {
            return new EventFileBean(in);
        }

        @Override
        public EventFileBean[] newArray(int size) {
            return new EventFileBean[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUId(Long uId) {
        this.uId = uId;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Float getFileSize() {
        return fileSize;
    }

    public void setFileSize(Float fileSize) {
        this.fileSize = fileSize;
    }

    public Integer getFileType() {
        return fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Long getDateTime() {
        return dateTime;
    }

    public void setDateTime(Long dateTime) {
        this.dateTime = dateTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
