/*
 * Video request: file, fileLength and type are set per command, and file and fileLength can be
 * read back; fileList can be set but not read here. Unset ints stay 0 and an unset fileList stays
 * null.
 */
package com.dorderel.gaodeditu.socket.param.data;

/**
 * 视频请求（列表、下载、删除、缩略图），以Gson转成json
 */
public class VideoParam {
	private String file;// 设备上的文件 如 20240518/081530.mp4
	private int fileLength;
	private VideoFileList fileList;
	private int type;

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public int getFileLength() {
		return fileLength;
	}

	public void setFileLength(int fileLength) {
		this.fileLength = fileLength;
	}

	public void setFileList(VideoFileList fileList) {
		this.fileList = fileList;
	}

	public void setType(int type) {
		this.type = type;
	}
}
