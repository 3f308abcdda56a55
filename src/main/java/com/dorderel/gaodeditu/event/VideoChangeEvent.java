package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;

/**
 * Payload-free BaseEvent subclass; receivers react to its type alone.
 */
public class VideoChangeEvent extends BaseEvent {
    public VideoChangeEvent() {}
}
