/*
 * Holds the map side of a trip: a static map image address, readable start and end addresses each
 * paired with a Position, and the ordered GPS points of the route.
 */
package com.dorderel.gaodeditu.data.entity;

import com.dorderel.gaodeditu.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class TrackGps extends BaseEntity {
    /**
     * 静态地图地址
     */
    private String staticMapUrl;
    //起始位置
    private String startAddress;
    /**
     * Start and end positions are kept apart from gpsPosition and stay null until set, even when
     * the point list is filled.
     */
    private Position startPosition;
    //结束位置
    private String endAddress;
    private Position endPosition;
    /**
     * Starts as an empty list. getGpsPosition returns this live list and setGpsPosition replaces
     * it, so the field can be null after a setter call.
     */
    private List<Position> gpsPosition = new ArrayList<>();

    public String getStaticMapUrl() {
        return staticMapUrl;
    }

    public void setStaticMapUrl(String staticMapUrl) {
        this.staticMapUrl = staticMapUrl;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public Position getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(Position startPosition) {
        this.startPosition = startPosition;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public Position getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(Position endPosition) {
        this.endPosition = endPosition;
    }

    public List<Position> getGpsPosition() {
        return gpsPosition;
    }

    public void setGpsPosition(List<Position> gpsPosition) {
        this.gpsPosition = gpsPosition;
    }
}
