/*
 * Walking variant of RouteOverlay: the WalkPath is not kept, so markers, line and camera handling
 * come wholly from the start and target points.
 */
package com.dorderel.gaodeditu.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

/**
 * 步行路线图层
 */
public class WalkRouteOverlay extends RouteOverlay {

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint target) {
        super(context, aMap, start, target);
    }
}
