/*
 * Stand-in for AMap's (Gaode search SDK) RegeocodeQuery, not runnable here: a point (in the
 * coordinate system named by latLonType) whose address is asked for; the geocoder gives the
 * nearest address, so the radius is not kept.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint point;
    private final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public String getLatLonType() {
        return latLonType;
    }
}
