/*
 * Moves download events from the worker thread to the main thread. sendProgress and sendError each
 * post a Runnable on a main-looper Handler, which then calls the abstract onProgress or onError,
 * so subclasses may touch views there.
 */
package com.dorderel.mvpframe.http.download;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives the progress and the failure of a DownLoadManager download on the main thread.
 */
public abstract class DownloadProgressHandler {

    /**
     * Bound to the main looper whatever thread builds this object. Posts run in the order they
     * were sent, so the done bean arrives after every earlier progress.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract void onProgress(ProgressBean progressBean);

    public abstract void onError(Throwable e, String url);

    public void sendProgress(final ProgressBean progressBean) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onProgress(progressBean);
            }
        });
    }

    public void sendError(final Throwable e, final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(e, url);
            }
        });
    }
}
