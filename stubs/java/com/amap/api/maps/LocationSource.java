/*
 * Stand-in for AMap's (Gaode map SDK) LocationSource, not runnable here: what feeds the map its
 * "my location" point. The map activates it while the my-location layer is on and the map is
 * resumed.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
