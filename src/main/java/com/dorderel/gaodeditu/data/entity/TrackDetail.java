/*
 * Bundles the three parts of one trip's detail: summary figures, GPS route and driver-assistance
 * event lists. All three start null and are filled only through the setters, so readers must check
 * each before use.
 */
package com.dorderel.gaodeditu.data.entity;

import com.dorderel.gaodeditu.base.BaseEntity;

@SuppressWarnings("all")
public class TrackDetail extends BaseEntity {

    private TrackData travelData;
    private TrackGps travelGps;
    private TrackAdas travelAdas;

    public TrackData getTravelData() {
        return travelData;
    }

    public void setTravelData(TrackData travelData) {
        this.travelData = travelData;
    }

    public TrackGps getTravelGps() {
        return travelGps;
    }

    public void setTravelGps(TrackGps travelGps) {
        this.travelGps = travelGps;
    }

    public TrackAdas getTravelAdas() {
        return travelAdas;
    }

    public void setTravelAdas(TrackAdas travelAdas) {
        this.travelAdas = travelAdas;
    }
}
