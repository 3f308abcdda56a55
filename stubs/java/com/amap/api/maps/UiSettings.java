/*
 * Stand-in for AMap's (Gaode map SDK) UiSettings, not runnable here: the map's own controls. The
 * stand-in map draws no controls, so it only keeps the choices.
 */
package com.amap.api.maps;

public final class UiSettings {

    private boolean compassEnabled;
    private boolean myLocationButtonEnabled;
    private boolean scaleControlsEnabled;
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
