/*
 * Event carrying an integer type and a device in public fields; the empty constructor leaves type
 * at 0 and device null.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;
import com.dorderel.gaodeditu.data.entity.Device;

public class DeviceChangeEvent extends BaseEvent {
    public int type ;
    public Device device;
    public DeviceChangeEvent() {
    }
    public DeviceChangeEvent(int type, Device device) {
        this.type = type;
        this.device = device;
    }
}
