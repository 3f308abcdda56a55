/*
 * Path helpers for local storage: external-storage and cache roots, existence checks, directory
 * creation, per-user media folders chosen by video type, shareable file Uris and recursive
 * deletion. getUserMediaPath joins a MainApplication directory constant with the user name from
 * Global, so the folder follows the logged-in user.
 */
package com.dorderel.gaodeditu.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.common.Global;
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
        // mkdirs returns false when the directory already exists, so false alone does not mean the
        // directory is missing.
        return new File(path).mkdirs();
    }

    /**
     * 各类媒体文件的本地目录，每个用户一个（已下载视频界面显示的保存位置）
     */
    public static String getUserMediaPath(VideoType videoType) {
        String dir;
        switch (videoType) {
            case RECORD:
                dir = MainApplication.DIR_VIDEO;
                break;
            case DANGEROUS_VIDEO:
                dir = MainApplication.DIR_VIDEO_DANGER;
                break;
            case DANGEROUS_PICTURE:
                dir = MainApplication.DIR_IMAGE_DANGER;
                break;
            case ONEKEY_VIDEO:
                dir = MainApplication.DIR_VIDEO_ONEKEY;
                break;
            case ONEKEY_PICTURE:
                dir = MainApplication.DIR_IMAGE_ONEKEY;
                break;
            // Any other video type falls back to the application's root directory.
            default:
                dir = MainApplication.DIR;
                break;
        }
        return dir + File.separator + Global.getUserName();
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
        // listFiles is null for a plain file or an unreadable directory, which ends the recursion.
        // Children go first because File.delete fails on a non-empty directory, and failed deletes
        // are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        file.delete();
    }
}
