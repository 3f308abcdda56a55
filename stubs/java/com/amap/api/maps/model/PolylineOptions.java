/*
 * Stand-in for AMap's (Gaode map SDK) PolylineOptions, not runnable here: the points and look of
 * a new line.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    private float width = 10;
    private BitmapDescriptor customTexture;
    private boolean useTexture;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    /** Lines are drawn straight on the map's projection, geodesic or not. */
    public PolylineOptions geodesic(boolean geodesic) {
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        customTexture = texture;
        return this;
    }

    public PolylineOptions setUseTexture(boolean useTexture) {
        this.useTexture = useTexture;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public BitmapDescriptor getCustomTexture() {
        return customTexture;
    }

    public boolean isUseTexture() {
        return useTexture;
    }
}
