package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;

/**
 * Empty BaseEvent subclass; nothing travels with it but its type.
 */
public class TrackDeleteChangeEvent extends BaseEvent {
    public TrackDeleteChangeEvent() {
    }
}
