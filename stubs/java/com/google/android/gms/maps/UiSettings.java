/*
 * Stand-in for Google Play services' maps UiSettings (needs the Play services app, not here): the
 * map's own controls. The stand-in map draws no controls, so it only keeps the choices.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled = true;
    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
