/*
 * Upload states with final codes 0 to 2; getStatus returns the integer and toString renders it as
 * decimal text.
 */
package com.dorderel.gaodeditu.data.enums;

public enum  UploadStatus {
    UNUPLOAD(0), UPLOADING(1), UPLOADED(2);
    private final int nCode ;
    private UploadStatus(int _nCode) {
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
