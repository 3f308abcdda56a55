/*
 * Field-less BaseEvent subclass whose class alone is the message.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;

public class DeviceDefaultChangeEvent extends BaseEvent {
    public DeviceDefaultChangeEvent() {
    }
}
