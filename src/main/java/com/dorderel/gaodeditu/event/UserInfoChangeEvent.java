/*
 * BaseEvent subclass without data; its class alone is the notice.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;

public class UserInfoChangeEvent extends BaseEvent {

    public UserInfoChangeEvent() {}

}
