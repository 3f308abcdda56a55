/*
 * Stand-in for AMap's (Gaode map SDK) LBSTraceClient, whose cloud trace correction can't be
 * reached here: the correction is computed from the given points. GPS points (type 2) are
 * converted to GCJ-02; repeated points and jumps faster than 100 m/s are dropped; the distance is
 * the sum of the kept steps, and the waiting time the seconds spent in steps slower than 1 m/s.
 * The result reaches the listener on the main thread, as one segment and then the finished line.
 */
package com.amap.api.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {

    private static final int TYPE_GPS = 2;
    private static final double MAX_SPEED = 100;
    private static final double WAITING_SPEED = 1;

    private static LBSTraceClient instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LBSTraceClient(Context context) {
        this.context = context;
    }

    public static synchronized LBSTraceClient getInstance(Context context) {
        if (instance == null) {
            instance = new LBSTraceClient(context.getApplicationContext());
        }
        return instance;
    }

    public void queryProcessedTrace(final int lineID, final List<TraceLocation> locations, final int type,
                                    final TraceListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (locations == null || locations.isEmpty()) {
                    listener.onRequestFailed(lineID, "no trace points");
                    return;
                }
                List<LatLng> points = new ArrayList<>();
                double distance = 0;
                double waiting = 0;
                LatLng last = null;
                long lastTime = 0;
                for (TraceLocation location : locations) {
                    LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                    if (type == TYPE_GPS) {
                        point = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                                .coord(point).convert();
                    }
                    if (last != null) {
                        double step = AMapUtils.calculateLineDistance(last, point);
                        double seconds = (location.getTime() - lastTime) / 1000.0;
                        if (step == 0 || (seconds > 0 && step / seconds > MAX_SPEED)) {
                            continue;
                        }
                        distance += step;
                        if (seconds > 0 && step / seconds < WAITING_SPEED) {
                            waiting += seconds;
                        }
                    }
                    points.add(point);
                    last = point;
                    lastTime = location.getTime();
                }
                listener.onTraceProcessing(lineID, 0, points);
                listener.onFinished(lineID, points, (int) Math.round(distance), (int) Math.round(waiting));
            }
        });
    }
}
