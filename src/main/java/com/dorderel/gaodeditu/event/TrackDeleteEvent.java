package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;

/**
 * Event carrying one integer position in a public field set by the constructor.
 */
public class TrackDeleteEvent extends BaseEvent{
    public int position;

    public TrackDeleteEvent(int position) {
        this.position = position;
    }
}
