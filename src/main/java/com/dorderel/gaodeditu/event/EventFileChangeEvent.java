/*
 * Empty BaseEvent subclass; posting it carries no data beyond its type.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;

public class EventFileChangeEvent extends BaseEvent {
    public EventFileChangeEvent() {
    }
}
