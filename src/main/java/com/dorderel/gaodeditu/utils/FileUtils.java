package com.dorderel.gaodeditu.utils;

import android.content.Context;
import android.os.Environment;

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
}
