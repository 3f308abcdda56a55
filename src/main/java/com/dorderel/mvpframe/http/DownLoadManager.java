/*
 * Streams one URL into one file on an OkHttp background thread and reports through a
 * DownloadProgressHandler. start builds the request and enqueues it on a client that all instances
 * share. The callback turns a non-2xx answer into an IOException, and save copies the body chunk
 * by chunk, sending a progress bean after each chunk and a final bean marked done. stop cancels
 * the stored call, and both error paths in the callback check for cancellation first, so a stopped
 * download reports nothing further.
 */
package com.dorderel.mvpframe.http;

import com.dorderel.mvpframe.http.download.DownloadProgressHandler;
import com.dorderel.mvpframe.http.download.ProgressBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL into a file, reporting progress and failure to a DownloadProgressHandler.
 */
public class DownLoadManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final DownloadProgressHandler handler;
    private final String url;
    private final File file;
    private Call call;

    public DownLoadManager(DownloadProgressHandler handler, String url, File file) {
        this.handler = handler;
        this.url = url;
        this.file = file;
    }

    public void start() {
        final Request request;
        try {
            // Request.Builder.url throws on a malformed URL. That is reported through the handler
            // instead of escaping start, and nothing is enqueued.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            handler.sendError(e, url);
            return;
        }
        // Stored before enqueue, so stop and the cancel check in save find the call.
        call = CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) {
                    handler.sendError(e, url);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    // A 404, for example, becomes the IOException "HTTP 404" and takes the same
                    // error path as a transport failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    save(response.body());
                } catch (IOException e) {
                    if (!c.isCanceled()) {
                        handler.sendError(e, url);
                    }
                } finally {
                    // Closed in finally whether save returns, throws or stops early, so the
                    // connection is released each time.
                    response.close();
                }
            }
        });
    }

    /**
     * Cancels the download; the handler hears nothing more of it.
     */
    public void stop() {
        if (call != null) {
            call.cancel();
        }
    }

    private void save(ResponseBody body) throws IOException {
        // contentLength is -1 when the server sends no length, and the intermediate beans carry
        // that -1 unchanged.
        long total = body.contentLength();
        long read = 0;
        File dir = file.getParentFile();
        // Missing parent folders are created. If mkdirs fails, the FileOutputStream below throws
        // an IOException that reaches the error path.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                // After stop the loop returns without writing the chunk and without the final done
                // bean, so the handler hears nothing more.
                if (call.isCanceled()) {
                    return;
                }
                out.write(buffer, 0, n);
                read += n;
                handler.sendProgress(new ProgressBean(read, total, false));
            }
        }
        // With an unknown length, the bytes read serve as the total: 20000 bytes with no
        // Content-Length end as ProgressBean(20000, 20000, true).
        handler.sendProgress(new ProgressBean(read, total < 0 ? read : total, true));
    }
}
