/*
 * Groups one day's device media: a date string, the single-file list and the photo-group list. The
 * getters return the stored lists themselves, not copies, so a caller's changes show up here, and
 * a list never set stays null.
 */
package com.dorderel.gaodeditu.socket.param.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一天的资源 date: yyyy-MM-dd
 */
public class MediaBeanData implements Serializable {
	private String date;
	private ArrayList<MediaData> media_list;
	private ArrayList<MediaPicData> pic_list;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ArrayList<MediaData> getMedia_list() {
		return media_list;
	}

	public void setMedia_list(ArrayList<MediaData> media_list) {
		this.media_list = media_list;
	}

	public ArrayList<MediaPicData> getPic_list() {
		return pic_list;
	}

	public void setPic_list(ArrayList<MediaPicData> pic_list) {
		this.pic_list = pic_list;
	}
}
