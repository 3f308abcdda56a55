/*
 * Stand-in for Google Play services' maps OnMapReadyCallback (needs the Play services app, not
 * here).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
