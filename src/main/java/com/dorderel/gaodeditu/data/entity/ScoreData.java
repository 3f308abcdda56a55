/*
 * Summary figures for one score: three nullable Float amounts, a long total time, an int score and
 * a ScoreEventCount of event tallies. ScoreBean holds one of these as its travelData.
 */
package com.dorderel.gaodeditu.data.entity;

public class ScoreData {
    /**
     * These are boxed Float rather than float, so they can be null, and unboxing a null one throws
     * NullPointerException.
     */
    private Float avgOilWear;
    private Float totalDistance;
    private Float totalOilWear;

    /**
     * Unlike the three Float fields, totalTime and score are primitives and read as 0 when never
     * set.
     */
    private long totalTime;

    private int score;

    private ScoreEventCount travelEvent;

    public Float getAvgOilWear() {
        return avgOilWear;
    }

    public void setAvgOilWear(Float avgOilWear) {
        this.avgOilWear = avgOilWear;
    }

    public Float getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(Float totalDistance) {
        this.totalDistance = totalDistance;
    }

    public Float getTotalOilWear() {
        return totalOilWear;
    }

    public void setTotalOilWear(Float totalOilWear) {
        this.totalOilWear = totalOilWear;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public ScoreEventCount getTravelEvent() {
        return travelEvent;
    }

    public void setTravelEvent(ScoreEventCount travelEvent) {
        this.travelEvent = travelEvent;
    }
}
