/*
 * Stand-in for Google Play services' location LocationListener (needs the Play services app, not
 * here).
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
