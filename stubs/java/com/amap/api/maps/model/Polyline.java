/*
 * Stand-in for AMap's (Gaode map SDK) Polyline, not runnable here: a line the map keeps and draws
 * until it is removed.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {

    private final PolylineOptions options;
    private final Runnable onChange;
    private boolean removed;

    /** Made by AMap.addPolyline, which redraws on onChange. */
    public Polyline(PolylineOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void setPoints(List<LatLng> points) {
        options.getPoints().clear();
        options.addAll(points);
        onChange.run();
    }

    public void remove() {
        removed = true;
        onChange.run();
    }

    public boolean isRemoved() {
        return removed;
    }
}
