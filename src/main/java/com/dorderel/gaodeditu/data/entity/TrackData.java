/*
 * Describes one trip's summary: id, distance, speeds, fuel use, times, score, status, and a
 * TrackEventCount of alarm tallies. Numeric measures are kept as strings, and four getters return
 * "0" in place of missing text so display code always gets a value. Two TrackData objects count as
 * the same trip when their travelId matches, whatever the other fields hold, so hash-based
 * collections keep one entry per trip.
 */
package com.dorderel.gaodeditu.data.entity;

import com.dorderel.gaodeditu.base.BaseEntity;
import com.dorderel.gaodeditu.utils.StringUtils;

@SuppressWarnings("all")
public class TrackData extends BaseEntity {

    private static final long serialVersionUID = 886608529182644486L;

    /**
     * 出行日志id
     */
    private long travelId;
    /**
     * 里程
     */
    private String distance;
    /**
     * 平均车速
     */
    private String avgSpeed;
    /**
     * 平均百公里油耗
     */
    private String avgOilWear;

    /**
     * 总油耗
     */
    private String totalOilWear;


    /**
     * 行程时间
     */
    private String travelTime;

    private String startTime;

    private String endTime;

    /**
     * 最大车速
     */
    private String maxSpeed;

    /**
     * 状态: 1开始，2结束
     */
    private int status;

    /**
     * 出行统计信息
     */
    private TrackEventCount travelEvent;
    /**
     * Returns "0" when StringUtils.isNullOrEmpty reports the text missing. getAvgSpeed,
     * getTravelTime and getMaxSpeed use the same fallback, but the fuel and time getters return
     * the raw field, which can be null.
     */
    public String getDistance() {
        return !StringUtils.isNullOrEmpty(distance) ?  distance : "0";
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAvgSpeed() {
        return !StringUtils.isNullOrEmpty(avgSpeed) ? avgSpeed : "0";
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getTravelTime() {
        return !StringUtils.isNullOrEmpty(travelTime) ? travelTime : "0";
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }

    public String getMaxSpeed() {
        return !StringUtils.isNullOrEmpty(maxSpeed) ?  maxSpeed : "0";
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    /**
     * Only 1 (started) and 2 (ended) are described, and the int default 0 stays until setStatus is
     * called.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getScore() {
        return score;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setScore(int score) {
        this.score = score;
    }
    /**
     * 评分
     */
    private int  score;

    public long getTravelId() {
        return travelId;
    }

    public void setTravelId(long travelId) {
        this.travelId = travelId;
    }

    public TrackEventCount getTravelEvent() {
        return travelEvent;
    }

    public void setTravelEvent(TrackEventCount  eventCount) {
        this.travelEvent = eventCount;
    }
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    @Override
    public boolean equals(Object obj) {
        // Equality uses travelId alone, so two records with id 42 but different distances are
        // equal.
        if (obj instanceof TrackData) {
            TrackData track = (TrackData) obj;
            return track.getTravelId() == travelId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does. For travelId 1L<<32, the
        // XOR gives 0x100000001 and the cast keeps 1, which agrees with equals because both use
        // only travelId.
        return (int) (travelId ^ (travelId >>> 32));
    }

    public String getAvgOilWear() {
        return avgOilWear;
    }

    public void setAvgOilWear(String avgOilWear) {
        this.avgOilWear = avgOilWear;
    }

    public String getTotalOilWear() {
        return totalOilWear;
    }

    public void setTotalOilWear(String totalOilWear) {
        this.totalOilWear = totalOilWear;
    }
}
