/*
 * Stand-in for AMap's (Gaode map SDK) Marker, not runnable here: a marker the map keeps and draws
 * until it is removed. Each change is reported to the map that made it.
 */
package com.amap.api.maps.model;

public final class Marker {

    private final MarkerOptions options;
    private final Runnable onChange;
    private Object object;
    private boolean infoWindowShown;
    private boolean removed;

    /** Made by AMap.addMarker, which redraws on onChange. */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void setTitle(String title) {
        options.title(title);
        onChange.run();
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
        onChange.run();
    }

    public void setAnchor(float u, float v) {
        options.anchor(u, v);
        onChange.run();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        infoWindowShown = !removed;
        onChange.run();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        onChange.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        removed = true;
        infoWindowShown = false;
        onChange.run();
    }

    public boolean isRemoved() {
        return removed;
    }
}
