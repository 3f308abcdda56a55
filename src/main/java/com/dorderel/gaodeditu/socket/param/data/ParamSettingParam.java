/*
 * Holds the installation settings of an all-in-one unit and writes them as a nine-key JSON object.
 * The settings are camera height, car length and width, camera center offset, roll, pitch, yaw,
 * car type and OBD type. All nine fields are ints that start at 0. Roll, pitch and yaw are set as
 * ints, but their getters widen them to float, while toString still writes whole integers.
 */
package com.dorderel.gaodeditu.socket.param.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一体机设备参数配置
 * 
 *
 */

public class ParamSettingParam implements Serializable {
	private int fixedHeight;// 驾驶员安装高度
	public int getCarWidth() {
		return carWidth;
	}

	public void setCarWidth(int carWidth) {
		this.carWidth = carWidth;
	}

	public int getDistanceFromHead() {
		return distanceFromHead;
	}

	public void setDistanceFromHead(int distanceFromHead) {
		this.distanceFromHead = distanceFromHead;
	}

	public int getFixedHeight() {
		return fixedHeight;
	}

	public void setFixedHeight(int fixedHeight) {
		this.fixedHeight = fixedHeight;
	}

	public int getFixedCenterOffset() {
		return fixedCenterOffset;
	}

	public void setFixedCenterOffset(int fixedCenterOffset) {
		this.fixedCenterOffset = fixedCenterOffset;
	}

	/**
	 * Returns the stored int widened to float; for example, setPitch(3) gives 3.0f here but 3 in
	 * toString.
	 */
	public float getPitch() {
		return pitch;
	}

	public void setPitch(int pitch) {
		this.pitch = pitch;
	}

	public float getYaw() {
		return yaw;
	}

	public void setYaw(int yaw) {
		this.yaw = yaw;
	}

	public float getRoll() {
		return roll;
	}

	public void setRoll(int roll) {
		this.roll = roll;
	}

	public int getCarType() {
		return carType;
	}

	public void setCarType(int carType) {
		this.carType = carType;
	}

	public int getObdType() {
		return obdType;
	}

	public void setObdType(int obdType) {
		this.obdType = obdType;
	}

	/**
	 * These fields are declared after the accessors; the order has no effect on behaviour or on
	 * the JSON output.
	 */
	private int distanceFromHead; // 车头前端到最远摄像头的水平距离（车长）
	private int carWidth ;  // 车宽
	private int fixedCenterOffset;// 摄像头是否在车载机中心
	private int pitch;
	private int yaw;
	private int roll;
	private int carType; //车子类型
	private int obdType; // OBD类型


	/**
	 * Leaves every field at 0, so unset settings serialize as 0 rather than being left out.
	 */
	public ParamSettingParam() {

	}

	@Override
	public String toString() {
		JSONObject js = new JSONObject();
		try {
			js.put("carWidth", carWidth);
			js.put("distanceFromHead", distanceFromHead);
			js.put("fixedHeight", fixedHeight);
			js.put("fixedCenterOffset", fixedCenterOffset);
			js.put("pitch", pitch);
			js.put("yaw", yaw);
			js.put("roll", roll);
			js.put("carType", carType);
			js.put("obdType",obdType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}
}
