/*
 * Event carrying a single visibility flag in a public field, set by its constructor.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;

public class ToolBarChangeEvent extends BaseEvent {

    public boolean isVisible;

    public ToolBarChangeEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
