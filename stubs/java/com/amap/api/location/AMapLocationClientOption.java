/*
 * Stand-in for AMap's (Gaode location SDK) AMapLocationClientOption, not runnable here: how often
 * the client reports and whether it stops after the first fix. The mode is not kept: the client
 * always asks GPS and network.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private long interval = 2000;
    private boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }
}
