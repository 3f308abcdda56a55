/*
 * Carries a device's identity and status through plain getters and setters: module IMEI, SIM
 * number, hardware, app and ROM versions, a status string and an OBD type code. It has no JSON
 * conversion, equals or hashCode, so instances compare by identity. Unset strings stay null and
 * obd_type defaults to 0.
 */
package com.dorderel.gaodeditu.socket.param.data;

import java.io.Serializable;

/**
 * 检测3G模块
 */

public class CheckData implements Serializable {
	private static final long serialVersionUID = 7623406022447412042L;

	private String imei;// 4G模块imei
	private String sim_number; // 4G模块号码
	private String hareware_version; // 硬件版本号
	private String apk_version;// app版本号
	private String rom_version;// rom版本号
	/**
	 * Status is free text; this class neither checks nor limits its value.
	 */
	private String status;// 运行状态
	private int obd_type;// obd类型

	public int getObd_type()
	{
		return obd_type;
	}

	public void setObd_type(int obd_type)
	{
		this.obd_type = obd_type;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getSim_number() {
		return sim_number;
	}

	public void setSim_number(String sim_number) {
		this.sim_number = sim_number;
	}

	public String getHareware_version() {
		return hareware_version;
	}

	public void setHareware_version(String hareware_version) {
		this.hareware_version = hareware_version;
	}

	public String getApk_version() {
		return apk_version;
	}

	public void setApk_version(String apk_version) {
		this.apk_version = apk_version;
	}

	public String getRom_version() {
		return rom_version;
	}

	public void setRom_version(String rom_version) {
		this.rom_version = rom_version;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
