/*
 * Six int tallies, j1, j2, j3, fcw1, fcw2 and ldw, each behind a plain getter and setter.
 * ScoreData holds one of these as travelEvent, and ScoreEventFrequency carries matching averages
 * as floats.
 */
package com.dorderel.gaodeditu.data.entity;

public class ScoreEventCount {
    /**
     * Each count starts at 0, and nothing here bounds it or keeps it non-negative.
     */
    private int j1Count;
    private int j2Count;
    private int j3Count;
    private int fcw1Count;
    private int fcw2Count;
    private int ldwCount;

    public int getJ1Count() {
        return j1Count;
    }

    public void setJ1Count(int j1Count) {
        this.j1Count = j1Count;
    }

    public int getJ2Count() {
        return j2Count;
    }

    public void setJ2Count(int j2Count) {
        this.j2Count = j2Count;
    }

    public int getJ3Count() {
        return j3Count;
    }

    public void setJ3Count(int j3Count) {
        this.j3Count = j3Count;
    }

    public int getFcw1Count() {
        return fcw1Count;
    }

    public void setFcw1Count(int fcw1Count) {
        this.fcw1Count = fcw1Count;
    }

    public int getFcw2Count() {
        return fcw2Count;
    }

    public void setFcw2Count(int fcw2Count) {
        this.fcw2Count = fcw2Count;
    }

    public int getLdwCount() {
        return ldwCount;
    }

    public void setLdwCount(int ldwCount) {
        this.ldwCount = ldwCount;
    }
}
