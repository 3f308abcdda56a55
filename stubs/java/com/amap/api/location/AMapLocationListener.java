/*
 * Stand-in for AMap's (Gaode location SDK) AMapLocationListener, not runnable here.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
