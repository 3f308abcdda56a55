/*
 * File kinds with integer codes, where FOLDER takes 100, apart from VIDEO 1 and IMAGE 2; getType
 * returns the code.
 */
package com.dorderel.gaodeditu.data.enums;

public enum FileType {
    FOLDER(100),VIDEO(1),IMAGE(2);
    private int nCode ;
    private FileType(int _nCode) {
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
