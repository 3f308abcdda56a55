/*
 * Route modes coded 1 to 4 for walk, ride, drive and bus; getMode returns the code, toString its
 * text.
 */
package com.dorderel.gaodeditu.data.enums;

public enum RouteMode {
    WALK(1), RIDE(2),
    DRIVE(3),BUS(4);
    private int nCode ;
    private RouteMode(int _nCode) {
        this.nCode = _nCode;
    }
    @Override
    public String toString() {
        return String.valueOf(this.nCode) ;
    }

    public int getMode() {
        return nCode;
    }
}
