/*
 * Stand-in for Google Play services' maps Polyline (needs the Play services app, not here): a line
 * the map keeps and draws until it is removed.
 */
package com.google.android.gms.maps.model;

public final class Polyline {

    private final PolylineOptions options;
    private final Runnable onChange;
    private boolean removed;

    /** Made by GoogleMap.addPolyline, which redraws on onChange. */
    public Polyline(PolylineOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void remove() {
        removed = true;
        onChange.run();
    }

    public boolean isRemoved() {
        return removed;
    }
}
