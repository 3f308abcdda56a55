/*
 * Holds one socket message as a function number, a service number, a status and a Data string, and
 * converts it to and from a flat JSON object; Data is written as a string value, so a nested
 * payload has to be parsed a second time.
 */
package com.dorderel.gaodeditu.socket.param;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有socket发送数据的基类
 */
public class SocketParam {

	// 功能名 如音量调节 视频列表等
	int FunctionID;
	// 服务名 如获取音量调节的状态 设置音量调节的档位
	int ServiceID;
	// 状态
	int Status;
	// 具体执行的参数 如调节音量的档位 用json数据进行封装
	String Data;

	public SocketParam() {
		super();
	}

	public SocketParam(String ms) {
		super();
		try {
			JSONObject js = new JSONObject(ms);
			String datastr = js.getString("Data");
			if (datastr != null && datastr != "") {
				setData(datastr);
			}
			// Data is read first, so a message without a Data key throws before these lines run
			// and all three numbers stay 0.
			setFunctionID(js.getInt("FunctionID"));
			setServiceID(js.getInt("ServiceID"));
			setStatus(js.getInt("Status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getFunctionID() {
		return FunctionID;
	}

	public void setFunctionID(int functionID) {
		FunctionID = functionID;
	}

	public int getServiceID() {
		return ServiceID;
	}

	public void setServiceID(int serviceID) {
		ServiceID = serviceID;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}

	@Override
	public String toString() {
		JSONObject js = new JSONObject();
		try {
			js.put("Data", Data.toString());
			js.put("FunctionID", FunctionID);
			js.put("ServiceID", ServiceID);
			js.put("Status", Status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}

}
