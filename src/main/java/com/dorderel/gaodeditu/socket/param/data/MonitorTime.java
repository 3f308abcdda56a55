/*
 * Immutable duration rendered by toString, e.g. 30 gives {"time":30}; there is no range check, so
 * 0 or negative values are sent as given.
 */
package com.dorderel.gaodeditu.socket.param.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频监控时间（秒）
 */
public class MonitorTime {
	private int time;

	public MonitorTime(int time) {
		this.time = time;
	}

	public int getTime() {
		return time;
	}

	@Override
	public String toString() {
		JSONObject js = new JSONObject();
		try {

			js.put("time", time);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}
}
