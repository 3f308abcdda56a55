/*
 * Builds the JSON text of each request the app sends to the device over the socket. Every method
 * takes the same path: create an empty SocketParam, set a FunctionID from the constants below
 * along with a Status and a ServiceID, put a payload string into Data, and return
 * SocketParam.toString(). Most query methods use ServiceID_Initial with a placeholder payload, and
 * most setting methods use ServiceID_Client_Confirm with the caller's values. Payloads usually
 * come from a data class's own toString, or from Gson for the video and media requests. No state
 * is kept between calls.
 */
package com.dorderel.gaodeditu.socket.param;

import com.google.gson.Gson;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.socket.param.data.AdasParam;
import com.dorderel.gaodeditu.socket.param.data.ApnParam;
import com.dorderel.gaodeditu.socket.param.data.DeviceConfigAll;
import com.dorderel.gaodeditu.socket.param.data.FcwUploadParam;
import com.dorderel.gaodeditu.socket.param.data.FileParam;
import com.dorderel.gaodeditu.socket.param.data.LanguageParam;
import com.dorderel.gaodeditu.socket.param.data.MediaParam;
import com.dorderel.gaodeditu.socket.param.data.MonitorSound;
import com.dorderel.gaodeditu.socket.param.data.MonitorTime;
import com.dorderel.gaodeditu.socket.param.data.OnekeyParam;
import com.dorderel.gaodeditu.socket.param.data.OverSpeedParam;
import com.dorderel.gaodeditu.socket.param.data.ParamSettingParam;
import com.dorderel.gaodeditu.socket.param.data.RecorderSoundParam;
import com.dorderel.gaodeditu.socket.param.data.ResolutionRatio;
import com.dorderel.gaodeditu.socket.param.data.SdCapacityData;
import com.dorderel.gaodeditu.socket.param.data.SoundParam;
import com.dorderel.gaodeditu.socket.param.data.StatusParam;
import com.dorderel.gaodeditu.socket.param.data.VideoAllData;
import com.dorderel.gaodeditu.socket.param.data.VideoAllFileList;
import com.dorderel.gaodeditu.socket.param.data.VideoFileList;
import com.dorderel.gaodeditu.socket.param.data.VideoParam;

/**
 * 
 * SocketParam的工厂类 根据各种参配置出SocketParam
 */
public class SocketParamFactory {

	// 功能ID 与SocketParam的FunctionID对应
	// 断开连接
	public static final int FunctionID_Close = 0;
	// 提示音
	public static final int FunctionID_Sound = 1;
	// 视频列表
	public static final int FunctionID_Video = 2;
	// 报警信息配置
	public static final int FunctionID_Camera = 3;
	// adas设置
	public static final int FunctionID_Adas = 4;
	// 参数设置
	public static final int FunctionID_Param_Setting = 5;
	// wifi设置
	public static final int FunctionID_Wifi = 6;
	// 灵敏设置
	public static final int FunctionID_Sensitivity = 7;
	// 预警车速
	public static final int FunctionID_WarningSpeed = 8;
	// 获取设备所有配置信息
	public static final int FunctionID_Config_All = 10;
	// 文件信息
	public static final int FunctionID_File = 12;
	// 设备状态信息
	public static final int FunctionID_Status = 13;
	// 录制提示音
	public static final int FunctionID_Recorder_Sound = 14;
	// 复位
	public static final int FunctionID_Restart = 15;
	// 预警车速
	public static final int FunctionID_WarningSpeed_New = 16;
	// FCW上传图片
	public static final int FunctionID_Fcw_Setting = 17;
	// 分辨率
	public static final int FunctionID_Resolution_Ratio = 18;
	// 超速门限
	public static final int FunctionID_TYPE_THRESHOLD = 19;
	// 语言类型
	public static final int FunctionID_TYPE_LANGUAGE = 20;
	// APN设置
	public static final int FunctionID_Apn_Setting = 21;
	// 视频删除
	public static final int FunctionID_Video_Delete = 22;
	// 视频缩略图
	public static final int FunctionID_Video_Thumb = 23;
	// 视频监控提示音
	public static final int FunctionID_Monitor_Sound = 24;
	// 视频监控时间
	public static final int FunctionID_Monitor_Time = 25;
	//一键留影
	public static final int FunctionID_Onekey_Record = 26;
	// 资源列表
	public static final int FunctionID_Media = 27;
	// SD卡容量
	public static final int FunctionID_Capacity = 28;
	// 实时媒体播放
	public static final int FunctionID_Media_Live = 29;
	// Service ID
	// 初始化
	public static final int ServiceID_Initial = 0;
	// 客户端设置
	public static final int ServiceID_Client_Setting = 1;
	// 服务器设置
	public static final int ServiceID_Server_Setting = 2;
	// 客户端取消
	public static final int ServiceID_Client_Cancel = 3;
	// 服务器取消
	public static final int ServiceID_Server_Cancel = 4;
	// 客户端确认
	public static final int ServiceID_Client_Confirm = 5;
	// 服务器确认
	public static final int ServiceID_Server_Confirm = 6;
	// 客户端下载
	public static final int ServiceID_Client_Download = 7;
	// 状态
	// 成功
	public static final int Status_Success = 1;
	// 失败
	public static final int Status_Failed = 0;
	// 未处理
	public static final int Status_Not_Process = 2;
	// 异常
	public static final int Status_Exception = 3;
	// Video类型
	// 报警视频
	public static final int Video_Type_Danger = 1;
	// 录制视频
	public static final int Video_Type_Record = 2;
	// 一键留影
	public static final int Video_Type_Onekey= 3;
	// 全部
	public static final int Video_Type_All = 4;
	
	//Media文件类型
	//视频
	public static final int Media_Type_Video = 1;
	//照片
	public static final int Media_Type_Picture = 2;
	//事故
	public static final int Media_Type_REPORT = 3;
	//一键留影视频
	public static final int Media_Type_Onekey_Video = 3;
	//一键留影照片
	public static final int Media_Type_Onekey_Picture = 4;
	//报警视频
	public static final int Media_Type_Danger_Video = 1;
	//报警照片
	public static final int Media_Type_Danger_Picture = 5;
	//录制视频
	public static final int Media_Type_Record = 2;
	//一键留影
	public static final int Media_Type_Onekey = 7;
	//报警
	public static final int Media_Type_Danger = 6;
	//所有资源列表
	public static final int Media_Type_All = 100;
	
	//文件类型
	//图片
	public static final int File_Type_Screenshot = 1;
	//日志
	public static final int File_Type_Log = 2;
	/**
	 * 生成关闭套接字时的参数
	 * 
	 * @return 生成关闭套接字时的SocketParam的json字符串
	 */
	public static String getSocketCloseParam() {
		// The close message has FunctionID 0, ServiceID 0 and Status 0 with empty Data, so every
		// numeric field is zero.
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Close);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Initial);
		// Data is set to an empty string rather than left unset, because SocketParam.toString
		// calls Data.toString() when it builds the message.
		param.setData("");
		return param.toString();
	}

	/**
	 * 生成向硬件获取提示音配置信息时的参数
	 * 
	 * @return 向硬件获取提示音配置信息时的SocketParam的json字符串
	 */
	public static String getSoundInitialParam() {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Sound);
		// Most outgoing requests carry Status_Failed (0); only some queries further down send
		// Status_Success (1).
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Initial);
		// The query still sends a full SoundParam with the fixed values 1, 1 and 0. Only ServiceID
		// separates it from getSoundSettingParam.
		SoundParam soundParam = new SoundParam(1, 1, 0);
		param.setData(soundParam.toString());
		return param.toString();
	}
	/**
	 * 生成向硬件设置提示音配置信息时的参数
	 * 
	 * @return 向硬件设置提示音配置信息时的SocketParam的json字符串
	 */
	public static String getSoundSettingParam(int value1,int value2,int value3) {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Sound);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Client_Confirm);
		// The caller's three values go into SoundParam in the same positions as the query's 1, 1,
		// 0 placeholders.
		SoundParam soundParam = new SoundParam(value1, value2, value3);
		param.setData(soundParam.toString());
		return param.toString();
	}
	/**
	 * 生成向硬件获取视频列表时的参数
	 * 
	 * @return 向硬件获取视频列表时的SocketParam的json字符串
	 */
	public static String getVideoInitialParam(int type) {
		// A new Gson is built on every call, and both branches use it.
		Gson gson = new Gson();
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Video);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Initial);
		String dataStr = "";
		// The literal 4 equals Video_Type_All. That type uses the VideoAllData/VideoAllFileList
		// payload, and every other type uses VideoParam/VideoFileList. For example, type 2 takes
		// the else branch and serializes a VideoParam with an empty File, FileLength 0 and Type 2.
		if (type==4){
			VideoAllData videoAllData = new VideoAllData();
			videoAllData.setFile("");
			videoAllData.setFileLength(0);
			VideoAllFileList fileList = new VideoAllFileList();
			videoAllData.setFileList(fileList);
			videoAllData.setType(type);
			// Gson is given the class explicitly, so the serialized fields are those declared on
			// VideoAllData.
			dataStr = gson.toJson(videoAllData, VideoAllData.class);
		}else{
			VideoParam videoParam = new VideoParam();
			videoParam.setFile("");
			videoParam.setFileLength(0);
			VideoFileList fileList = new VideoFileList();
			videoParam.setFileList(fileList);
			videoParam.setType(type);
			dataStr = gson.toJson(videoParam, VideoParam.class);
		}
		param.setData(dataStr);
		return param.toString();
	}

	/**
	 * 生成向硬件下载视频文件时的参数
	 * @return 向硬件下载视频文件时的SocketParam的json字符串
	 */
	public static String getVideoDownLoadParam(int videoType,String videoName) {
		Gson gson = new Gson();
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Video);
		param.setStatus(Status_Failed);
		// Same FunctionID as the list request; ServiceID Client_Confirm and the non-empty File
		// name are what differ.
		param.setServiceID(ServiceID_Client_Confirm);
		String dataStr = null;
		// Any exception from building or serializing the payload is printed and the method returns
		// null, so callers must check for null before sending.
		try {
			VideoParam videoParam = new VideoParam();
			videoParam.setFile(videoName);
			videoParam.setFileLength(0);
			VideoFileList fileList = new VideoFileList();
			videoParam.setFileList(fileList);
			// videoType is passed through as is. This method has no type-4 branch, so even
			// Video_Type_All is sent inside a VideoParam.
			videoParam.setType(videoType);
			dataStr = gson.toJson(videoParam, VideoParam.class);
			param.setData(dataStr);
			return param.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 生成向硬件获取ADAS配置信息的参数
	 * 
	 * @return 向硬件获取配置ADAS配置信息时的SocketParam的json字符串
	 */
	public static String getAdasInitialParam() {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Adas);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Initial);
		// An AdasParam from the no-argument constructor is the placeholder payload for the query.
		AdasParam adasParam = new AdasParam();
		param.setData(adasParam.toString());
		return param.toString();
	}

	/**
	 * 生成向硬件设置ADAS配置信息的参数
	 * 
	 * @return 向硬件设置ADAS配置信息时的SocketParam的json字符串
	 */
	public static String getAdasSettingsParam(AdasParam adasParam) {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Adas);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Client_Confirm);
		// adasParam must be non-null; its own toString supplies the Data text unchanged.
		param.setData(adasParam.toString());
		return param.toString();
	}

	/**
	 * 生成获取参数设置的参数
	 * 
	 * @return 获取参数设置的SocketParam的json字符串
	 */
	public static String getParamSettingInitialParam() {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Param_Setting);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Initial);
		// Every field of the placeholder is set to 1. The setting variant below fills the same
		// nine fields from its arguments.
		ParamSettingParam adasParam = new ParamSettingParam();
		adasParam.setCarWidth(1);
		adasParam.setDistanceFromHead(1);
		adasParam.setFixedCenterOffset(1);
		adasParam.setFixedHeight(1);
		adasParam.setPitch(1);
		adasParam.setRoll(1);
		adasParam.setYaw(1);
		adasParam.setCarType(1);
		adasParam.setObdType(1);
		param.setData(adasParam.toString());
		return param.toString();
	}

	/**
	 * 生成设置参数的参数
	 * 
	 * @return 设置参数的SocketParam的json字符串
	 */
	public static String getParamSettingSettingParam(int carWidth,
			int distanceFromHead, int fixedHeight, int fixedCenterOffset,
			int pitch, int yaw, int roll, int carType, int obdType) {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Param_Setting);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Client_Confirm);
		// The signature order (width, distance, height, offset, pitch, yaw, roll, car type, OBD
		// type) differs from the setter order here. Each setter still gets its same-named
		// argument, so callers must follow the signature.
		ParamSettingParam adasParam = new ParamSettingParam();
		adasParam.setCarWidth(carWidth);
		adasParam.setDistanceFromHead(distanceFromHead);
		adasParam.setFixedCenterOffset(fixedCenterOffset);
		adasParam.setFixedHeight(fixedHeight);
		adasParam.setPitch(pitch);
		adasParam.setYaw(yaw);
		adasParam.setRoll(roll);
		adasParam.setCarType(carType);
		adasParam.setObdType(obdType);
		param.setData(adasParam.toString());
		return param.toString();
	}

	/**
	 * 生成设置Wifi的参数
	 * 
	 * @return 设置Wifi的SocketParam的json字符串
	 */
	public static String getWifiSettingParam(String password) {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Wifi);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Client_Confirm);
		// The password string itself becomes Data with no wrapping object, so it goes out as a
		// plain JSON string value.
		param.setData(password);
		return param.toString();
	}

	/**
	 * 生成向硬件获取灵敏配置信息的参数
	 * 
	 * @return 向硬件获取配置灵敏配置信息时的SocketParam的json字符串
	 */
	public static String getSensitivityInitialParam() {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Sensitivity);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Initial);
		// The sensitivity query reuses an empty AdasParam as payload; only the FunctionID
		// separates it from getAdasInitialParam.
		AdasParam adasParam = new AdasParam();
		param.setData(adasParam.toString());
		return param.toString();
	}

	/**
	 * 生成向硬件设置灵敏信息的参数
	 * 
	 * @return 向硬件设置灵敏配置信息时的SocketParam的json字符串
	 */
	public static String getSensitivitySettingsParam(int fcw_l, int pcw_l,
			int ldw_l) {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Sensitivity);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Client_Confirm);
		// Only the three level fields are set. The rest of the AdasParam keeps what its
		// constructor gives it, and the whole object is serialized.
		AdasParam adasParam = new AdasParam();
		adasParam.setFcw_level(fcw_l);
		adasParam.setPcw_level(pcw_l);
		adasParam.setLdw_level(ldw_l);
		param.setData(adasParam.toString());
		return param.toString();
	}

	/**
	 * 生成向硬件获取预警车速配置信息的参数
	 * 
	 * @return 向硬件获取配置预警车速配置信息时的SocketParam的json字符串
	 */
	public static String getWarningSpeedInitialParam() {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_WarningSpeed);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Initial);
		// The warning-speed query also reuses an empty AdasParam, under FunctionID 8.
		AdasParam adasParam = new AdasParam();
		param.setData(adasParam.toString());
		return param.toString();
	}

	/**
	 * 设置预警车速信息
	 * 
	 * @return SocketParam的json字符串
	 */
	public static String getWarndingSpeedSettingsParam(int fcw_speed,
			int pcw_speed, int ldw_speed) {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_WarningSpeed);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Client_Confirm);
		AdasParam warningspeed = new AdasParam();
		// Only the three speed fields are set on a fresh AdasParam.
		// getWarndingSpeedSettingNewParam sends the same shape under FunctionID 16.
		warningspeed.setFcw_speed(fcw_speed);
		warningspeed.setPcw_speed(pcw_speed);
		warningspeed.setLdw_speed(ldw_speed);
		param.setData(warningspeed.toString());
		return param.toString();
	}

	/**
	 * 获取所有配置的参数
	 * <p>
	 * 涉及的类：{@link com.dorderel.gaodeditu.socket.param.data.DeviceConfigAll}
	 * </p>
	 * 
	 * @return json格式的定义字符串
	 */
	public static String getConfigAllParam() {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Config_All);
		// This query carries Status_Success (1) instead of the Status_Failed that most requests
		// use.
		param.setStatus(Status_Success);
		param.setServiceID(ServiceID_Initial);
		// A default DeviceConfigAll is the placeholder payload.
		DeviceConfigAll deviceStatusInfo = new DeviceConfigAll();
		param.setData(deviceStatusInfo.toString());
		return param.toString();
	}

	/**
	 * 获取文件信息的参数
	 * 
	 * @return json格式的定义字符串
	 */
	public static String getFileParam(int type) {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_File);
		param.setStatus(Status_Failed);
		// File requests use ServiceID_Client_Setting with a FileParam built from the fixed values
		// 1 and 0.
		param.setServiceID(ServiceID_Client_Setting);
		FileParam deviceStatusInfo = new FileParam(1, 0);
		param.setData(deviceStatusInfo.toString());
		return param.toString();
	}

	/**
	 * 获取状态信息
	 * <p>
	 * 涉及的类：{@link com.dorderel.gaodeditu.socket.param.data.StatusParam}
	 * </p>
	 * 
	 * @return json格式的定义字符串
	 */
	public static String getStatusParam() {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Status);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Initial);
		// Data is the string returned by StatusParam.getStatus, not StatusParam.toString, so the
		// payload is that bare string.
		StatusParam statusParam = new StatusParam("11111111");
		param.setData(statusParam.getStatus());
		return param.toString();
	}

	/**
	 * 获取录制提示音信息
	 * <p>
	 * 涉及的类：{@link com.dorderel.gaodeditu.socket.param.data.RecorderSoundParam}
	 * </p>
	 * 
	 * @return json格式的定义字符串
	 */
	public static String getRecorderSoundInitialParam() {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Recorder_Sound);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Initial);
		// The query sends a RecorderSoundParam built with true as a placeholder; the setting
		// variant passes the caller's flag to the same constructor.
		RecorderSoundParam statusParam = new RecorderSoundParam(true);
		param.setData(statusParam.toString());
		return param.toString();
	}

	/**
	 * 设置录制提示音信息
	 * <p>
	 * 涉及的类：{@link com.dorderel.gaodeditu.socket.param.data.RecorderSoundParam}
	 * </p>
	 * 
	 * @return json格式的定义字符串
	 */
	public static String getRecorderSoundSettingsParam(boolean soundRecorder) {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Recorder_Sound);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Client_Confirm);
		RecorderSoundParam recorderSoundParam = new RecorderSoundParam(
				soundRecorder);
		param.setData(recorderSoundParam.toString());
		return param.toString();
	}

	/**
	 * 设置重启设备
	 * 
	 * @return json格式的定义字符串
	 */
	public static String getRestartParam() {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Restart);
		// Restart uses Status_Success with empty Data, unlike the close message, which sends
		// Status_Failed with the same empty Data and ServiceID.
		param.setStatus(Status_Success);
		param.setServiceID(ServiceID_Initial);
		param.setData("");
		return param.toString();
	}

	/**
	 * 生成向硬件获取预警车速配置信息的参数
	 * 
	 * @return 向硬件获取配置预警车速配置信息时的SocketParam的json字符串
	 */
	public static String getWarningSpeedInitialNewParam() {
		SocketParam param = new SocketParam();
		// FunctionID 16 is the second warning-speed function; its payload is the same empty
		// AdasParam as getWarningSpeedInitialParam.
		param.setFunctionID(FunctionID_WarningSpeed_New);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Initial);
		AdasParam adasParam = new AdasParam();
		param.setData(adasParam.toString());
		return param.toString();
	}

	/**
	 * 设置预警车速信息
	 * 
	 * @return SocketParam的json字符串
	 */
	public static String getWarndingSpeedSettingNewParam(int fcw_speed,
			int pcw_speed, int ldw_speed) {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_WarningSpeed_New);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Client_Confirm);
		AdasParam warningspeed = new AdasParam();
		warningspeed.setFcw_speed(fcw_speed);
		warningspeed.setPcw_speed(pcw_speed);
		warningspeed.setLdw_speed(ldw_speed);
		param.setData(warningspeed.toString());
		return param.toString();
	}

	/**
	 * 生成向硬件获取预警响应配置信息的参数
	 * 
	 * @return 向硬件获取预警响应配置信息时的SocketParam的json字符串
	 */
	public static String getFcwUploadInitialParam() {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Fcw_Setting);
		// This query sends Status_Success, while getFcwUploadSettingParam sends Status_Failed for
		// the same FunctionID.
		param.setStatus(Status_Success);
		param.setServiceID(ServiceID_Initial);
		FcwUploadParam adasParam = new FcwUploadParam();
		param.setData(adasParam.toString());
		return param.toString();
	}

	/**
	 * 设置预警响应配置信息
	 * 
	 * @return SocketParam的json字符串
	 */
	public static String getFcwUploadSettingParam(boolean isUploadPicture,
			boolean isUploadVideo) {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Fcw_Setting);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Client_Confirm);
		FcwUploadParam fcwUploadParam = new FcwUploadParam();
		// Both flags are set on a fresh FcwUploadParam, and the object is serialized by its own
		// toString.
		fcwUploadParam.setIsUploadPicture(isUploadPicture);
		fcwUploadParam.setIsUploadVideo(isUploadVideo);
		param.setData(fcwUploadParam.toString());
		return param.toString();
	}

	/**
	 * 生成向硬件获取分辨率信息
	 * 
	 * @return 向硬件获取分辨率信息时的SocketParam的json字符串
	 */
	public static String getResolutionRatioInitialParam() {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Resolution_Ratio);
		param.setStatus(Status_Success);
		param.setServiceID(ServiceID_Initial);
		// The query placeholder is resolution 1; the setting method passes the caller's value to
		// the same constructor.
		ResolutionRatio adasParam = new ResolutionRatio(1);
		param.setData(adasParam.toString());
		return param.toString();
	}

	/**
	 * 生成向硬件设置分辨率的参数
	 * 
	 * @return 向硬件设置分辨率时的SocketParam的json字符串
	 */
	public static String getResolutionRatioSettingParam(int resolution) {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Resolution_Ratio);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Client_Confirm);
		ResolutionRatio resolutionRatio = new ResolutionRatio(resolution);
		param.setData(resolutionRatio.toString());
		return param.toString();
	}

	/**
	 * 获取视频监控提示音信息
	 * 
	 * @return json格式的定义字符串
	 */
	public static String getMonitorSoundInitialParam() {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Monitor_Sound);
		param.setStatus(Status_Success);
		param.setServiceID(ServiceID_Initial);
		// MonitorSound(true) is only a placeholder value for the query; the setting method below
		// passes the caller's flag instead.
		MonitorSound monitorSound = new MonitorSound(true);
		param.setData(monitorSound.toString());
		return param.toString();
	}

	/**
	 * 设置视频监控提示音信息
	 * 
	 * @return json格式的定义字符串
	 */
	public static String getMonitorSoundSettingParam(boolean isTrue) {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Monitor_Sound);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Client_Confirm);
		MonitorSound monitorSound = new MonitorSound(isTrue);
		param.setData(monitorSound.toString());
		return param.toString();
	}

	/**
	 * 获取视频监控时间
	 * 
	 * @return json格式的定义字符串
	 */
	public static String getMonitorTimeInitialParam() {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Monitor_Time);
		param.setStatus(Status_Success);
		param.setServiceID(ServiceID_Initial);
		// The query sends MonitorTime(0); getMonitorTimeSettingParam sends the caller's time
		// through the same constructor.
		MonitorTime monitorTime = new MonitorTime(0);
		param.setData(monitorTime.toString());
		return param.toString();
	}

	/**
	 * 设置视频监控时间
	 * 
	 * @return json格式的定义字符串
	 */
	public static String getMonitorTimeSettingParam(int time) {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Monitor_Time);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Client_Confirm);
		MonitorTime monitorTime = new MonitorTime(time);
		param.setData(monitorTime.toString());
		return param.toString();
	}

	/**
	 * 获取APN配置信息
	 * 
	 * @return SocketParam的json格式的定义字符串
	 */
	public static String getApnInitialParam() {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Apn_Setting);
		param.setStatus(Status_Success);
		param.setServiceID(ServiceID_Initial);
		// A default ApnParam is the placeholder payload for the query.
		ApnParam apnParam = new ApnParam();
		param.setData(apnParam.toString());
		return param.toString();
	}

	/**
	 * 设置APN配置信息
	 * 
	 * @return SocketParam的json格式的定义字符串
	 */
	public static String getApnSettingParam(ApnParam apnParam) {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Apn_Setting);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Client_Confirm);
		// The caller builds the ApnParam, and its toString becomes Data as is.
		param.setData(apnParam.toString());
		return param.toString();
	}

	/**
	 * 设置删除视频文件
	 * 
	 * @param videoName
	 *            视频的全名
	 * @return 生成的json字符串
	 */
	public static String getVideoDeleteParam(VideoType videoType,
			String videoName) {
		Gson gson = new Gson();
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Video_Delete);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Client_Confirm);
		String dataStr = null;
		try {
			VideoParam videoParam = new VideoParam();
			videoParam.setFile(videoName);
			videoParam.setFileLength(0);
			VideoFileList fileList = new VideoFileList();
			videoParam.setFileList(fileList);
			// videoType.toString() is parsed as an integer. If it is not a decimal number, the
			// NumberFormatException is caught below and the method returns null.
			// getVideoThumbParam reads getType() instead.
			videoParam.setType(Integer.valueOf(videoType.toString()));
			dataStr = gson.toJson(videoParam, VideoParam.class);
			param.setData(dataStr);
			return param.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取缩略图的详细信息
	 * 
	 * @param videoType
	 *            视频类型
	 * @param videoName
	 *            PIC文件name值
	 * @return 缩略图的详细信息的json字符串
	 */
	public static String getVideoThumbParam(VideoType videoType,
			String videoName) {
		Gson gson = new Gson();
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Video_Thumb);
		param.setStatus(Status_Failed);
		// The thumbnail request names a file but uses ServiceID_Initial, unlike the delete
		// request, which uses Client_Confirm.
		param.setServiceID(ServiceID_Initial);
		String dataStr = null;
		try {
			VideoParam videoParam = new VideoParam();
			videoParam.setFile(videoName);
			videoParam.setFileLength(0);
			VideoFileList fileList = new VideoFileList();
			videoParam.setFileList(fileList);
			// The type comes straight from VideoType.getType(), with no string parsing.
			videoParam.setType(videoType.getType());
			dataStr = gson.toJson(videoParam, VideoParam.class);
			param.setData(dataStr);
			return param.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 生成向硬件获取语言类型的参数
	 * 
	 * @return 向硬件获取语言类型时的SocketParam的json字符串
	 */
	public static String getLanguageTypeInitialParam() {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_TYPE_LANGUAGE);
		param.setStatus(Status_Success);
		param.setServiceID(ServiceID_Initial);
		// The query placeholder is language 0; the setting method passes the caller's type to the
		// same constructor.
		LanguageParam languageParam = new LanguageParam(0);
		param.setData(languageParam.toString());
		return param.toString();
	}

	/**
	 * 生成向硬件设置语言类型的参数
	 * 
	 * @return 向硬件设置语言类型时的SocketParam的json字符串
	 */
	public static String getLanguageTypeSettingParam(int type) {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_TYPE_LANGUAGE);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Client_Confirm);
		LanguageParam languageParam = new LanguageParam(type);
		param.setData(languageParam.toString());
		return param.toString();
	}

	/**
	 * 生成向硬件获取超速门限的参数
	 * 
	 * @return 向硬件获取超速门限时的SocketParam的json字符串
	 */
	public static String getOverSpeedInitialParam() {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_TYPE_THRESHOLD);
		param.setStatus(Status_Success);
		param.setServiceID(ServiceID_Initial);
		// Both OverSpeedParam values are 0 in the query.
		OverSpeedParam languageParam = new OverSpeedParam(0, 0);
		param.setData(languageParam.toString());
		return param.toString();
	}

	/**
	 * 生成向硬件设置超速门限的参数
	 * 
	 * @return 向硬件设置超速门限时的SocketParam的json字符串
	 */
	public static String getOverSpeedSettingParam(int status, int alarmValue) {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_TYPE_THRESHOLD);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Client_Confirm);
		// status and alarmValue are passed to OverSpeedParam in that order, matching the query's
		// two placeholder zeros.
		OverSpeedParam overSpeedParam = new OverSpeedParam(status, alarmValue);
		param.setData(overSpeedParam.toString());
		return param.toString();
	}

	/**
	 * 生成向硬件设置一键留影的参数
	 *
	 * @return 向硬件设置一键留影时的SocketParam的json字符串
	 */
	public static String getOneKeyRecordParam(int time) {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Onekey_Record);
		// One-key record is the only request that combines Status_Success with
		// ServiceID_Client_Setting.
		param.setStatus(Status_Success);
		param.setServiceID(ServiceID_Client_Setting);
		OnekeyParam onekeyParam = new OnekeyParam(time);
		param.setData(onekeyParam.toString());
		return param.toString();
	}


	/**
	 * 生成向硬件获取文件列表的参数
	 *
	 * @return 向硬件获取文件列表时的SocketParam的json字符串
	 */
	public static String getMediaListParam(int type) {
		Gson gson = new Gson();
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Media);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Initial);
		// The media list request sends an empty File name and FileLength 0. The download and
		// live-play methods below send the same MediaParam shape with a path.
		MediaParam mediaParam = new MediaParam();
		mediaParam.setFile("");
		mediaParam.setFileLength(0);
		mediaParam.setType(type);
		// There is no try/catch here, unlike the video methods, so a Gson failure propagates to
		// the caller instead of producing null.
		String dataStr = gson.toJson(mediaParam, MediaParam.class);
		param.setData(dataStr);
		return param.toString();
	}

	/**
	 * 生成向硬件下载文件的参数
	 *
	 * @return 向硬件下载文件时的SocketParam的json字符串
	 */
	public static String getMediaDownloadParam(int type, String path) {
		Gson gson = new Gson();
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Media);
		param.setStatus(Status_Failed);
		// Same FunctionID 27 as the list request; Client_Confirm together with a path marks the
		// download.
		param.setServiceID(ServiceID_Client_Confirm);
		MediaParam mediaParam = new MediaParam();
		mediaParam.setFile(path);
		mediaParam.setFileLength(0);
		mediaParam.setType(type);
		String dataStr = gson.toJson(mediaParam, MediaParam.class);
		param.setData(dataStr);
		return param.toString();
	}

	/**
	 * 获取容量的参数
	 *
	 * @return 获取容量的SocketParam的json字符串
	 */
	public static String getSdCapacityParam() {
		SocketParam param = new SocketParam();
		param.setFunctionID(FunctionID_Capacity);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Initial);
		// Both capacity values are 0 in the query.
		SdCapacityData soundParam = new SdCapacityData((float)0,(float)0);
		param.setData(soundParam.toString());
		return param.toString();
	}

	/**
	 * 生成向硬件实时播放文件的参数
	 *
	 * @return 向硬件播放视频的SocketParam的json字符串
	 */
	public static String getMediaPlayParam(int type, String path) {
		Gson gson = new Gson();
		SocketParam param = new SocketParam();
		// Live playback uses its own FunctionID 29 with Client_Confirm and the same MediaParam
		// fields as the download request.
		param.setFunctionID(FunctionID_Media_Live);
		param.setStatus(Status_Failed);
		param.setServiceID(ServiceID_Client_Confirm);
		MediaParam mediaParam = new MediaParam();
		mediaParam.setFile(path);
		mediaParam.setFileLength(0);
		mediaParam.setType(type);
		String dataStr = gson.toJson(mediaParam, MediaParam.class);
		param.setData(dataStr);
		return param.toString();
	}


}
