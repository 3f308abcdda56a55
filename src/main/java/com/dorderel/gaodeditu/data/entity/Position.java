/*
 * Immutable point: both constructors set the fields once, and no setter exists.
 */
package com.dorderel.gaodeditu.data.entity;

import java.io.Serializable;

/**
 * 位置 经纬度、方向与时间戳（毫秒）
 */
public class Position implements Serializable {
    private double latitude;
    private double longitude;
    private float direction;
    private long timestamp;

    public Position(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Boxed arguments are unboxed on assignment, so a null for any of them throws a
     * NullPointerException. The two-argument constructor leaves direction and timestamp at 0.
     */
    public Position(Double latitude, Double longitude, Float direction, Long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.direction = direction;
        this.timestamp = timestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getDirection() {
        return direction;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
