/*
 * Payload-free BaseEvent subclass; receivers react to its class alone.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;

public class ActivityFinishEvent extends BaseEvent{
    public ActivityFinishEvent() {}
}
