/*
 * Picks a map zoom level that fits a set of points. Each entry point copies latitudes and
 * longitudes into lists and finds the indices of the extreme values. It then measures two spans
 * with a flat-plane approximation: southernmost to northernmost point, and westernmost to
 * easternmost. The larger span is bucketed into a level from 16 down to 6. getAMapZoomLevel and
 * getMapZoomLevel differ only in the point type they read.
 */
package com.dorderel.gaodeditu.utils;

import com.amap.api.maps.model.LatLng;
import com.dorderel.gaodeditu.data.entity.TrackEvent;

import java.util.ArrayList;
import java.util.List;

public class LatLngUtils {


    private static double DEF_PI = 3.14159265359; // PI
    private static double DEF_2PI= 6.28318530712; // 2*PI
    private static double DEF_PI180= 0.01745329252; // PI/180.0
    private static double DEF_R =6370693.5; // radius of earth

    /**
     * 获取地图显示 ZoomLevel 高德地图
     * @param locations 当前轨迹
     *
     * @return zoomLevel
     */
    public static int getAMapZoomLevel(List<LatLng> locations) {
        int zoomLevel;
        List<Double> latitudes = new ArrayList<Double>();
        List<Double> longitudes = new ArrayList<Double>();
        // The list must be non-empty; getMaxValue and getMinValue call get(0), which throws on an
        // empty list.
        for (int i = 0; i < locations.size(); i++) {
            double lat = locations.get(i).latitude;
            double lon = locations.get(i).longitude;
            latitudes.add(lat);
            longitudes.add(lon);
        }
        int maxLatIndex = getMaxValue(latitudes);
        int minLatIndex = getMinValue(latitudes);
        int maxLogIndex = getMaxValue(longitudes);
        int minLogIndex = getMinValue(longitudes);

        double lat1 = locations.get(minLatIndex).latitude;
        double lon1 = locations.get(minLatIndex).longitude;
        double lat2 = locations.get(maxLatIndex).latitude;
        double lon2 = locations.get(maxLatIndex).longitude;
        // Both endpoints keep their own longitudes, so ns also includes any east-west offset
        // between those two points.
        double ns = betweenDistance(lat1, lon1, lat2, lon2);

        double lat3 = locations.get(minLogIndex).latitude;
        double lon3 = locations.get(minLogIndex).longitude;
        double lat4 = locations.get(maxLogIndex).latitude;
        double lon4 = locations.get(maxLogIndex).longitude;
        double ew = betweenDistance(lat3, lon3, lat4, lon4);

        // When the spans are equal, ew is used; both give the same level anyway.
        if (ns > ew) {
            zoomLevel = mapZoomLevel(ns);
        } else {
            zoomLevel = mapZoomLevel(ew);
        }
        return zoomLevel;
    }

    /**
     * 获取地图显示 ZoomLevel
     * @param locations 当前轨迹
     *
     * @return zoomLevel
     */
    public static int getMapZoomLevel(List<TrackEvent> locations) {
        int zoomLevel;
        List<Double> latitudes = new ArrayList<Double>();
        List<Double> longitudes = new ArrayList<Double>();
        for (int i = 0; i < locations.size(); i++) {
            double lat = locations.get(i).getLatitude();
            double lon = locations.get(i).getLongitude();
            latitudes.add(lat);
            longitudes.add(lon);
        }
        int maxLatIndex = getMaxValue(latitudes);
        int minLatIndex = getMinValue(latitudes);
        int maxLogIndex = getMaxValue(longitudes);
        int minLogIndex = getMinValue(longitudes);

        double lat1 = locations.get(minLatIndex).getLatitude();
        double lon1 = locations.get(minLatIndex).getLongitude();
        double lat2 = locations.get(maxLatIndex).getLatitude();
        double lon2 = locations.get(maxLatIndex).getLongitude();
        double ns = betweenDistance(lat1, lon1, lat2, lon2);

        double lat3 = locations.get(minLogIndex).getLatitude();
        double lon3 = locations.get(minLogIndex).getLongitude();
        double lat4 = locations.get(maxLogIndex).getLatitude();
        double lon4 = locations.get(maxLogIndex).getLongitude();
        double ew = betweenDistance(lat3, lon3, lat4, lon4);

        if (ns > ew) {
            zoomLevel = mapZoomLevel(ns);
        } else {
            zoomLevel = mapZoomLevel(ew);
        }
        return zoomLevel;
    }

    /**
     * MAP ZOOM LEVEL
     * @param dis distance in meters
     * @return zoom level for the distance
     */
    private static int mapZoomLevel(double dis) {
        // Each bound is inclusive: 500 m gives 16, 1500 m gives 14, 250000 m gives 6. The initial
        // 13 survives only for NaN, which fails every comparison.
        int zoomLevel = 13;
        if (dis <= 500) {
            zoomLevel = 16;
        } else if (dis <= 1000) {
            zoomLevel = 15;
        } else if (dis <= 2000) {
            zoomLevel = 14;
        } else if (dis <= 5000) {
            zoomLevel = 13;
        } else if (dis <= 10000) {
            zoomLevel = 12;
        } else if (dis <= 20000) {
            zoomLevel = 11;
        } else if (dis <= 30000) {
            zoomLevel = 10;
        } else if (dis <= 50000) {
            zoomLevel = 9;
        } else if (dis <= 100000) {
            zoomLevel = 8;
        } else if (dis <= 200000) {
            zoomLevel = 7;
        } else if (200000 < dis) {
            zoomLevel = 6;
        }
        return zoomLevel;
    }

    /**
     * Returns meters by treating the area as flat. The longitude gap is scaled by the cosine of
     * the first point's latitude, then combined with the latitude gap by Pythagoras. Example: two
     * equator points 0.01 degrees apart give 0.000174533 rad times 6370693.5, about 1112 m.
     */
    private static double betweenDistance(double lat1, double lon1, double lat2, double lon2) {
        double ew1, ns1, ew2, ns2;
        double distance;
        // 角度转换为弧度
        ew1 = lon1 * DEF_PI180;
        ns1 = lat1 * DEF_PI180;
        ew2 = lon2 * DEF_PI180;
        ns2 = lat2 * DEF_PI180;
        // 经度差
        double dew = ew1 - ew2;
        // 若跨东经和西经180 度，进行调整
        if (dew > DEF_PI)
            dew = DEF_2PI - dew;
        else if (dew < -DEF_PI)
            dew = DEF_2PI + dew;
        // After the wrap step, longitudes 179 and -179 give a raw gap of 358 degrees, reduced to 2
        // degrees (about 0.0349 rad), so spans across the 180th meridian stay short; any sign
        // change is removed by squaring below.
        double dx = DEF_R * Math.cos(ns1) * dew; // 东西方向长度(在纬度圈上的投影长度)
        double dy = DEF_R * (ns1 - ns2); // 南北方向长度(在经度圈上的投影长度)
        // 勾股定理求斜边长
        distance = Math.sqrt(dx * dx + dy * dy);
        return distance;
    }

    private static int getMaxValue(List<Double> doubleList) {
        int position = 0;
        // Ties keep the earliest index, since only a strictly larger value replaces max.
        double max = doubleList.get(0);
        for (int i = 0; i < doubleList.size(); i++) {
            if (doubleList.get(i) > max) {
                max = doubleList.get(i);
                position = i;
            }
        }
        return position;
    }

    private static int getMinValue(List<Double> doubleList) {
        int position = 0;
        // As in getMaxValue, the first of equal minima wins.
        double min = doubleList.get(0);
        for (int i = 0; i < doubleList.size(); i++) {
            if (doubleList.get(i) < min) {
                min = doubleList.get(i);
                position = i;
            }
        }
        return position;
    }
}
