/*
 * Holds a video listing as nested ArrayLists: one list of date strings, two-level lists of video
 * names, sizes and Position points, and a three-level list of VideoAnchor values. Setters keep the
 * list passed in and getters return that same list, so changes made through either side are
 * visible to both.
 */
package com.dorderel.gaodeditu.socket.param.data;

import com.dorderel.gaodeditu.data.entity.Position;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * GPS总的视频文件列表
 *
 *
 */
public class VideoFileList implements Serializable {
    /**
     * This list is three levels deep. Every field starts null, and nothing here builds, sizes or
     * checks the inner lists.
     */
    private ArrayList<ArrayList<ArrayList<VideoAnchor>>> anchorList;
    private ArrayList<ArrayList<Position>> gps;
    private ArrayList<ArrayList<String>> videoList;
    private ArrayList<String> date;
    private ArrayList<ArrayList<Integer>> size;

    public ArrayList<ArrayList<Integer>> getSize() {
        return size;
    }

    public void setSize(ArrayList<ArrayList<Integer>> size) {
        this.size = size;
    }

    public ArrayList<String> getDate() {
        return date;
    }

    public void setDate(ArrayList<String> date) {
        this.date = date;
    }

    public ArrayList<ArrayList<String>> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<ArrayList<String>> videoList) {
        this.videoList = videoList;
    }

    public ArrayList<ArrayList<Position>> getGps() {
        return gps;
    }

    public void setGps(ArrayList<ArrayList<Position>> gps) {
        this.gps = gps;
    }

    public ArrayList<ArrayList<ArrayList<VideoAnchor>>> getAnchorList() {
        return anchorList;
    }

    public void setAnchorList(ArrayList<ArrayList<ArrayList<VideoAnchor>>> anchorList) {
        this.anchorList = anchorList;
    }
}
