/*
 * Maps a trip's positions one to one, in the same order, onto AMap TraceLocation points for trace
 * correction; an empty list gives an empty list, and a null list or a null element throws
 * NullPointerException.
 */
package com.dorderel.gaodeditu.map.overlay;

import com.amap.api.trace.TraceLocation;
import com.dorderel.gaodeditu.data.entity.Position;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德服务用的数据转换
 */
public class AMapServicesUtil {

    /**
     * 行程的GPS点转为轨迹纠偏用的点（方向为角度，时间为毫秒，速度未知记0）
     */
    public static List<TraceLocation> parseLocationsData(List<Position> positions) {
        List<TraceLocation> traceList = new ArrayList<>();
        for (Position position : positions) {
            traceList.add(new TraceLocation(position.getLatitude(), position.getLongitude(), 0,
                    position.getDirection(), position.getTimestamp()));
        }
        return traceList;
    }
}
