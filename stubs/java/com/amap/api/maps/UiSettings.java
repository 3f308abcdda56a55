/*
 * Stand-in for AMap's (Gaode map SDK) UiSettings, not runnable here: the map's own controls. The
 * stand-in map draws no controls, so the choices change nothing.
 */
package com.amap.api.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
