/*
 * Event carrying one integer position, set at construction in a public mutable field.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;

public class MessageDeleteEvent extends BaseEvent {
    public int position;
    public MessageDeleteEvent(int postion) {
        this.position = postion;
    }
}
