/*
 * Warning model presets coded 0 to 3, with CUSTOM as 0; getType returns the code and toString its
 * text.
 */
package com.dorderel.gaodeditu.data.enums;

public enum WarningModelType {
    CUSTOM(0),SMALLBIRD(1),YUNGMAN(2),OLDDRIVER(3);
    private int nCode ;
    private WarningModelType(int _nCode) {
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
