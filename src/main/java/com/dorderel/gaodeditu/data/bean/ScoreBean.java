/*
 * Serializable holder for a score result: an analysis string, a list of integer scores, a
 * ScoreData summary, a long user creation time and a list of ScoreEventFrequency values. Every
 * field is private and reached only through plain getters and setters, with no defaults or checks,
 * so each list and travelData stay null until they are set.
 */
package com.dorderel.gaodeditu.data.bean;

import com.dorderel.gaodeditu.data.entity.ScoreData;
import com.dorderel.gaodeditu.data.entity.ScoreEventFrequency;

import java.io.Serializable;
import java.util.List;

public class ScoreBean implements Serializable {

    /**
     * An explicit serialVersionUID; changing it makes ScoreBean instances serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 8836218282322209222L;

    private String analyResult;

    private List<Integer> scoreList;

    private ScoreData travelData;

    private long userCreateTime;

    private List<ScoreEventFrequency> travelEventList;

    public List<ScoreEventFrequency> getTravelEventList() {
        return travelEventList;
    }

    public void setTravelEventList(List<ScoreEventFrequency> travelEventList) {
        this.travelEventList = travelEventList;
    }

    public long getUserCreateTime() {
        return userCreateTime;
    }

    public void setUserCreateTime(long userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

    public List<Integer> getScoreList() {
        return scoreList;
    }

    public void setScoreList(List<Integer> scoreList) {
        this.scoreList = scoreList;
    }

    public String getAnalyResult() {
        return analyResult;
    }

    public void setAnalyResult(String analyResult) {
        this.analyResult = analyResult;
    }

    public ScoreData getTravelData() {
        return travelData;
    }

    public void setTravelData(ScoreData travelData) {
        this.travelData = travelData;
    }
}
