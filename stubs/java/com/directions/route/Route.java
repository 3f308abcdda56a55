/*
 * Stand-in for Google-Directions-Android's Route (not served here): the points of one way found.
 */
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Route {

    private final List<LatLng> points;

    Route(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
