/*
 * Video and picture categories with integer codes, where ALL takes 100, apart from the others at 1
 * to 7; getType returns the code and toString the same value as text.
 */
package com.dorderel.gaodeditu.data.enums;

public enum  VideoType{
    ALL(100),DANGEROUS_VIDEO(1),RECORD(2),
    ONEKEY_VIDEO(3),ONEKEY_PICTURE(4),DANGEROUS_PICTURE(5),DANGEROUS(6),ONEKEY(7);
    private int nCode ;
    private VideoType(int _nCode) {
        this.nCode = _nCode;
    }
    @Override
    public String toString() {
        return String.valueOf(this.nCode) ;
    }

    public int getType() {
        return nCode;
    }
}
