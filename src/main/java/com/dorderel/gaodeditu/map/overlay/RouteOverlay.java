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

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层：起点、终点标记和起点经途经点到终点的路线。
 * 路线结果只给出距离和时间、没有分段时，线从起点直连终点
 */
public class RouteOverlay {

    protected AMap mAMap;
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected Marker startMarker;
    protected Marker endMarker;
    /** 起点与终点之间的途经点，没有时为空列表 */
    protected List<LatLng> throughPoints = new ArrayList<>();
    protected List<Polyline> allPolyLines = new ArrayList<>();

    public RouteOverlay(Context context, AMap aMap, LatLonPoint start, LatLonPoint target) {
        mAMap = aMap;
        startPoint = new LatLng(start.getLatitude(), start.getLongitude());
        endPoint = new LatLng(target.getLatitude(), target.getLongitude());
    }

    /**
     * 添加起点、终点标记和路线到地图上
     */
    public void addToMap() {
        startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location)).anchor(0.5f, 0.5f));
        endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint));

        List<LatLng> points = new ArrayList<>();
        points.add(startPoint);
        points.addAll(throughPoints);
        points.add(endPoint);
        allPolyLines.add(mAMap.addPolyline(new PolylineOptions().addAll(points).width(18)));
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
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    /**
     * 移动镜头到整条路线都能看到
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startPoint).include(endPoint);
        for (LatLng point : throughPoints) {
            builder.include(point);
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    public Marker getEndMarker() {
        return endMarker;
    }
}
