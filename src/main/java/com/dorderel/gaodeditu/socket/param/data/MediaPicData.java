/*
 * One group of photos sharing a time; both fields are read-only and never assigned by this class.
 */
package com.dorderel.gaodeditu.socket.param.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一组告警照片 time: HHmmss
 */
public class MediaPicData implements Serializable {
	private String time;
	private ArrayList<MediaData> pictures;

	public String getTime() {
		return time;
	}

	public ArrayList<MediaData> getPictures() {
		return pictures;
	}
}
