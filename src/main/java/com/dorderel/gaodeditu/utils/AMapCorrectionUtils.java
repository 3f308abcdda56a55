/*
 * Converts coordinates into the AMap coordinate system using the AMap CoordinateConverter. Single
 * points are always treated as GPS input, while the list method takes the source type from the
 * caller. Results come back in new objects, and the input list is left unchanged.
 */
package com.dorderel.gaodeditu.utils;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图偏差校正工具
 */
public class AMapCorrectionUtils {

    public static LatLng convertAMap(Context context, LatLng sourceLatLng) {
        LatLng desLatLng = getLatLng(context, sourceLatLng);
        return desLatLng;
    }

    public static List<LatLng> convertAMapList(Context context, List<LatLng> sourceLatLngList, CoordinateConverter.CoordType coordType) {
        List<LatLng> mapList = new ArrayList<>();
        for (LatLng latLng : sourceLatLngList) {
            // A new converter is built per point; the output keeps the input's order and size, and
            // an empty input gives an empty list.
            CoordinateConverter converter = new CoordinateConverter(context);
            converter.from(coordType);
            converter.coord(latLng);
            LatLng desLatLng = converter.convert();
            mapList.add(desLatLng);
        }
        return mapList;
    }

    private static LatLng getLatLng(Context context, LatLng latLng) {
        CoordinateConverter converter = new CoordinateConverter(context);
        // The source system is fixed to GPS here, unlike convertAMapList.
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(latLng);
        // 执行转换操作
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }
}
