package com.dorderel.gaodeditu.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.List;

/**
 * 驾车路线图层，路线经过途经点
 */
public class DrivingRouteOverlay extends RouteOverlay {

    /**
     * 分段节点的标记和按路况分色都要路线的分段；路线没有分段时没有节点，整条线一种颜色
     */
    private boolean nodeIconVisible = true;
    private boolean isColorfulline = true;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint target,
                               List<LatLonPoint> throughPointList) {
        super(context, aMap, start, target);
        if (throughPointList != null) {
            for (LatLonPoint point : throughPointList) {
                throughPoints.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorfulline) {
        isColorfulline = colorfulline;
    }
}
