/*
 * Holds two flags saying whether a forward-collision event should upload a picture and a video,
 * and serializes them as a two-key JSON object with boolean values.
 */
package com.dorderel.gaodeditu.socket.param.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 前车碰撞上传视频参数实体
 * 
 *
 */
public class FcwUploadParam {
	private boolean isUploadPicture;
	private boolean isUploadVideo;

	/**
	 * Leaves both flags false.
	 */
	public FcwUploadParam() {
	}

	public FcwUploadParam(boolean isUploadPicture, boolean isUploadVideo) {
		this.isUploadPicture = isUploadPicture;
		this.isUploadVideo = isUploadVideo;
	}

	public boolean getIsUploadPicture() {
		return isUploadPicture;
	}

	public void setIsUploadPicture(boolean isUploadPicture) {
		this.isUploadPicture = isUploadPicture;
	}

	public boolean getIsUploadVideo() {
		return isUploadVideo;
	}

	public void setIsUploadVideo(boolean isUploadVideo) {
		this.isUploadVideo = isUploadVideo;
	}

	@Override
	public String toString() {
		JSONObject js = new JSONObject();
		try {

			// The keys keep the "is" prefix (isUploadPicture, isUploadVideo), so a reader must
			// expect those exact names.
			js.put("isUploadPicture", isUploadPicture);
			js.put("isUploadVideo", isUploadVideo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}
}
