/*
 * Stand-in for AMap's (Gaode map SDK) TraceListener, not runnable here.
 */
package com.amap.api.trace;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface TraceListener {

    void onRequestFailed(int lineID, String errorMsg);

    void onTraceProcessing(int lineID, int index, List<LatLng> segments);

    void onFinished(int lineID, List<LatLng> linepoints, int distance, int waitingtime);
}
