/*
 * Event carrying an error message string in a public field; the empty constructor leaves it null.
 */
package com.dorderel.gaodeditu.event;

import com.dorderel.gaodeditu.base.BaseEvent;

public class VideoDownloadErrorEvent extends BaseEvent {
    public String error;

    public VideoDownloadErrorEvent() {
    }
    public VideoDownloadErrorEvent(String error) {
        this.error = error;
    }
}
