/*
 * Converts map coordinates into the point type that the search services take. It also turns route
 * lengths in meters and durations in seconds into display text, using string resources read
 * through the application context.
 */
package com.dorderel.gaodeditu.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;

/**
 * 高德地图坐标转换与路线距离、时间的显示
 */
public class AMapUtil {

    /**
     * 地图坐标转为搜索服务（路线、地理编码）用的坐标
     */
    public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * 距离：不足1000米显示米，否则显示一位小数的公里，例如 850 → "850 m"，12345 → "12.3 km"
     */
    public static String getFriendlyLength(int meters) {
        if (meters < 1000) {
            return MainApplication.getContext().getString(R.string.length_meters, meters);
        }
        // Kilometers pass through floatRound, which rounds half up to one decimal, so 1250 m
        // becomes 1.25 and is shown as 1.3.
        return MainApplication.getContext().getString(R.string.length_kilometers,
                String.valueOf(Utils.floatRound(meters / 1000f, 1)));
    }

    /**
     * 时间：不足1分钟显示秒，不足1小时显示分钟，否则显示小时和分钟，例如 3900 → "1 h 5 min"
     */
    public static String getFriendlyTime(int seconds) {
        if (seconds < 60) {
            return MainApplication.getContext().getString(R.string.time_seconds, seconds);
        }
        if (seconds < 3600) {
            return MainApplication.getContext().getString(R.string.time_minutes, seconds / 60);
        }
        // Integer division drops the remainders, so 7199 s gives 1 hour and 3599 / 60 = 59
        // minutes; leftover seconds are not shown.
        return MainApplication.getContext().getString(R.string.time_hours_minutes, seconds / 3600, seconds % 3600 / 60);
    }
}
