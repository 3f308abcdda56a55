/*
 * Stand-in for Google Play services' maps Marker (needs the Play services app, not here): a marker
 * the map keeps and draws until it is removed. Each change is reported to the map that made it.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;
    private final Runnable onChange;
    private Object tag;
    private boolean infoWindowShown;
    private boolean removed;

    /** Made by GoogleMap.addMarker, which redraws on onChange. */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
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
