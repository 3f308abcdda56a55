/*
 * Uploads a local file to Qiniu cloud storage and reports through one QnyUploadCallback, which
 * must be set beforehand. The constructor configures a file-backed recorder under DIR_BREAK_POINT
 * so upload progress can be resumed. uploadVideo checks the file and the token locally before
 * starting the asynchronous put. Cancellation goes through a shared volatile flag that the upload
 * polls.
 */
package com.dorderel.gaodeditu.utils;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.mvpframe.utils.L;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;

import org.json.JSONObject;

/**
 * Qiniu UploadManager
 */
public class QnyUploadManager {

    private UploadManager uploadManager;
    private QnyUploadCallback callback;

    /**
     * Volatile because the caller writes it and the upload reads it through isCancelled. Once set
     * to true it stays true, cancelling later uploads as well, until it is set back to false.
     */
    private volatile boolean isCancel =false;

    public QnyUploadManager() {
        Recorder recorder = null;
        String path = MainApplication.DIR_BREAK_POINT;
        try {
            // If the recorder cannot be created, the exception is swallowed and the configuration
            // is built with a null recorder.
            recorder = new FileRecorder(path);
        } catch (Exception e) {

        }

        KeyGenerator keyGen = new KeyGenerator() {
            @Override
            public String gen(String key, File file) {

                // The record key joins the save key and the reversed absolute path; key a with
                // file /x/y gives a_._y/x/.
                String path = key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();

                return path;
            }
        };
        Configuration config = new Configuration.Builder().
                connectTimeout(10).recorder(recorder, keyGen).
                build();
        uploadManager = new UploadManager(config);
    }

    public void uploadVideo(String filePath, String saveName, String token) {
        File file = new File(filePath);
        // A missing file reports onError and a null or empty token reports onFailed; neither
        // starts an upload.
        if (!file.exists()) {
            if (callback != null) {
                callback.onError("文件不存在");
            }
        } else {
            if (token == null || "".equals(token)) {
                if (callback != null) {
                    callback.onFailed("token 不存在");
                }
            } else {
                UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        L.d(QnyUploadManager.class,key + ": " + percent);
                       // The callback field is read when each event fires, so replacing it
                       // mid-upload redirects later events.
                       if(callback!=null){
                           callback.onProgress( key,percent);
                       }
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return isCancel;
                    }
                });
                uploadManager.put(file, saveName, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        L.d(QnyUploadManager.class,"key:"+key+"status:"+info.toString());
                        // Any non-OK response reports onFailed with ResponseInfo's error text;
                        // success reports the key passed to complete.
                        if(info.isOK()){
                            if (callback != null) {
                                callback.onSuccessful(key);
                            }
                        }else{
                            if (callback != null) {
                                callback.onFailed(info.error);
                            }
                        }
                    }
                }, uploadOptions);
            }
        }
    }

    public void setIsCancel(boolean bool) {
        this.isCancel = bool;
    }

    public void setQnyUploadCallback(QnyUploadCallback callback) {
        this.callback = callback;
    }
}
