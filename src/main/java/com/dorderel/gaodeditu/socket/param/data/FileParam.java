/*
 * Immutable file descriptor rendered as JSON by toString; new FileParam(2, 1024) gives
 * {"type":2,"length":1024}. Neither value is checked, so negatives pass through.
 */
package com.dorderel.gaodeditu.socket.param.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件信息 type: 1 截图 2 日志; length: 文件字节数
 */
public class FileParam {
	private int type;
	private int length;

	public FileParam(int type, int length) {
		this.type = type;
		this.length = length;
	}

	public int getLength() {
		return length;
	}

	@Override
	public String toString() {
		JSONObject js = new JSONObject();
		try {

			js.put("type", type);
			js.put("length", length);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}
}
