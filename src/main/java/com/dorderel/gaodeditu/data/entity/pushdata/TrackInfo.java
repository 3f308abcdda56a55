/*
 * Trip package of a push message. It holds an id and a date as longs, with getters only.
 */
package com.dorderel.gaodeditu.data.entity.pushdata;

import java.io.Serializable;

/**
 * 行程包
 */
public class TrackInfo implements Serializable {

    private long trackId;       //行程id
    private long trackDate;     //行程日期

    public long getTrackId() {
        return trackId;
    }

    public long getTrackDate() {
        return trackDate;
    }
}
