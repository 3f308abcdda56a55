/*
 * Stand-in for LibVLC's MediaPlayer (VLC's native player, which has no build that runs here): it
 * opens the media and reads it through without decoding a frame, and reports what happens as
 * VLC does, on the main thread: Playing once a file opens or a stream's host accepts the
 * connection (rtsp, http, or any address with a port), then EndReached when the data ends or the
 * host closes; EncounteredError when the media can't be opened or breaks off; Stopped after stop().
 */
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaPlayer {

    private static final int CONNECT_TIMEOUT = 5000;

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Event {
        public static final int Playing = 1;
        public static final int Paused = 2;
        public static final int Stopped = 3;
        public static final int EndReached = 4;
        public static final int EncounteredError = 5;
        public static final int TimeChanged = 6;
        public static final int PositionChanged = 7;

        public final int type;
        private final long timeChanged;
        private final int voutCount;

        Event(int type, long timeChanged, int voutCount) {
            this.type = type;
            this.timeChanged = timeChanged;
            this.voutCount = voutCount;
        }

        public long getTimeChanged() {
            return timeChanged;
        }

        public int getVoutCount() {
            return voutCount;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private EventListener listener;
    private Media media;
    // each play() is one session; events of an earlier session are dropped
    private volatile int session;
    private volatile boolean active;
    private volatile boolean playing;
    private volatile Closeable source;

    /**
     * The LibVLC argument is ignored here, whereas LibVLC builds the player inside that native
     * instance. A released LibVLC only shows up once play() runs, as EncounteredError.
     */
    public MediaPlayer(LibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (media == null || active) {
            return;
        }
        active = true;
        final int current = ++session;
        final Media played = media;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Closeable opened = null;
                try {
                    if (played.getLibVLC() != null && played.getLibVLC().isReleased()) {
                        throw new IOException("LibVLC released");
                    }
                    opened = open(played.getUri());
                    InputStream in = opened instanceof Socket ? ((Socket) opened).getInputStream() : (InputStream) opened;
                    if (current != session) {
                        return;
                    }
                    playing = true;
                    post(current, new Event(Event.Playing, 0, vout.attached ? 1 : 0));
                    byte[] buffer = new byte[8192];
                    while (in.read(buffer) != -1) {
                        // nothing is decoded
                    }
                    finish(current, Event.EndReached);
                } catch (IOException | RuntimeException e) {
                    finish(current, Event.EncounteredError);
                } finally {
                    close(opened);
                }
            }
        }, "libvlc-stand-in").start();
    }

    public void stop() {
        session++;
        boolean wasActive = active;
        active = false;
        playing = false;
        close(source);
        if (wasActive) {
            post(session, new Event(Event.Stopped, 0, 0));
        }
    }

    /** Stops what plays; a released player reports nothing more. */
    public void release() {
        stop();
        listener = null;
    }

    /** Opens a file, or connects to a stream's host; stop() closes what is being opened. */
    private Closeable open(Uri uri) throws IOException {
        String scheme = uri.getScheme() == null ? "file" : uri.getScheme();
        if ("file".equals(scheme)) {
            FileInputStream in = new FileInputStream(uri.getPath());
            source = in;
            return in;
        }
        int port = uri.getPort() != -1 ? uri.getPort()
                : "rtsp".equals(scheme) ? 554 : "http".equals(scheme) ? 80 : -1;
        if (uri.getHost() == null || port == -1) {
            throw new IOException("can't open " + uri);
        }
        Socket socket = new Socket();
        source = socket;
        try {
            socket.connect(new InetSocketAddress(uri.getHost(), port), CONNECT_TIMEOUT);
        } catch (IOException e) {
            close(socket);
            throw e;
        }
        return socket;
    }

    private void finish(int current, int type) {
        if (current == session) {
            active = false;
            playing = false;
            post(current, new Event(type, 0, 0));
        }
    }

    private void post(final int current, final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current == session && listener != null) {
                    listener.onEvent(event);
                }
            }
        });
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private static class Vout implements IVLCVout, SurfaceHolder.Callback {
        private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
        private SurfaceView videoView;
        private volatile boolean attached;
        private boolean created;

        @Override
        public void setVideoView(SurfaceView videoView) {
            this.videoView = videoView;
        }

        @Override
        public void attachViews() {
            if (videoView == null || attached) {
                return;
            }
            attached = true;
            SurfaceHolder holder = videoView.getHolder();
            holder.addCallback(this);
            Surface surface = holder.getSurface();
            if (surface != null && surface.isValid()) {
                surfaceCreated(holder);
            }
        }

        @Override
        public void detachViews() {
            if (!attached) {
                return;
            }
            attached = false;
            videoView.getHolder().removeCallback(this);
            if (created) {
                surfaceDestroyed(videoView.getHolder());
            }
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            created = true;
            for (Callback callback : callbacks) {
                callback.onSurfacesCreated(this);
            }
        }

        /**
         * Size changes are dropped, and no callback's onNewLayout is ever called. LibVLC calls
         * onNewLayout with the video's size once it knows it.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            created = false;
            for (Callback callback : callbacks) {
                callback.onSurfacesDestroyed(this);
            }
        }
    }
}
