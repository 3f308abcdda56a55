/*
 * Stand-in for AMap's (Gaode map SDK) MyLocationStyle, not runnable here: how the map shows the
 * phone's own position.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {

    private BitmapDescriptor myLocationIcon;
    private int myLocationType;
    private float strokeWidth;
    private int radiusFillColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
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
