/*
 * Driving variant of RouteOverlay: only start and target reach the base class, so the DrivePath
 * and the through-point list do not affect what is drawn, and the line runs straight from start to
 * target.
 */
package com.dorderel.gaodeditu.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.List;

/**
 * 驾车路线图层
 */
public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint target,
                               List<LatLonPoint> throughPointList) {
        super(context, aMap, start, target);
    }

    /**
     * 分段节点的标记和按路况分色都要路线的分段；路线没有分段时没有节点，整条线一种颜色
     */
    public void setNodeIconVisibility(boolean visible) {
    }

    public void setIsColorfulline(boolean colorfulline) {
    }
}
