/*
 * Stand-in for Google Play services' maps UiSettings (needs the Play services app, not here): the
 * map's own controls. The stand-in map draws no controls, so the choices change nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
