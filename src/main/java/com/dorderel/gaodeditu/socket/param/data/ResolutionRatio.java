/*
 * Wraps one resolution code, settable at construction or later, and serializes it under the single
 * key resolution_ratio.
 */
package com.dorderel.gaodeditu.socket.param.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清晰度
 * 
 *
 */
public class ResolutionRatio implements Serializable {
	private static final long serialVersionUID = 1942334527084850928L;
	private int resolution_ratio;

	/**
	 * There is no no-argument constructor, so the code must be supplied up front; no range is
	 * checked.
	 */
	public ResolutionRatio(int resolution_ratio) {
		this.resolution_ratio = resolution_ratio;
	}

	public int getResolution_ratio() {
		return resolution_ratio;
	}

	public void setResolution_ratio(int resolution_ratio) {
		this.resolution_ratio = resolution_ratio;
	}

	@Override
	public String toString() {
		JSONObject js = new JSONObject();
		try {

			js.put("resolution_ratio", resolution_ratio);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}
}
