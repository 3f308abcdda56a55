/*
 * Stand-in for LibVLC's Media (VLC's native player, which has no build that runs here): the
 * address of what a MediaPlayer plays.
 */
package org.videolan.libvlc;

import android.net.Uri;

public class Media {

    private final LibVLC libVLC;
    private final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    LibVLC getLibVLC() {
        return libVLC;
    }

    /** The stand-in decodes nothing, so there is no decoder to choose. */
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    /** A player that was given this media keeps its own hold on it; the stand-in holds nothing else. */
    public void release() {
    }
}
