/*
 * Stand-in for LibVLC's IVLCVout (VLC's native player, which has no build that runs here): the
 * video output a MediaPlayer draws on, with the callbacks of LibVLC 1.9.
 */
package org.videolan.libvlc;

import android.view.SurfaceView;

public interface IVLCVout {

    interface Callback {
        void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight,
                         int sarNum, int sarDen);

        void onSurfacesCreated(IVLCVout vlcVout);

        void onSurfacesDestroyed(IVLCVout vlcVout);

        void onHardwareAccelerationError(IVLCVout vlcVout);
    }

    void setVideoView(SurfaceView videoView);

    void attachViews();

    void detachViews();

    void addCallback(Callback callback);

    void removeCallback(Callback callback);
}
