/*
 * Stand-in for Google Play services' LocationRequest (needs the Play services app, not here): how
 * often fixes are wanted. The stand-in always asks both GPS and network, whatever the priority.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 60 * 60 * 1000;
    private long fastestInterval = interval / 6;

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    /** The shortest time between fixes that the request allows. */
    public long getFastestInterval() {
        return Math.min(interval, fastestInterval);
    }
}
