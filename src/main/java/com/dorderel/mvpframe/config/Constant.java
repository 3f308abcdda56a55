/*
 * Holds app-wide storage keys, activity request codes, the page size, language codes and server
 * status strings, with no behaviour of its own.
 */
package com.dorderel.mvpframe.config;

public class Constant {
    /**
     * Contains the 62 ASCII digits and letters, lower case before upper case.
     */
    public final static String PASSWORD_DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public final static String KEY_LANGUAGE = "locale_languge";

    public final static String KEY_LANGUAGE_CODE = "locale_languge_code";

    public final static String KEY_COUNTRY = "locale_conntry";

    /**
     * These 0 and 1 values are separate from the three language codes further down, which also
     * start at 0.
     */
    public final static int LANGUAGE_ZH = 0;

    public final static int LANGUAGE_EN = 1;

    public final static String KEY_BLE_CONNECTED = "ble-connected";

    public final static String KEY_HOME = "key_home_info";//首页
    public final static String KEY_USER_ID = "user-id";//用户id
    public final static String KEY_USER = "key_user_info";//用户信息
    public final static String KEY_WIFI = "key_wifi_name";//wifi 名称
    public final static String KEY_WIFI_PWD = "key_wifi_password";//wifi 密码
    public final static String KEY_TOKEN = "token";//token

    //请求码
    public static final int REQUEST_CODE_CAMERA = 1001;//调起相机的请求码
    /**
     * Together with the camera code above, these request codes are distinct, so one result
     * callback can tell the camera, album, crop and name requests apart.
     */
    public static final int REQUEST_CODE_ALBUM = 1002;//调起相册的请求码
    public static final int REQUEST_CODE_CROP = 1003;//调起裁剪的请求码
    public static final int REQUEST_CODE_NAME = 1004;//调起名称的请求码
    //存储权限
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0x00;

    //分页条数展示
    public static final int PAGE_SIZE = 20;

    public static final int LANGUAGE_ALL_CODE = 0;//全部
    public static final int LANGUAGE_CHIAN_CODE = 1;//中文
    public static final int LANGUAGE_FOREGIN_CODE = 2;//外语

    /**
     * Statuses are strings, so they must be compared as text with equals, for example "1" rather
     * than the number 1.
     */
    public static final String HTTP_STATUS_SUCCESS = "1";//'状态 1 成功，0 错误'
    public static final String HTTP_STATUS_ERROR = "0";//'状态 1 成功，0 错误'
    public static final String HTTP_STATUS_FAILED = "-1";//'失败'
}
