/*
 * Stand-in for Google-Directions-Android's Routing (a route search over Google's Directions
 * service, not served here): the route goes through the given waypoints in order, so its points
 * are the waypoints. execute() reports the start at once and the result on the main thread; fewer
 * than two waypoints fail.
 */
package com.directions.route;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Routing extends AbstractRouting {

    private final RoutingListener listener;
    private final List<LatLng> waypoints;

    private Routing(Builder builder) {
        listener = builder.listener;
        waypoints = builder.waypoints;
    }

    public void execute() {
        if (listener != null) {
            listener.onRoutingStart();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (waypoints.size() < 2) {
                    listener.onRoutingFailure(new RouteException("a route needs at least two waypoints"));
                } else {
                    listener.onRoutingSuccess(new ArrayList<>(Collections.singletonList(new Route(waypoints))), 0);
                }
            }
        });
    }

    public static class Builder {
        private RoutingListener listener;
        private List<LatLng> waypoints = Collections.emptyList();

        /** Every mode follows the waypoints alike. */
        public Builder travelMode(TravelMode travelMode) {
            return this;
        }

        public Builder withListener(RoutingListener listener) {
            this.listener = listener;
            return this;
        }

        /** The stand-in finds one route only. */
        public Builder alternativeRoutes(boolean alternativeRoutes) {
            return this;
        }

        public Builder waypoints(LatLng... points) {
            waypoints = Arrays.asList(points);
            return this;
        }

        public Routing build() {
            return new Routing(this);
        }
    }
}
