/*
 * Immutable holder of one device status string, with no JSON conversion of its own.
 */
package com.dorderel.gaodeditu.socket.param.data;

/**
 * 设备状态
 */
public class StatusParam {
	private String status;

	public StatusParam(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
