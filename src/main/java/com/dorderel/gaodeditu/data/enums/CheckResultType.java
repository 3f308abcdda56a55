/*
 * Three check outcomes, each bound to an integer code that toString returns as decimal text.
 */
package com.dorderel.gaodeditu.data.enums;

public enum CheckResultType {
    NORMAL(1),ABNORMAL(2),FAILED(3);
    private int nCode ;
    private CheckResultType(int _nCode) {
        this.nCode = _nCode;
    }
    @Override
    public String toString() {
        return String.valueOf(this.nCode) ;
    }
}
