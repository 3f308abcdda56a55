/*
 * Media request whose file, fileLength and type are set by the caller; only mediaList is read
 * back. Under Gson defaults, unset ints are sent as 0.
 */
package com.dorderel.gaodeditu.socket.param.data;

/**
 * 资源请求（列表、下载、播放），以Gson转成json；列表的回复带mediaList
 */
public class MediaParam {
	private String file;
	private int fileLength;
	private int type;
	private MediaListData mediaList;

	public void setFile(String file) {
		this.file = file;
	}

	public void setFileLength(int fileLength) {
		this.fileLength = fileLength;
	}

	public void setType(int type) {
		this.type = type;
	}

	public MediaListData getMediaList() {
		return mediaList;
	}
}
