/*
 * Holds a sound group, a level and a language type, and writes all three as JSON keys.
 */
package com.dorderel.gaodeditu.socket.param.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 声音
 * 
 * 
 */
public class SoundParam implements Serializable {
	private static final long serialVersionUID = -600751353586673339L;

	private int level;
	private int group;
	private int language_type;

	public SoundParam() {

	}

	/**
	 * Arguments come in the order (group, level), the reverse of the field declaration order;
	 * language_type stays 0.
	 */
	public SoundParam(int group, int level) {
		this.level = level;
		this.group = group;
	}

	/**
	 * The third argument is stored as language_type.
	 */
	public SoundParam(int group, int level, int type) {
		this.level = level;
		this.group = group;
		this.language_type = type;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public int getLanguage_type() {
		return language_type;
	}

	public void setLanguage_type(int type) {
		this.language_type = type;
	}

	@Override
	public String toString() {
		JSONObject js = new JSONObject();
		try {

			// All three keys are always written, including a language_type of 0 left by the
			// shorter constructors.
			js.put("group", group);
			js.put("level", level);
			js.put("language_type", language_type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return js.toString();
	}
}
