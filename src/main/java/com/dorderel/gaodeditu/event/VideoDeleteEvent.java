package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;

/**
 * Empty BaseEvent subclass that signals by its class and carries no fields.
 */
public class VideoDeleteEvent extends BaseEvent {
    public VideoDeleteEvent() {}
}
