/*
 * Event carrying one integer position, held in a public field set at construction.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;

public class TrackChangeEvent extends BaseEvent {
    public int position;
    public TrackChangeEvent(int position) {
        this.position = position;
    }
}
