/*
 * Stand-in for AMap's (Gaode map SDK) LatLng, not runnable here: a point on the map in degrees.
 */
package com.amap.api.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        // longitudes wrap into [-180, 180)
        this.longitude = longitude >= -180 && longitude < 180 ? longitude
                : ((longitude + 180) % 360 + 360) % 360 - 180;
    }
}
