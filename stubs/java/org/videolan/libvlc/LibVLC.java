/*
 * Stand-in for LibVLC's LibVLC (VLC's native player, which has no build that runs here): the
 * player instance made from VLC options. The stand-in decodes nothing, so the options are not
 * kept; a released instance plays nothing.
 */
package org.videolan.libvlc;

import java.util.ArrayList;

public class LibVLC {

    private volatile boolean released;

    public LibVLC(ArrayList<String> options) {
    }

    public void release() {
        released = true;
    }

    boolean isReleased() {
        return released;
    }
}
