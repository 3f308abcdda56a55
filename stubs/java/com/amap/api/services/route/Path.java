/*
 * Stand-in for AMap's (Gaode search SDK) Path, not runnable here: length in metres and time in
 * seconds of a way found by RouteSearch.
 */
package com.amap.api.services.route;

public class Path {

    private final float distance;
    private final long duration;

    Path(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
