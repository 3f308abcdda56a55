/*
 * Serializable holder for one evaluation date kept as a primitive long, so it reads 0 until the
 * setter is called.
 */
package com.dorderel.gaodeditu.data.entity.pushdata;

import java.io.Serializable;

/**
 * 分数包
 */
public class ScoreInfo implements Serializable {

    private static final long serialVersionUID = -8395047631060114609L;

    private long scoreDate;                       //评测日期

    public long getScoreDate() {
        return scoreDate;
    }

    public void setScoreDate(long scoretime) {
        this.scoreDate = scoretime;
    }


}
