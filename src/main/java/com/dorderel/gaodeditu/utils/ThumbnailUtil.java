/*
 * Produces video thumbnails: a local frame scaled to a size, a frame of a remote video scaled the
 * same way, or a centre-cropped frame that Glide loads straight into an ImageView. The two bitmap
 * methods return null when no frame can be read.
 */
package com.dorderel.gaodeditu.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.HashMap;

/**
 * 视频缩略图
 */
public class ThumbnailUtil {

    /**
     * 本地视频的一帧，缩放到width x height；取不到时为null
     */
    public static Bitmap getLocationVideoBitmap(String videoPath, int width, int height) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        // OPTIONS_RECYCLE_INPUT recycles the full-size source bitmap after scaling, so only the
        // returned bitmap may be used.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * 网络视频的第一帧，缩放到width x height；取不到时为null
     */
    public static Bitmap getNetWorkVideoBitmap(String videoUrl, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // With a URL source the retriever reads over the network, so this call blocks the
            // calling thread while fetching.
            retriever.setDataSource(videoUrl, new HashMap<String, String>());
            Bitmap bitmap = retriever.getFrameAtTime();
            if (bitmap == null) {
                return null;
            }
            return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (RuntimeException e) {
            return null;
        } finally {
            // release runs on every path, including failures, and any error it throws is
            // swallowed.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 在ImageView中显示本地视频的一帧
     */
    public static void setLocationVideoFrame(ImageView imageView, String videoPath) {
        Glide.with(imageView.getContext()).load(Uri.fromFile(new File(videoPath))).centerCrop().into(imageView);
    }
}
