/*
 * Data-free BaseEvent subclass; only its class distinguishes it.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;

public class MainTabChangeEvent extends BaseEvent {
    public MainTabChangeEvent() {
    }
}
