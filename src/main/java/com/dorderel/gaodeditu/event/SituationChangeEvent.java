/*
 * Event carrying one integer position, stored in a public field by its constructor.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;

public class SituationChangeEvent extends BaseEvent {
    public int position;
    public SituationChangeEvent(int postion) {
        this.position = postion;
    }
}
