/*
 * BaseEvent subclass with no payload; receivers match on its class.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;

public class MessagePushEvent extends BaseEvent {
    public MessagePushEvent() {
    }
}
