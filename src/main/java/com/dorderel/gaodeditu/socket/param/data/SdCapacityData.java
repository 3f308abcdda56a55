/*
 * Holds an SD card's total and available space as floats and writes them as a two-key JSON object.
 */
package com.dorderel.gaodeditu.socket.param.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SD内存空间信息
 * 
 *
 */
public class SdCapacityData implements Serializable {
	private static final long serialVersionUID = 3854177740627245752L;
	private float total;// 外置SD卡总空间（G）
	private float available;// 外置SD卡可用空间（G）

	public float getTotal() {
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public float getAvailable() {
		return available;
	}

	public void setAvailable(float available) {
		this.available = available;
	}

	/**
	 * Nothing checks that available is at most total or that either value is non-negative.
	 */
	public SdCapacityData(float total, float available) {
		this.total = total;
		this.available = available;
	}

	@Override
	public String toString() {
		JSONObject js = new JSONObject();
		try {

			// put widens the float to double and throws for NaN or infinity. For example,
			// total=NaN fails before available is put, so toString returns {}.
			js.put("total", total);
			js.put("available", available);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}

}
