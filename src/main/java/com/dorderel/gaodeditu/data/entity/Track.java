/*
 * Track entry extending BaseEntity with TrackData, a TrackGps, a sample flag and a public
 * isExpanded flag. Its identity rests on travelData alone, so two tracks with equal TrackData are
 * equal whatever their GPS data or flags hold.
 */
package com.dorderel.gaodeditu.data.entity;

import com.dorderel.gaodeditu.base.BaseEntity;

public class Track extends BaseEntity {

    private TrackData travelData;
    private boolean ifSample;
    private TrackGps travelGps;
    /**
     * Public and also reached through getIsExpanded and setIsExpanded. Neither equals nor hashCode
     * reads it, so toggling it leaves a track's place in a set unchanged.
     */
    public boolean isExpanded;

    public boolean isIfSample() {
        return ifSample;
    }

    public void setIfSample(boolean ifSample) {
        this.ifSample = ifSample;
    }


    public boolean getIsExpanded() {
        return isExpanded;
    }

    public void setIsExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public TrackData getTravelData() {
        return travelData;
    }

    public void setTravelData(TrackData travelData) {
        this.travelData = travelData;
    }

    public TrackGps getTravelGps() {
        return travelGps;
    }

    public void setTravelGps(TrackGps trackGps) {
        this.travelGps = trackGps;
    }

    /**
     * Returns false when the other track's travelData is null; otherwise it calls TrackData.equals
     * on the other track's data with this track's travelData as the argument.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Track)) {
            return false;
        }
        Track track = (Track) obj;
        return track.getTravelData() != null && track.getTravelData().equals(travelData);
    }

    /**
     * Hashes travelData alone, giving 0 when it is null, to match equals.
     */
    @Override
    public int hashCode() {
        return travelData == null ? 0 : travelData.hashCode();
    }
}
