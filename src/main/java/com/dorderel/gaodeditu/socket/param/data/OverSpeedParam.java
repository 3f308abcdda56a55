/*
 * Immutable over-speed setting rendered by toString, e.g. new OverSpeedParam(1, 120) gives
 * {"status":1,"threshold":120}. Neither value is range-checked, and threshold is sent even when
 * status is 0.
 */
package com.dorderel.gaodeditu.socket.param.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 超速门限
 */
public class OverSpeedParam {
	private int status;// 0 关闭 1 开启
	private int threshold;// 门限车速 km/h

	public OverSpeedParam(int status, int threshold) {
		this.status = status;
		this.threshold = threshold;
	}

	public int getStatus() {
		return status;
	}

	public int getThreshold() {
		return threshold;
	}

	@Override
	public String toString() {
		JSONObject js = new JSONObject();
		try {

			js.put("status", status);
			js.put("threshold", threshold);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}
}
