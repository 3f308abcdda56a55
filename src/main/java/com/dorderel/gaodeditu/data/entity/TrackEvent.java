/*
 * Represents one alarm or driving event at a map point, with its time, type, address, speed, media
 * links and alarm-specific measures, and can be passed between Android components as a Parcelable.
 * writeToParcel and the protected Parcel constructor must handle the same 13 fields in the same
 * order, because a Parcel carries no field names. CREATOR is how the platform reaches that
 * constructor. Equality and hashing use only latitude, longitude and time, so two reports at the
 * same spot and moment collapse into one in sets or maps.
 */
package com.dorderel.gaodeditu.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorderel.gaodeditu.data.bean.EventFileBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class TrackEvent implements Parcelable {

    private double longitude;

    private double latitude;
    /**
     * 车辆和行人距离
     */
    private int  mYDistance ;

    public String getFatigueType() {
        return fatigueType;
    }

    public void setFatigueType(String fatigueType) {
        this.fatigueType = fatigueType;
    }

    /**
     * 疲劳抽烟接电话报警的具体细分 类别（0：注意力不集中，1：抽烟，2：接电话）
     */
    private String  fatigueType;

    /**
     * 上/下车判断 0:不是上下车 1:上下车
     */
    private int departure;

    /**
     * This is a boxed Float, so absence is kept as null. It is written with writeValue, which
     * records a type marker and can carry null, unlike writeFloat.
     */
    private Float cut_in_angle;
    /**
     * 时间
     */
    private String time;

    /**
     * 事件类型
     */
    private int eventType;

    /**
     * 地址
     */
    private String address;

    /**
     * URL地址
     */
    private List<String> urls = new ArrayList<>();

    /**
     * 时速
     */
    private String speed ;

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getmYDistance() {
        return mYDistance;
    }

    public void setmYDistance(int mYDistance) {
        this.mYDistance = mYDistance;
    }

    /**
     * JT808协议 撞车预警 level1预警  level2报警
     */
    private  Float mCrash;

    public Float getmCrash() {
        return mCrash;
    }

    public void setmCrash(Float mCrash) {
        this.mCrash = mCrash;
    }

    public int getDeparture() {
        return departure;
    }

    public void setDeparture(int departure) {
        this.departure = departure;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    /**
     * Starts empty. writeTypedList and createTypedArrayList rebuild this list through
     * EventFileBean.CREATOR, so EventFileBean must stay Parcelable.
     */
    private List<EventFileBean> eventFiles = new ArrayList<>();

    public List<EventFileBean> getEventFiles() {
        return eventFiles;
    }

    public void setEventFiles(List<EventFileBean> eventFiles) {
        this.eventFiles = eventFiles;
    }

    public Float getCut_in_angle() {
        return cut_in_angle;
    }

    public void setCut_in_angle(Float cut_in_angle) {
        this.cut_in_angle = cut_in_angle;
    }

    /**
     * Builds an empty event with numbers at zero, urls and eventFiles as empty lists, and other
     * references null.
     */
    public TrackEvent(){

    }
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TrackEvent) {
            TrackEvent position = (TrackEvent) obj;
            // Coordinates are compared with ==, so 0.0 and -0.0 match while NaN coordinates never
            // match.
            return (position.latitude == latitude) && (position.longitude == longitude) && position.time.equals(time);
        }
        return false;
    }

    /**
     * Uses the same fields as equals. Adding 0.0 turns -0.0 into 0.0, since equals treats them as equal.
     */
    @Override
    public int hashCode() {
        int result = Double.valueOf(latitude + 0.0).hashCode();
        result = 31 * result + Double.valueOf(longitude + 0.0).hashCode();
        result = 31 * result + (time != null ? time.hashCode() : 0);
        return result;
    }

    /**
     * Reads in exactly the order writeToParcel writes: two doubles, time, type, address, URL list,
     * file list, speed, distance, crash value, departure, angle, fatigue type. Adding a field to
     * only one of the two methods would shift every later read, so the code would, for example,
     * read the speed string where the URL list lies.
     */
    protected TrackEvent(Parcel in) {
        longitude = in.readDouble();
        latitude = in.readDouble();
        time = in.readString();
        eventType = in.readInt();
        address = in.readString();
        urls = in.createStringArrayList();
        eventFiles = in.createTypedArrayList(EventFileBean.CREATOR);
        speed = in.readString();
        mYDistance = in.readInt();
        // readValue returns Object and yields null when null was written, so it is cast to the
        // boxed Float instead of using readFloat.
        mCrash = (Float) in.readValue(Float.class.getClassLoader());
        departure = in.readInt();
        cut_in_angle = (Float) in.readValue(Float.class.getClassLoader());
        fatigueType = in.readString();
    }

    public static final Creator<TrackEvent> CREATOR = new Creator<TrackEvent>() {
        @Override
        public TrackEvent createFromParcel(Parcel in) {
            return new TrackEvent(in);
        }

        @Override
        public TrackEvent[] newArray(int size) {
            return new TrackEvent[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(time);
        dest.writeInt(eventType);
        dest.writeString(address);
        dest.writeStringList(urls);
        dest.writeTypedList(eventFiles);
        dest.writeString(speed);
        dest.writeInt(mYDistance);
        dest.writeValue(mCrash);
        dest.writeInt(departure);
        dest.writeValue(cut_in_angle);
        dest.writeString(fatigueType);
    }
}
