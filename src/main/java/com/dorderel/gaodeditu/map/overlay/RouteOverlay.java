/*
 * Draws a route on an AMap as a start marker with the app's icon, a default target marker and a
 * straight polyline between them. addToMap creates these objects and keeps references to them,
 * removeFromMap deletes them, and zoomToSpan fits the camera to both points without needing
 * addToMap first.
 */
package com.dorderel.gaodeditu.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.dorderel.gaodeditu.R;

import java.util.Arrays;

/**
 * 路线图层：起点、终点标记和两点间的路线。
 * 路线结果只给出距离和时间、没有分段，线从起点直连终点
 */
public class RouteOverlay {

    private AMap mAMap;
    private LatLng startPoint;
    private LatLng endPoint;
    /**
     * startMarker, endMarker and routeLine stay null until addToMap runs, which is why
     * removeFromMap checks each one.
     */
    private Marker startMarker;
    private Marker endMarker;
    private Polyline routeLine;

    public RouteOverlay(Context context, AMap aMap, LatLonPoint start, LatLonPoint target) {
        mAMap = aMap;
        startPoint = new LatLng(start.getLatitude(), start.getLongitude());
        endPoint = new LatLng(target.getLatitude(), target.getLongitude());
    }

    /**
     * 添加起点、终点标记和路线到地图上
     */
    public void addToMap() {
        // Anchor (0.5, 0.5) centres the icon on the start point instead of standing its bottom
        // edge there.
        startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location)).anchor(0.5f, 0.5f));
        endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint));

        // Width 18 is in screen pixels. Each call overwrites the three references, so run
        // removeFromMap before adding again; otherwise the earlier objects can no longer be
        // removed through this overlay.
        routeLine = mAMap.addPolyline(new PolylineOptions().addAll(Arrays.asList(startPoint, endPoint)).width(18));
    }

    /**
     * 去掉本图层加到地图上的标记和路线
     */
    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        if (routeLine != null) {
            routeLine.remove();
        }
    }

    /**
     * 移动镜头到整条路线都能看到
     */
    public void zoomToSpan() {
        LatLngBounds bounds = new LatLngBounds.Builder().include(startPoint).include(endPoint).build();
        // Padding of 100 pixels keeps both end points away from the view edges.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    public Marker getEndMarker() {
        return endMarker;
    }
}
