/*
 * Holds one trip's driver-assistance events, split into seven TrackEvent lists, one per alarm kind
 * named in the field comments. Each list starts as an empty ArrayList, so callers can iterate
 * without a null check unless a setter has passed null.
 */
package com.dorderel.gaodeditu.data.entity;

import com.dorderel.gaodeditu.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists are raw ArrayList instances, and assigning them to List<TrackEvent> raises unchecked
 * warnings that this annotation hides.
 */
@SuppressWarnings("all")
public class TrackAdas extends BaseEntity {
    /**
     * 摔倒
     */
    List<TrackEvent> j1List = new ArrayList();
    /**
     * 碰撞
     */
    List<TrackEvent> j2List = new ArrayList();
    /**
     * 急加速
     */
    List<TrackEvent> j3List = new ArrayList();
    /**
     * 前车撞击报警
     */
    List<TrackEvent> fcw1List = new ArrayList();
    /**
     * 行人碰撞报警
     */
    List<TrackEvent> fcw2List = new ArrayList();
    /**
     * 车道偏移预警
     */
    List<TrackEvent> ldwList = new ArrayList();
    /**
     * 疲劳抽烟接电话报警
     */
    List<TrackEvent> fatigueList = new ArrayList();

    /**
     * Getters return the live list, not a copy, so adding to the returned list changes this
     * object.
     */
    public List<TrackEvent> getJ1List() {
        return j1List;
    }

    /**
     * Setters replace the whole list reference, so passing null discards the empty default and
     * later getters return null.
     */
    public void setJ1List(List<TrackEvent> j1List) {
        this.j1List = j1List;
    }

    public List<TrackEvent> getJ2List() {
        return j2List;
    }

    public void setJ2List(List<TrackEvent> j2List) {
        this.j2List = j2List;
    }

    public List<TrackEvent> getJ3List() {
        return j3List;
    }

    public void setJ3List(List<TrackEvent> j3List) {
        this.j3List = j3List;
    }

    public List<TrackEvent> getFcw1List() {
        return fcw1List;
    }

    public void setFcw1List(List<TrackEvent> fcw1List) {
        this.fcw1List = fcw1List;
    }

    public List<TrackEvent> getFcw2List() {
        return fcw2List;
    }

    public void setFcw2List(List<TrackEvent> fcw2List) {
        this.fcw2List = fcw2List;
    }

    public List<TrackEvent> getLdwList() {
        return ldwList;
    }

    public void setLdwList(List<TrackEvent> ldwList) {
        this.ldwList = ldwList;
    }

    public List<TrackEvent> getFatigueList() {
        return fatigueList;
    }

    public void setFatigueList(List<TrackEvent> fatigueList) {
        this.fatigueList = fatigueList;
    }
}
