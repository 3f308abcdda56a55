/*
 * Stand-in for AMap's (Gaode map SDK) TraceLocation, not runnable here: one recorded point of a
 * trip (degrees, time in milliseconds). The correction works from positions and times, so speed
 * (km/h) and bearing (degrees) are taken but not kept.
 */
package com.amap.api.trace;

public class TraceLocation {

    private final double latitude;
    private final double longitude;
    private final long time;

    public TraceLocation(double latitude, double longitude, float speed, float bearing, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }
}
