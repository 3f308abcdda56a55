/*
 * Stand-in for AMap's (Gaode map SDK) MyLocationStyle, not runnable here: how the map shows the
 * phone's own position: its icon over its accuracy circle in the fill colour. The stand-in map
 * has one way of showing it and draws the circle without a border, so type and stroke width are
 * not kept.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {

    private BitmapDescriptor myLocationIcon;
    private int radiusFillColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }
}
