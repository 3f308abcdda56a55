/*
 * Tallies how many alarms of each kind happened on a trip, and is held by TrackData as its
 * travelEvent. Each count matches one of the TrackAdas lists by name, and fcwCount has no matching
 * list. No code here keeps the counts in step with any list, so whoever fills this object must set
 * each field.
 */
package com.dorderel.gaodeditu.data.entity;

import java.io.Serializable;

@SuppressWarnings("all")
public class TrackEventCount implements Serializable {

    /**
     * An explicit version id lets added fields stay compatible with earlier serialized copies as
     * long as this value is kept.
     */
    private static final long serialVersionUID = -3689097972219441340L;
    /**
     * 碰撞次数
     */
    private int j2Count;

    /**
     * 摔倒次数
     */
    private int j1Count;

    /**
     * Counts the fatigue, smoking and phone-call alarm group, and like every count it defaults to
     * 0.
     */
    private int  fatigueCount;
    /**
     * 前车撞击次数
     */
    private int fcw1Count;

    /**
     * 行人碰撞次数
     */
    private int fcw2Count;

    /**
     * 急加速次数
     */
    private int j3Count;

    /**
     * 车道偏移次数
     */
    private int ldwCount;

    /**
     * fcw
     */
    private int fcwCount;

    public int getFcw1Count() {
        return fcw1Count;
    }

    public void setFcw1Count(int fcw1Count) {
        this.fcw1Count = fcw1Count;
    }

    public int getFcw2Count() {
        return fcw2Count;
    }

    public void setFcw2Count(int fcw2Count) {
        this.fcw2Count = fcw2Count;
    }

    public int getFcwCount() {
        return fcwCount;
    }

    public void setFcwCount(int fcwCount) {
        this.fcwCount = fcwCount;
    }

    public int getLdwCount() {
        return ldwCount;
    }

    public void setLdwCount(int ldwCount) {
        this.ldwCount = ldwCount;
    }

    public int getJ1Count() {
        return j1Count;
    }

    public void setJ1Count(int j1Count) {
        this.j1Count = j1Count;
    }

    public int getJ2Count() {
        return j2Count;
    }

    public void setJ2Count(int j2Count) {
        this.j2Count = j2Count;
    }

    public int getJ3Count() {
        return j3Count;
    }

    public void setJ3Count(int j3Count) {
        this.j3Count = j3Count;
    }

    public int getFatigueCount() {
        return fatigueCount;
    }

    public void setFatigueCount(int fatigueCount) {
        this.fatigueCount = fatigueCount;
    }
}
