/*
 * Holds one APN configuration as plain strings and renders it as JSON in toString. Twenty-one
 * fields have getters and setters and are written under keys equal to their field names; numeric,
 * simOperatorName and groupIdLevel1 have getters only, are never assigned by this class and are
 * left out of the JSON. Being Serializable, all its fields take part in Java serialization.
 */
package com.dorderel.gaodeditu.socket.param.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APN设置
 */
public class ApnParam implements Serializable {
	private String name;
	private String apn;
	private String proxy;
	/**
	 * Ports are strings, so nothing here checks that they are numeric or in range; the JSON
	 * carries them as text, e.g. "8080" rather than 8080.
	 */
	private String port;
	private String user;
	private String server;
	private String password;
	private String mmsc;
	private String mmsproxy;
	private String mmsport;
	private String mcc;
	private String mnc;
	private String type;
	private String auth_type;
	private String protocol;
	private String roaming_protocol;
	/**
	 * carrier_enabled and bearer_bitmask are strings as well, so a value such as "true" goes out
	 * as a JSON string, not a boolean.
	 */
	private String carrier_enabled;
	private String bearer;
	private String bearer_bitmask;
	private String mvno_type;
	private String mvno_match_data;
	/**
	 * No setter exists for this field and the next two, so they can hold values only when filled
	 * from outside the class, for example by deserialization.
	 */
	private String numeric;
	private String simOperatorName;
	private String groupIdLevel1;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApn() {
		return apn;
	}

	public void setApn(String apn) {
		this.apn = apn;
	}

	public String getProxy() {
		return proxy;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMmsc() {
		return mmsc;
	}

	public void setMmsc(String mmsc) {
		this.mmsc = mmsc;
	}

	public String getMmsproxy() {
		return mmsproxy;
	}

	public void setMmsproxy(String mmsproxy) {
		this.mmsproxy = mmsproxy;
	}

	public String getMmsport() {
		return mmsport;
	}

	public void setMmsport(String mmsport) {
		this.mmsport = mmsport;
	}

	public String getMcc() {
		return mcc;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public String getMnc() {
		return mnc;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAuth_type() {
		return auth_type;
	}

	public void setAuth_type(String auth_type) {
		this.auth_type = auth_type;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getRoaming_protocol() {
		return roaming_protocol;
	}

	public void setRoaming_protocol(String roaming_protocol) {
		this.roaming_protocol = roaming_protocol;
	}

	public String getCarrier_enabled() {
		return carrier_enabled;
	}

	public void setCarrier_enabled(String carrier_enabled) {
		this.carrier_enabled = carrier_enabled;
	}

	public String getBearer() {
		return bearer;
	}

	public void setBearer(String bearer) {
		this.bearer = bearer;
	}

	public String getBearer_bitmask() {
		return bearer_bitmask;
	}

	public void setBearer_bitmask(String bearer_bitmask) {
		this.bearer_bitmask = bearer_bitmask;
	}

	public String getMvno_type() {
		return mvno_type;
	}

	public void setMvno_type(String mvno_type) {
		this.mvno_type = mvno_type;
	}

	public String getMvno_match_data() {
		return mvno_match_data;
	}

	public void setMvno_match_data(String mvno_match_data) {
		this.mvno_match_data = mvno_match_data;
	}

	public String getNumeric() {
		return numeric;
	}

	public String getSimOperatorName() {
		return simOperatorName;
	}

	public String getGroupIdLevel1() {
		return groupIdLevel1;
	}

	/**
	 * Null fields are left out of the json.
	 */
	@Override
	public String toString() {
		// Built fresh on each call, so the text reflects the current field values.
		JSONObject js = new JSONObject();
		try {

			// The omission comes from put itself: a null value removes the key instead of storing
			// JSON null.
			js.put("name", name);
			js.put("apn", apn);
			js.put("proxy", proxy);
			js.put("port", port);
			js.put("user", user);
			js.put("server", server);
			js.put("password", password);
			js.put("mmsc", mmsc);
			js.put("mmsproxy", mmsproxy);
			js.put("mmsport", mmsport);
			js.put("mcc", mcc);
			js.put("mnc", mnc);
			js.put("type", type);
			js.put("auth_type", auth_type);
			js.put("protocol", protocol);
			js.put("roaming_protocol", roaming_protocol);
			js.put("carrier_enabled", carrier_enabled);
			js.put("bearer", bearer);
			js.put("bearer_bitmask", bearer_bitmask);
			js.put("mvno_type", mvno_type);
			js.put("mvno_match_data", mvno_match_data);

		} catch (JSONException e) {
			// put throws JSONException only for a null key or a non-finite number, neither
			// possible with these literal keys and String values; if it did happen, the fields put
			// so far would still be returned.
			e.printStackTrace();
		}
		// Compact JSON without whitespace, e.g. {"name":"x","apn":"y"} when only those two fields
		// are set.
		return js.toString();
	}
}
