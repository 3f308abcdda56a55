/*
 * Stores app-wide values as strings in the private SharedPreferences file "data", and keeps an
 * in-memory map for values handed between screens. The typed getters and setters all go through
 * the get/set pair. Objects, lists and maps are turned into JSON by Utils before storing and
 * decoded again on reading. init must run first, because every method without a Context parameter
 * uses the stored context. logout clears the session by writing null through the same setters.
 */
package com.dorderel.gaodeditu.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.data.entity.Banner;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.User;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Global
 *
 * 全局变量的读写
 */
public class Global {

    /**
     * Set only by init. Any method that reads it before init runs fails on a null reference.
     */
    private static Context mContext;
    private static boolean login = false;
    /**
     * This map lives only in memory, so its contents are lost when the process ends. The cache
     * methods and the net-data methods share this one map, so the same key used by both pairs
     * overwrites the other's value.
     */
    private static Map<Object, Object> mMap = new HashMap<>();

    /**
     * These names are written as-is as preference keys, so renaming one leaves values saved under
     * the old name unreadable.
     */
    public static String TEMPASS = "tempass";  //app内记录密码
    public static String TEMUSER = "temuser";  //app内记录用户名
    public static String TEMQNYTOKEN = "temqnytoken"; //七牛token
    public static String TEMVISITOR = "temvisitor"; //是否游客
    public static String TEMALREADYSTARTED = "temalreadystarted"; //当前版本已经启动过
    public static String TEMBANNERLIST = "tembannerlist";  //banner的list数组
    public static String TEMCHECKINFO = "temcheckinfo";  //检查更新的信息
    public static String TEMMODELINFO = "temmodelinfo";  //型号信息
    public static String TEMWIFIINFO = "temwifiinfo";  //记录wifi信息
    public static String COUNTRY = "country";  //记录国家

    public static void init(Context context) {
        mContext = context;
    }

    public static String getToken() {
        return get("token");
    }

    /**
     * Passing null also removes the stored token, because putString with a null value acts as
     * remove.
     */
    public static void setToken(String token) {
        if (token != null) {
            login = true;
        } else {
            login = false;
        }
        set("token", token);
    }

    /**
     * Decodes the JSON written by setUser. What comes back when nothing was stored depends on
     * Utils.jsonDecode.
     */
    public static User getUser() {
        String json = get("key_user_info");
        User user = Utils.jsonDecode(json, User.class);
        return user;
    }

    public static void setUser(User user) {
        String json = Utils.jsonEncode(user, User.class);
        set("key_user_info", json);
    }

    public static void removeUser() {
        remove(mContext, "key_user_info");
    }

    /**
     * The "current" device lives under key_home_info, separate from the lists stored below.
     */
    public static Device getDevice() {
        String json = get("key_home_info");
        Device device = Utils.jsonDecode(json, Device.class);
        return device;
    }

    public static void setDevice(Device device) {
        String json = Utils.jsonEncode(device, Device.class);
        set("key_home_info", json);
    }

    public static List<Device> getDeviceList() {
        String json = get("key_device_list");
        // The anonymous TypeToken subclass captures the full List<Device> type, so Gson can build
        // Device elements rather than generic maps.
        List<Device> devices = Utils.jsonDecode(json,
                new TypeToken<List<Device>>() {}.getType());
        return devices;
    }

    public static void setDeviceList(List<Device> devices) {
        String json = Utils.jsonEncode(devices, new TypeToken<List<Device>>() {}.getType());
        set("key_device_list", json);
    }

    /**
     * 设置有效的device列表
     */
    public static void setValidDeviceList(List<Device> devices) {
        // Uses its own key, so the valid list and the full device list are stored and cleared
        // independently.
        String json = Utils.jsonEncode(devices, new TypeToken<List<Device>>() {}.getType());
        set("key_valid_device_list", json);
    }

    /**
     * 获取有效的device列表
     */
    public static List<Device> getValidDeviceList() {
        String json = get("key_valid_device_list");
        List<Device> devices = Utils.jsonDecode(json,
                new TypeToken<List<Device>>() {}.getType());
        return devices;
    }

    public static String getWifiName() {
        return get("key_wifi_name");
    }

    public static void setWifiName(String wifiName) {
        set("key_wifi_name", wifiName);
    }

    public static String getPhoneImei() {
        return get("key_phone_imei");
    }

    public static void setPhoneImei(String phoneImei) {
        set("key_phone_imei", phoneImei);
    }

    //记录国家
    public static String getCountryAndAreaName() {
        return get(COUNTRY);
    }

    public static void setCountryAndAreaName(String country) {
        set(COUNTRY, country);
    }

    public static void clearData() {
        // Wipes every key in "data", including the remembered account, password and per-version
        // started flags. mMap is left untouched.
        SharedPreferences sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        // commit writes synchronously; its success result is ignored here and in the other
        // writers.
        editor.commit();
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    public static boolean isLogin() {
        // Both a token and a decodable user are required, so calling setToken alone does not make
        // this true.
        return Global.getToken() != null && Global.getUser() != null;
    }

    public static void set(String key, String val) {
        SharedPreferences.Editor sp = mContext.getSharedPreferences("data",
                Context.MODE_PRIVATE).edit();
        sp.putString(key, val);
        sp.commit();
    }

    public static String get(String key) {
        SharedPreferences sp = mContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        // A key that was never written, or was removed, reads as null.
        String val = sp.getString(key, null);
        return val;
    }

    /**
     * 保存一次性的数据
     */
    public static void setCacheData(String key, Object value) {
        mMap.put(key, value);
    }

    /**
     * 读取一次性的数据，读取后即移除
     */
    public static Object getCacheData(String key) {
        // Read-once: the entry is removed, so a second call with the same key returns null. A
        // stored null looks the same as a missing key.
        Object value = null;
        if (mMap.containsKey(key)) {
            value = mMap.get(key);
            mMap.remove(key);
        }
        return value;
    }

    /**
     * 保存网络数据
     */
    public static void setNetData(Object key, Object value) {
        mMap.put(key, value);
    }

    /**
     * 读取网络数据
     */
    public static Object getNetData(Object key) {
        // Unlike getCacheData, the entry stays, so repeated reads return the same value until it
        // is overwritten.
        Object value = null;
        if (mMap.containsKey(key)) {
            value = mMap.get(key);
        }
        return value;
    }

    /**
     * Same as set(key, val) but uses the caller's Context, so it works even before init.
     */
    public static void set(Context context, String key, String val) {
        SharedPreferences.Editor sp = context.getSharedPreferences("data",
                Context.MODE_PRIVATE).edit();
        sp.putString(key, val);
        sp.commit();
    }

    public static String get(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        String val = sp.getString(key, null);
        return val;
    }

    /**
     * 获得当前设备的APK版本号
     */
    public static int getApkVersion() {
        Device device = Global.getDevice();
        int apkVersion = 0;

        if (device != null) {
            String version = device.getApkVersion();
            if (!StringUtils.isNullOrEmpty(version)) {
                try {
                    // Lower-casing, then dropping every "v" and ".", gives for example "V3.3.1" →
                    // "331" → 331. A string that still holds other characters, such as "3.3-beta",
                    // throws and falls to the catch.
                    apkVersion = Integer.valueOf(version.toLowerCase()
                            .replace("v", "").replace(".", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fixed fallback used whenever the version text cannot be parsed.
                    apkVersion = 330;
                } finally {
                    // Returning from finally makes every path through the try end here. The return
                    // at the end only covers a null device or an empty version, giving 0.
                    return apkVersion;
                }

            }
        }

        return apkVersion;
    }

    /**
     * 设置临时用户名
     */
    public static void saveUserName(String account) {
        set(TEMUSER, account);
    }

    /**
     * 获取临时用户名
     */
    public static String getUserName() {
        return get(TEMUSER);
    }

    /**
     * 设置临时密码
     */
    public static void saveUserPass(String pass) {
        set(TEMPASS, pass);
    }

    /**
     * 获取临时密码
     */
    public static String getUserPass() {
        return get(TEMPASS);
    }

    /**
     * 当前版本号是否已经启动过，未启动过时记录为已启动
     * @return true--已启动过，false--第一次启动
     */
    public static boolean isStartedByVersion() {
        // This ends true only when this version's flag was already "1". The first call stores the
        // flag and returns false, and each later call returns true.
        boolean isFirst = false;
        // The key embeds the version name, for example "temalreadystarted" plus "1.2.0", so each
        // new version name starts unmarked.
        String curVersionFlag = TEMALREADYSTARTED + MainApplication.getVersionName();
        String value = get(curVersionFlag);

        if ("1".equals(value)) {
            isFirst = true;
        } else {
            set(curVersionFlag, "1");
        }

        return isFirst;
    }

    /**
     * 设置是不是游客
     */
    public static void setVisitor(boolean isVisitor) {
        if (isVisitor) {
            set(TEMVISITOR, "1");
        } else {
            set(TEMVISITOR, "0");
        }
    }

    /**
     * 获取是不是游客，未记录时以未登录作为游客
     */
    public static boolean getVisitor() {
        String isVisitor = get(TEMVISITOR);

        if (StringUtils.isNullOrEmpty(isVisitor)) {
            // With no stored flag, the user counts as a visitor exactly when isLogin is false.
            return !Global.isLogin();
        }

        return "1".equals(isVisitor);
    }

    /**
     * 记录七牛token + 当前时间
     */
    public static void saveQnyToken(String qnyToken) {
        long time = TimeUtils.time();
        // Stored as "seconds,token", for example "1000,abc". getQnyToken splits on the comma.
        String token = time + "," + qnyToken;
        set(TEMQNYTOKEN, token);
    }

    /**
     * 获取七牛Token, 时间超过2小时的，返回null
     */
    public static String getQnyToken() {
        String qynToken = get(TEMQNYTOKEN);

        if (qynToken != null) {
            String[] strArray = qynToken.split(",");

            // A token that itself contains a comma splits into more than two parts and is treated
            // as absent.
            if (strArray != null && strArray.length == 2) {
                String time = strArray[0];
                String value = strArray[1];
                long dValue = TimeUtils.time() - Long.valueOf(time);

                //以秒为单位
                if (dValue / 60 / 60 < 2) {
                    return value;
                }
            }
        }

        return null;
    }

    public static void setBannerList(List<Banner> bannerList) {
        // The banner list goes through the same JSON-with-TypeToken path as the device lists,
        // under TEMBANNERLIST.
        String json = Utils.jsonEncode(bannerList, new TypeToken<List<Banner>>() {}.getType());
        set(TEMBANNERLIST, json);
    }

    public static List<Banner> getBannerList() {
        String banners = get(TEMBANNERLIST);
        List<Banner> bannerList = Utils.jsonDecode(banners, new TypeToken<List<Banner>>() {}.getType());
        return bannerList;
    }

    public static void setCheckInfo(Map<String, String> checkInfo) {
        // A string-to-string map is stored as one JSON object under its key. The model-info and
        // wifi-info pairs below follow the same pattern.
        String json = Utils.jsonEncode(checkInfo, new TypeToken<Map<String, String>>() {}.getType());
        set(TEMCHECKINFO, json);
    }

    public static Map<String, String> getCheckInfo() {
        String checkinfos = get(TEMCHECKINFO);
        Map<String, String> checkInfo = Utils.jsonDecode(checkinfos, new TypeToken<Map<String, String>>() {}.getType());
        return checkInfo;
    }

    public static void setModelInfo(Map<String, String> modleInfo) {
        String json = Utils.jsonEncode(modleInfo, new TypeToken<Map<String, String>>() {}.getType());
        set(TEMMODELINFO, json);
    }

    public static Map<String, String> getModelInfo() {
        String modelinfos = get(TEMMODELINFO);
        Map<String, String> checkInfo = Utils.jsonDecode(modelinfos, new TypeToken<Map<String, String>>() {}.getType());
        return checkInfo;
    }

    public static void setWifiInfo(Map<String, String> modleInfo) {
        // This map uses TEMWIFIINFO, separate from key_wifi_name, so logout clears the wifi name
        // but not this map.
        String json = Utils.jsonEncode(modleInfo, new TypeToken<Map<String, String>>() {}.getType());
        set(TEMWIFIINFO, json);
    }

    public static Map<String, String> getWifiInfo() {
        String modelinfos = get(TEMWIFIINFO);
        Map<String, String> checkInfo = Utils.jsonDecode(modelinfos, new TypeToken<Map<String, String>>() {}.getType());
        return checkInfo;
    }

    /**
     * 用户退出
     */
    public static void logout() {
        // User and token are cleared before getVisitor runs. If no visitor flag is stored, its
        // fallback then sees a logged-out state and returns true, and the saved account name is
        // cleared. If the flag is "0", the name is kept.
        Global.setUser(null);
        Global.setToken(null);
        Global.setDevice(null);
        Global.setWifiName(null);
        MainApplication.setUid(null);
        // Reports the sign-off to the Umeng analytics SDK.
        MobclickAgent.onProfileSignOff();  //用户登出，数据统计
        if (Global.getVisitor()) {//如果是游客，则清空账号
            Global.saveUserName(null);
        }
    }

}
