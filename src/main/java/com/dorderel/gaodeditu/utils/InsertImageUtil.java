/*
 * Hands one path to the media scanner, using the application context so that no activity is held.
 */
package com.dorderel.gaodeditu.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * 把下载的图片或视频加入系统相册
 */
public class InsertImageUtil {

    public static void insertImage(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
