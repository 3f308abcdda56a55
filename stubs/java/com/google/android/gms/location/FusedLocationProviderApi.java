/*
 * Stand-in for Google Play services' FusedLocationProviderApi (needs the Play services app, not
 * here): fixes from Android's LocationManager (GPS and network providers), delivered on the main
 * thread. A client that is not connected gets nothing.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Relays each listener through an android.location listener, kept in a map so removal can find it.
 * Fixes come from GPS and network separately, never fused, and an unconnected client silently gets
 * null or nothing.
 */
public class FusedLocationProviderApi {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        if (!client.isConnected()) {
            return null;
        }
        LocationManager manager = manager(client);
        Location last = null;
        for (String provider : PROVIDERS) {
            Location known = manager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        return last;
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                       final LocationListener listener) {
        if (!client.isConnected()) {
            return;
        }
        removeLocationUpdates(client, listener);
        // Only the fastest interval is used, with no minimum distance.
        long interval = request != null ? request.getFastestInterval() : new LocationRequest().getFastestInterval();
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        listeners.put(listener, forward);
        LocationManager manager = manager(client);
        for (String provider : PROVIDERS) {
            // A provider enabled after this call is never asked.
            if (manager.isProviderEnabled(provider)) {
                manager.requestLocationUpdates(provider, interval, 0, forward, Looper.getMainLooper());
            }
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            manager(client).removeUpdates(forward);
        }
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
