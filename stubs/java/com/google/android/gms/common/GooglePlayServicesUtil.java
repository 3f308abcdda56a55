/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (needs the Play services app, not
 * here): answers as a phone without Play services does (SERVICE_MISSING), unless a test sets
 * another status.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    private static volatile int status = ConnectionResult.SERVICE_MISSING;

    public static int isGooglePlayServicesAvailable(Context context) {
        return status;
    }

    /** For tests: the status that isGooglePlayServicesAvailable and GoogleApiClient.connect give. */
    public static void setPlayServicesStatus(int newStatus) {
        status = newStatus;
    }
}
