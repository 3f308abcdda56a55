/*
 * Holds six ADAS integers, a speed and a sensitivity level for each of forward collision, lane
 * departure and pedestrian collision, and turns them into JSON in two key styles. getAdasData
 * writes camelCase keys, while toString writes the underscore field names. equals and hashCode
 * both use the same six fields, so instances with equal values compare equal and hash alike.
 */
package com.dorderel.gaodeditu.socket.param.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adas参数
 *
 */

public class AdasParam implements Serializable {
	private static final long serialVersionUID = 6104704585069515083L;
	private int fcw_speed;// 前车碰撞车速
	private int fcw_level;// 前车碰撞灵敏度
	private int ldw_level;// 车道偏离灵敏度
	private int ldw_speed;// 车道偏离车速
	private int pcw_speed;// 行人碰撞车速
	private int pcw_level;// 行人碰撞灵敏度

	public int getFcw_speed() {
		return fcw_speed;
	}

	public void setFcw_speed(int fcw_speed) {
		this.fcw_speed = fcw_speed;
	}

	public int getPcw_level() {
		return pcw_level;
	}

	public void setPcw_level(int pcw_level) {
		this.pcw_level = pcw_level;
	}

	public int getFcw_level() {
		return fcw_level;
	}

	public void setFcw_level(int fcw_level) {
		this.fcw_level = fcw_level;
	}

	public int getLdw_level() {
		return ldw_level;
	}

	public void setLdw_level(int ldw_level) {
		this.ldw_level = ldw_level;
	}

	public int getPcw_speed() {
		return pcw_speed;
	}

	public void setPcw_speed(int pcw_speed) {
		this.pcw_speed = pcw_speed;
	}

	public int getLdw_speed() {
		return ldw_speed;
	}

	public void setLdw_speed(int ldw_speed) {
		this.ldw_speed = ldw_speed;
	}

	/**
	 * Builds a new JSONObject on each call, with keys such as fcwSpeed and fcwLevel. If a
	 * JSONException occurs, it is printed and whatever was put before it is still returned.
	 */
	public String getAdasData() {
		JSONObject js = new JSONObject();
		try {

			js.put("fcwSpeed", fcw_speed);
			js.put("fcwLevel", fcw_level);
			js.put("ldwSpeed", ldw_speed);
			js.put("ldwLevel", ldw_level);
			js.put("pcwSpeed", pcw_speed);
			js.put("pcwLevel", pcw_level);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}
	/**
	 * Writes the same six values as getAdasData, but under the underscore names, for example
	 * fcw_speed rather than fcwSpeed. A reader expecting one key style cannot parse the other
	 * string.
	 */
	@Override
	public String toString() {
		JSONObject js = new JSONObject();
		try {

			js.put("fcw_speed", fcw_speed);
			js.put("fcw_level", fcw_level);
			js.put("ldw_speed", ldw_speed);
			js.put("ldw_level", ldw_level);
			js.put("pcw_speed", pcw_speed);
			js.put("pcw_level", pcw_level);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}

	/**
	 * Returns false for null or for any object that is not an AdasParam, because instanceof fails.
	 * A subclass instance holding the same six values counts as equal.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;

		if (o instanceof AdasParam) {
			AdasParam adasParam = (AdasParam) o;

			if (adasParam.fcw_speed == fcw_speed
					&& adasParam.fcw_level == fcw_level
					&& adasParam.ldw_speed == ldw_speed
					&& adasParam.ldw_level == ldw_level
					&& adasParam.pcw_speed == pcw_speed
					&& adasParam.pcw_level == pcw_level) {

				result = true;
			}
		}

		return result;
	}

	/**
	 * Folds the fields in the order equals checks them, multiplying by 31 at each step. For
	 * example, fcw_speed=1 with the rest 0 goes 1→31→961→29791→923521→28629151. Large values wrap
	 * around in int arithmetic without error.
	 */
	@Override
	public int hashCode() {
		int result = fcw_speed;
		result = 31 * result + fcw_level;
		result = 31 * result + ldw_speed;
		result = 31 * result + ldw_level;
		result = 31 * result + pcw_speed;
		result = 31 * result + pcw_level;
		return result;
	}
}
