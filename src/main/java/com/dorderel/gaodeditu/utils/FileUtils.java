package com.dorderel.gaodeditu.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.data.enums.VideoType;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 外部存储根目录；未挂载时返回null
     */
    public static String getSDPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 应用缓存目录
     */
    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 创建目录，连同不存在的上级目录
     */
    public static boolean createDirFile(String path) {
        return new File(path).mkdirs();
    }

    /**
     * 各类媒体文件的本地目录
     */
    public static String getUserMediaPath(VideoType videoType) {
        switch (videoType) {
            case RECORD:
                return MainApplication.DIR_VIDEO;
            case DANGEROUS_VIDEO:
                return MainApplication.DIR_VIDEO_DANGER;
            case DANGEROUS_PICTURE:
                return MainApplication.DIR_IMAGE_DANGER;
            case ONEKEY_VIDEO:
                return MainApplication.DIR_VIDEO_ONEKEY;
            case ONEKEY_PICTURE:
                return MainApplication.DIR_IMAGE_ONEKEY;
            default:
                return MainApplication.DIR;
        }
    }

    /**
     * 交给其他应用打开的文件Uri：Android 7.0起经由FileProvider
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 删除文件，或目录连同其中所有内容
     */
    public static void deleteDirectory(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        file.delete();
    }
}
