/*
 * Bus variant of RouteOverlay: the BusPath is not kept, so markers, line and camera handling come
 * wholly from the start and target points.
 */
package com.dorderel.gaodeditu.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

/**
 * 公交路线图层
 */
public class BusRouteOverlay extends RouteOverlay {

    public BusRouteOverlay(Context context, AMap aMap, BusPath path, LatLonPoint start, LatLonPoint target) {
        super(context, aMap, start, target);
    }
}
