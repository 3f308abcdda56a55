/*
 * Stand-in for TakePhoto's TakePhoto (com.jph.takephoto:takephoto_library 4.0.x, not served here):
 * takes a photo with the camera or picks one from the gallery, crops it into outPutUri (a file Uri)
 * and, when enabled, compresses it. The activity forwards onCreate, onSaveInstanceState and
 * onActivityResult; the result comes to its TakeResultListener.
 */
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Compresses each result with config (null switches it off), showing a progress dialog if asked. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
