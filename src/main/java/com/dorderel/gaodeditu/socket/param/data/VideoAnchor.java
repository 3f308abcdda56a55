/*
 * Holds one event time; the field has no setter and is filled from outside the class.
 */
package com.dorderel.gaodeditu.socket.param.data;

import java.io.Serializable;

/**
 * 视频中的事件锚点
 */
public class VideoAnchor implements Serializable {
	private String time;// 事件时间 HHmmss

	public String getTime() {
		return time;
	}
}
