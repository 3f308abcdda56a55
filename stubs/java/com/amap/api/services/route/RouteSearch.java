/*
 * Stand-in for AMap's (Gaode search SDK) RouteSearch, whose cloud service can't be reached here:
 * each search gives one path, as long as the straight line from start to end, with the time that
 * line takes at a set speed for the mode (walk 5 km/h, drive 40 km/h, bus 20 km/h). The result
 * reaches the listener on the main thread.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteSearch {

    public static final int WalkDefault = 0;
    public static final int DrivingDefault = 0;

    private static final double WALK_SPEED = 5 / 3.6;
    private static final double DRIVE_SPEED = 40 / 3.6;
    private static final double BUS_SPEED = 20 / 3.6;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    // The queries keep only their two ends: a straight line has no mode, way points or roads to avoid.
    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    /**
     * The context is ignored, whereas AMap's RouteSearch uses it to reach the route service.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Each of the three searches here always reports CODE_AMAP_SUCCESS with exactly one path,
     * unlike AMap, which can report error codes and return several paths.
     */
    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        final FromAndTo ends = query.fromAndTo;
        final float distance = distance(ends);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWalkRouteSearched(new WalkRouteResult(ends.getFrom(), ends.getTo(),
                                    Collections.singletonList(new WalkPath(distance, duration(distance, WALK_SPEED)))),
                            AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        final FromAndTo ends = query.fromAndTo;
        final float distance = distance(ends);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(new DriveRouteResult(ends.getFrom(), ends.getTo(),
                                    Collections.singletonList(new DrivePath(distance, duration(distance, DRIVE_SPEED)))),
                            AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public void calculateBusRouteAsyn(final BusRouteQuery query) {
        final FromAndTo ends = query.fromAndTo;
        final float distance = distance(ends);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBusRouteSearched(new BusRouteResult(ends.getFrom(), ends.getTo(),
                                    Collections.singletonList(new BusPath(distance, duration(distance, BUS_SPEED)))),
                            AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static float distance(FromAndTo ends) {
        return AMapUtils.calculateLineDistance(
                new LatLng(ends.getFrom().getLatitude(), ends.getFrom().getLongitude()),
                new LatLng(ends.getTo().getLatitude(), ends.getTo().getLongitude()));
    }

    private static long duration(float distance, double speed) {
        return Math.round(distance / speed);
    }
}
