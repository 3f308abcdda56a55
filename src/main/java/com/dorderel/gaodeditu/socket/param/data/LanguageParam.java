/*
 * Wraps one language type code and writes it as a single-key JSON object under language_type.
 */
package com.dorderel.gaodeditu.socket.param.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageParam implements Serializable { //  设置语言包
	private int language_type;

	/**
	 * This is the only constructor, so the code must be supplied when the object is built; no
	 * range is checked.
	 */
	public LanguageParam(int language_type) {
		this.language_type = language_type;
	}

	public int getLanguage_type() {
		return language_type;
	}

	public void setLanguage_type(int language_type) {
		this.language_type = language_type;
	}

	@Override
	public String toString() {
		JSONObject js = new JSONObject();
		try {

			js.put("language_type", language_type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}
}
