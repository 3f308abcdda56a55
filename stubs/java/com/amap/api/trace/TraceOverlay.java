/*
 * Stand-in for AMap's (Gaode map SDK) TraceOverlay, not runnable here: one line on the map that
 * grows by the corrected segments added to it.
 */
package com.amap.api.trace;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TraceOverlay {

    private static final int CAMERA_PADDING = 20;

    private final AMap map;
    private final List<LatLng> points = new ArrayList<>();
    private Polyline polyline;

    public TraceOverlay(AMap map) {
        this.map = map;
    }

    public void add(List<LatLng> segment) {
        points.addAll(segment);
        if (polyline == null) {
            polyline = map.addPolyline(new PolylineOptions().addAll(points));
        } else {
            polyline.setPoints(points);
        }
    }

    /** Moves the camera so that all the points are in view. */
    public void setProperCamera(List<LatLng> points) {
        if (points == null || points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), CAMERA_PADDING));
    }
}
