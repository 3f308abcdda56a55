/*
 * Receives QnyUploadManager's upload progress, its error and failure messages, and the saved key
 * on success.
 */
package com.dorderel.gaodeditu.utils;

public abstract class QnyUploadCallback {
    public abstract void onProgress(String key, double percent);

    public abstract void onError(String msg);

    public abstract void onFailed(String msg);

    public abstract void onSuccessful(String key);
}
