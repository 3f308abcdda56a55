/*
 * BaseEvent subclass without fields; its type is the whole signal.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;

public class LogoutEvent extends BaseEvent{
    public LogoutEvent() {
    }
}
