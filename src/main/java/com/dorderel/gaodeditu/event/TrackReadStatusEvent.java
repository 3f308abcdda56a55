/*
 * Event carrying a track id as a primitive long in a public field.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;

public class TrackReadStatusEvent extends BaseEvent {
    public long trackId;

    public TrackReadStatusEvent(long trackId) {
        this.trackId = trackId;
    }
}
