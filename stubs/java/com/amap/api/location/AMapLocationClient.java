/*
 * Stand-in for AMap's (Gaode location SDK) AMapLocationClient, whose network location can't run
 * here: fixes come from Android's LocationManager (GPS and network providers; the last known fix
 * first), are converted to GCJ-02 and named through Android's Geocoder, and reach the listener on
 * the main thread. No permission or no enabled provider gives one failed AMapLocation.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_PROVIDER = 13;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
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

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(ERROR_NO_PERMISSION, "no location permission");
            return;
        }
        List<String> providers = new ArrayList<>();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        try {
            Location last = null;
            for (String provider : providers) {
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
                // Each enabled provider is registered with the same listener, so with both GPS and
                // network on, fixes from either one reach deliver separately and the listener can
                // get two reports per interval. AMap's client instead hands out one located result
                // each time.
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0, systemListener,
                        Looper.getMainLooper());
            }
            if (last != null) {
                final Location first = last;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(first);
                    }
                });
            } else if (providers.isEmpty()) {
                fail(ERROR_NO_PROVIDER, "no location provider is enabled");
            }
        } catch (SecurityException e) {
            fail(ERROR_NO_PERMISSION, "no location permission");
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(systemListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void fail(final int code, final String info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    if (option.isOnceLocation()) {
                        stopLocation();
                    }
                    if (listener != null) {
                        listener.onLocationChanged(new AMapLocation(code, info));
                    }
                }
            }
        });
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        LatLng gcj = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(location.getLatitude(), location.getLongitude())).convert();
        AMapLocation result = new AMapLocation(location);
        result.setLatitude(gcj.latitude);
        result.setLongitude(gcj.longitude);
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    result.setAddress(address.getCountryName(), address.getAdminArea(), address.getLocality());
                }
            } catch (IOException e) {
                // the fix stands without its address
            }
        }
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }
}
