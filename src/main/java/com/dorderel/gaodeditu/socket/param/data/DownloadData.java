/*
 * Mutable progress record for one download: total and received byte counts, a completion flag and
 * the saved path. The counts are int, so sizes above Integer.MAX_VALUE (2,147,483,647 bytes)
 * cannot be held; fileName can be set but has no getter here.
 */
package com.dorderel.gaodeditu.socket.param.data;

/**
 * 下载进度
 */
public class DownloadData {
	private int fileLength;// 文件总字节数
	private String fileName;
	private int downloadLength;// 已下载字节数
	private boolean isCompleted;
	private String filePath;// 保存后的文件路径

	public int getFileLength() {
		return fileLength;
	}

	public void setFileLength(int fileLength) {
		this.fileLength = fileLength;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getDownloadLength() {
		return downloadLength;
	}

	public void setDownloadLength(int downloadLength) {
		this.downloadLength = downloadLength;
	}

	public boolean getIsCompleted() {
		return isCompleted;
	}

	public void setIsCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
