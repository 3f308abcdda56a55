/*
 * Request object with setters only: the class never reads its own fields, so they are consumed by
 * whatever serializes it, and unset fields keep Java defaults (null or 0).
 */
package com.dorderel.gaodeditu.socket.param.data;

/**
 * 全部视频列表请求
 */
public class VideoAllData {
	private String file;
	private int fileLength;
	private VideoAllFileList fileList;
	private int type;

	public void setFile(String file) {
		this.file = file;
	}

	public void setFileLength(int fileLength) {
		this.fileLength = fileLength;
	}

	public void setFileList(VideoAllFileList fileList) {
		this.fileList = fileList;
	}

	public void setType(int type) {
		this.type = type;
	}
}
