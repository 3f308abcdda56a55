package com.dorderel.gaodeditu.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 通用工具
 */
public class Utils {

    private static final Gson GSON = new Gson();

    /**
     * Null or empty text decodes to null.
     */
    public static <T> T jsonDecode(String json, Class<T> cls) {
        if (StringUtils.isNullOrEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, cls);
    }

    public static <T> T jsonDecode(String json, Type type) {
        if (StringUtils.isNullOrEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, type);
    }

    public static String jsonEncode(Object obj, Class<?> cls) {
        return GSON.toJson(obj, cls);
    }

    public static String jsonEncode(Object obj, Type type) {
        return GSON.toJson(obj, type);
    }

    /**
     * app版本号，读不到时为0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * app版本名，读不到时为null
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
