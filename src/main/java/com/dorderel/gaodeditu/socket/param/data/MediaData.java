/*
 * Read-only record of one media file; the class never assigns its fields, so they are filled from
 * outside. Java serialization of it also writes gpsInfo, so Position must be Serializable or
 * NotSerializableException follows.
 */
package com.dorderel.gaodeditu.socket.param.data;

import com.dorderel.gaodeditu.data.entity.Position;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 设备上的一个资源文件
 */
public class MediaData implements Serializable {
	private String name;// 如 08:15:30.mp4
	private float size;
	private int type;// 1 视频 2 照片
	private Position gpsInfo;
	private ArrayList<VideoAnchor> events;

	public String getName() {
		return name;
	}

	public float getSize() {
		return size;
	}

	public int getType() {
		return type;
	}

	public Position getGpsInfo() {
		return gpsInfo;
	}

	public ArrayList<VideoAnchor> getEvents() {
		return events;
	}
}
