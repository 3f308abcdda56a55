/*
 * Fetches a single current location through the Google Play services fused location API, keeping
 * all state in static fields shared by every caller. init must run first: it stores the context
 * and builds both the location request and the client; without it getCurrentLocation returns
 * silently. getCurrentLocation records the listener, then either requests updates on an already
 * connected client or starts connecting. onConnected then delivers the last known location, or
 * falls back to requesting updates. The first non-null update goes to the listener and updates are
 * removed at once, so each request yields at most one result.
 */
package com.dorderel.gaodeditu.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dorderel.mvpframe.utils.L;

/**
 * Google Map 定位
 */
public class GMLocationUtil {

    private static GoogleApiClient mGoogleClient;
    private static Location mLastLocation;
    private static LocationRequest mLocationRequest;
    /**
     * Only one listener is kept; each getCurrentLocation call replaces the previous one, which
     * then receives nothing.
     */
    private static NGLocationListener locListener;
    private static Context mContext;

    /**
     * Delivers the first non-null fix and then unregisters itself, turning a continuous update
     * request into a one-shot lookup.
     */
    private static LocationListener locationListener=new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (null != location) {
                updateNewLocation(location);
                stopLocationUpdates();
            }
        }
    };
    private static GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {

        @Override
        public void onConnected(@Nullable Bundle bundle) {
            // If neither fine nor coarse location permission is granted, nothing is requested and
            // the listener is never called.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                // A cached fix is used only on this connect path; a caller whose client is already
                // connected goes straight to fresh updates.
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleClient);
                if (mLastLocation != null) {
                    updateNewLocation(mLastLocation);
                } else {
                    startLocationUpdates();
                }
            }
        }

        @Override
        public void onConnectionSuspended(int i) {

        }
    };
    private static GoogleApiClient.OnConnectionFailedListener failedListener =new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            // Failure is only logged; the pending listener gets no callback.
            L.d(connectionResult.getErrorMessage());

        }
    };

    public static void init(Context context) {
        mContext = context;
        createLocationRequest();
        mGoogleClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(failedListener)
                .addApi(LocationServices.API)
                .build();
    }

    private static void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Updates arrive no faster than every 5000 ms, at high-accuracy priority.
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    }

    protected static void startLocationUpdates() {
        // Needs a location permission and a connected client; otherwise the call does nothing.
        if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) && mGoogleClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleClient, mLocationRequest, locationListener);
        }
    }

    protected static void stopLocationUpdates() {
        // Removal is skipped while disconnected, but mGoogleClient must exist, so init has to have
        // run.
        if (mGoogleClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleClient, locationListener);
        }
    }

    private static void updateNewLocation(Location location) {
        if (locListener != null) {
            locListener.result(location);
        }
    }

    public static void getCurrentLocation(NGLocationListener listener) {
        // Before init both fields are null, and the request is dropped without storing the
        // listener.
        if (mGoogleClient == null || mLocationRequest == null) {
            return;
        }
        locListener=listener;
        if (mGoogleClient != null) {
            if (mGoogleClient.isConnected()) {
                startLocationUpdates();
            } else {
                mGoogleClient.connect();
            }
        }
    }

    /**
     * Stops updates, then disconnects; a later getCurrentLocation reconnects the same client.
     */
    public static void destroy(){
        stopLocationUpdates();
        if (mGoogleClient.isConnected()) {
            mGoogleClient.disconnect();
        }
    }

    public interface NGLocationListener {
        void result(Location location);
    }
}
