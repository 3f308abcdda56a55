/*
 * Kinds of pushed data with codes 1 to 6; getType returns the integer and toString the same value
 * as a string.
 */
package com.dorderel.gaodeditu.data.enums;

public enum PushDataType {
    TRACK(1), SCORE(2),FAULT(3),ACTIVITY(4),VERSION(5),NOTICE(6);
    private int nCode ;
    private PushDataType(int _nCode) {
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
