package com.dorderel.mvpframe.http.download;

/**
 * State of a download: bytes read so far, the whole length (-1 when the server does not say) and
 * whether it has finished.
 */
public class ProgressBean {

    private final long bytesRead;
    private final long contentLength;
    private final boolean isDone;

    public ProgressBean(long bytesRead, long contentLength, boolean isDone) {
        this.bytesRead = bytesRead;
        this.contentLength = contentLength;
        this.isDone = isDone;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean getIsDone() {
        return isDone;
    }
}
