/*
 * Download states with final codes 0 to 3; getStatus returns the integer and toString renders it
 * as a string.
 */
package com.dorderel.gaodeditu.data.enums;

public enum  DownloadStatus {
    UNDOWNLOAD(0),DOWNLOADPRE(1),DOWNLOADING(2),DOWNLOADED(3);
    private final int nCode ;
    private DownloadStatus(int _nCode){
        this.nCode = _nCode;
    }
    @Override
    public String toString() {
        return String.valueOf(this.nCode) ;
    }

    public int getStatus() {
        return nCode;
    }
}
