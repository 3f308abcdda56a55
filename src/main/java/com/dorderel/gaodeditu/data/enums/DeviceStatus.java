/*
 * Device connection, wake-up, image and location states numbered 0 to 8 in declaration order;
 * getStatus returns the integer and toString its decimal text.
 */
package com.dorderel.gaodeditu.data.enums;

public enum  DeviceStatus {
    OFFLINE(0), ONLINE(1), WAKE_UP(2), WAKE_SUCCESS(3), WAKE_FAILED(4),
    IMAGE_GET_SUCCESS(5), IMAGE_GET_FAILED(6),
    LOCATION_SUCCESS(7), LOCATION_FAILED(8);

    private int nCode ;
    private DeviceStatus(int _nCode) {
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
