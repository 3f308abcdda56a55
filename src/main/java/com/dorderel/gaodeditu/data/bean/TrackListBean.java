/*
 * Holds one page of Track results: the travel list, the current page number and a flag saying
 * whether more pages exist.
 */
package com.dorderel.gaodeditu.data.bean;

import com.dorderel.gaodeditu.data.entity.Track;

import java.util.ArrayList;
import java.util.List;

public class TrackListBean {

    /**
     * Starts as an empty ArrayList, so getTravelList returns non-null unless setTravelList is
     * given null.
     */
    List<Track> travelList=new ArrayList<>();
    private boolean hasMore;
    private int curPage;

    public List<Track> getTravelList() {
        return travelList;
    }

    public void setTravelList(List<Track> travelList) {
        this.travelList = travelList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }
}
