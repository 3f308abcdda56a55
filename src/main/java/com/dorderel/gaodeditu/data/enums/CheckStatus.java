/*
 * Check states with codes 0 to 2; getStatus returns the integer and toString the same number as
 * text.
 */
package com.dorderel.gaodeditu.data.enums;

public enum CheckStatus {
    NOCHECK(0),CHECKABLE(1),CHECKED(2);
    private int nCode ;
    private CheckStatus(int _nCode) {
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
