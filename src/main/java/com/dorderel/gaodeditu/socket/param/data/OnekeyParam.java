/*
 * Capture request and reply: toString sends only type, e.g. new OnekeyParam(2) gives {"type":2};
 * file has no setter and is never assigned here, so it stays null unless filled from a reply.
 */
package com.dorderel.gaodeditu.socket.param.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键留影 type: 1 录像 2 拍照 3 事故
 */
public class OnekeyParam {
	private int type;
	private String file;// 设备返回的文件 如 20240519/091640.jpg

	public OnekeyParam(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String getFile() {
		return file;
	}

	@Override
	public String toString() {
		JSONObject js = new JSONObject();
		try {

			js.put("type", type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}
}
