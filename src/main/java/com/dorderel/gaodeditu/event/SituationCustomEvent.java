/*
 * Event wrapping an AdasParam instance in a public field, set through its only constructor, which
 * accepts null too.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;
import com.dorderel.gaodeditu.socket.param.data.AdasParam;

public class SituationCustomEvent extends BaseEvent {
    public AdasParam adasParam;
    public SituationCustomEvent(AdasParam adasParam){
        this.adasParam = adasParam;
    }
}
