/*
 * General helpers: JSON through one shared Gson instance, the app version read from the package
 * manager, decimal rounding, language and region checks, and a once-per-screen flag stored through
 * Global.
 */
package com.dorderel.gaodeditu.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorderel.gaodeditu.common.Global;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * 通用工具
 */
public class Utils {

    private static final Gson GSON = new Gson();

    /**
     * Null or empty text decodes to null.
     */
    public static <T> T jsonDecode(String json, Type type) {
        return GSON.fromJson(json, type);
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

    /**
     * Rounds half up to the given number of decimals, e.g. 3.25f with scale 1 gives 3.3f.
     */
    public static Float floatRound(float value, int scale) {
        // Going through Float.toString rounds the short decimal text rather than the float's
        // binary value. So 1.15f, stored as 1.1499999…, still becomes 1.2.
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 系统语言为中文
     */
    public static boolean isChinese() {
        // Only the language code is compared, so zh counts in any region or script.
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * 所在地区：Global记录的国家为"2"（国外，含港澳台）时为false，未记录时按国内
     */
    public static boolean isInChina() {
        return !"2".equals(Global.getCountryAndAreaName());
    }

    /**
     * 该界面是否首次进入：每个界面（按context的类）只在第一次调用时返回true
     */
    public static boolean isFirstIn(Context context) {
        String key = "first_in_" + context.getClass().getName();
        // Any stored value marks the screen as seen. The key uses the full class name, so every
        // instance of the same class shares the flag.
        if (Global.get(context, key) != null) {
            return false;
        }
        Global.set(context, key, "1");
        return true;
    }
}
