/*
 * Six float averages, one for each tally kind in ScoreEventCount (j1, j2, j3, fcw1, fcw2, ldw).
 * ScoreBean holds a list of these as travelEventList. Values are stored as given and are never
 * computed from the counts here.
 */
package com.dorderel.gaodeditu.data.entity;

public class ScoreEventFrequency {
    /**
     * Each average starts at 0.0f when never set, and as a float it keeps about seven significant
     * digits.
     */
    private float j1AvgFreq;
    private float j2AvgFreq;
    private float j3AvgFreq;
    private float fcw1AvgFreq;
    private float fcw2AvgFreq;
    private float ldwAvgFreq;

    public float getJ1AvgFreq() {
        return j1AvgFreq;
    }

    public void setJ1AvgFreq(float j1AvgFreq) {
        this.j1AvgFreq = j1AvgFreq;
    }

    public float getJ2AvgFreq() {
        return j2AvgFreq;
    }

    public void setJ2AvgFreq(float j2AvgFreq) {
        this.j2AvgFreq = j2AvgFreq;
    }

    public float getJ3AvgFreq() {
        return j3AvgFreq;
    }

    public void setJ3AvgFreq(float j3AvgFreq) {
        this.j3AvgFreq = j3AvgFreq;
    }

    public float getFcw1AvgFreq() {
        return fcw1AvgFreq;
    }

    public void setFcw1AvgFreq(float fcw1AvgFreq) {
        this.fcw1AvgFreq = fcw1AvgFreq;
    }

    public float getFcw2AvgFreq() {
        return fcw2AvgFreq;
    }

    public void setFcw2AvgFreq(float fcw2AvgFreq) {
        this.fcw2AvgFreq = fcw2AvgFreq;
    }

    public float getLdwAvgFreq() {
        return ldwAvgFreq;
    }

    public void setLdwAvgFreq(float ldwAvgFreq) {
        this.ldwAvgFreq = ldwAvgFreq;
    }
}
