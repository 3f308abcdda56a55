/*
 * Immutable on/off flag rendered by toString as {"status":true} or {"status":false}, the value
 * staying a JSON boolean, not a number.
 */
package com.dorderel.gaodeditu.socket.param.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频监控提示音
 */
public class MonitorSound {
	private boolean status;

	public MonitorSound(boolean status) {
		this.status = status;
	}

	public boolean getStatus() {
		return status;
	}

	@Override
	public String toString() {
		JSONObject js = new JSONObject();
		try {

			js.put("status", status);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}
}
