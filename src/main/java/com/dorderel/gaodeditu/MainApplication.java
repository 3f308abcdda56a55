/*
 * Application subclass that runs startup once per process: it syncs the debug flag, initialises
 * Global and reads the saved token into uid, caches the version code and name, builds the storage
 * directory paths, opens the greenDAO database, then starts Bugtags and JPush. The resulting paths
 * and version values sit in static fields, and the database handles in instance fields that
 * callers reach through getInstance(). It also holds a one-shot slot for handing an object to the
 * next screen, plus a shared currentTab index.
 */
package com.dorderel.gaodeditu;

import android.database.sqlite.SQLiteDatabase;

import cn.jpush.android.api.JPushInterface;

import com.bugtags.library.Bugtags;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.LocaleInfo;
import com.dorderel.gaodeditu.greendao.DaoMaster;
import com.dorderel.gaodeditu.greendao.DaoSession;
import com.dorderel.gaodeditu.greendao.NGDevOpenHelper;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.base.BaseApplication;
import com.dorderel.mvpframe.utils.AppUitls;

import java.io.File;

/**
 * 主APP
 *
 */
public class MainApplication extends BaseApplication{

    /**
     * Casts the base class's instance field to this type, so it is only valid when that instance
     * is a MainApplication.
     */
    public static MainApplication getInstance() {
        return (MainApplication) instance;
    }

    /**
     * 保存对象，用于跳转activity时传递数据用
     */
    public static Object intentData;

    /**
     * 用户当前所处哪个页面
     */
    public static int currentTab = 0;

    /**
     * 用户登陆状态
     */
    private static String uid;

    /**
     * app版本号
     */
    private static int versionCode;

    /**
     * app版本名称
     */
    private static String versionName;

    /**
     * 定位信息
     */
    public static LocaleInfo locale;

    /**
     * 存放各种文件的全局路径，无额外的/
     */
    public static String ROOT;

    /**
     * App cache root from FileUtils.getCachePath; like ROOT, it is kept if already set before
     * onCreate.
     */
    public static String CACHE;

    public static String DIR;

    /**
     * Built under CACHE rather than ROOT, even though it is assigned inside the ROOT check.
     */
    public static String DIR_FILE;

    public static String DIR_IMAGE;

    public static String DIR_VIDEO;

    public static String DIR_NICIGO;

    /**
     * Set only when CACHE is non-null; otherwise it stays null.
     */
    public static String DIR_CACHE;

    public static String DIR_IMAGE_DANGER;

    public static String DIR_VIDEO_DANGER;

    public static String DIR_IMAGE_ONEKEY;

    public static String DIR_VIDEO_ONEKEY;

    public static String DIR_VIDEO_REPORT;

    public static String DIR_BREAK_POINT;

    @Override
    public void onCreate() {
        super.onCreate();
        // Global.init runs before Global.getToken is read on the next lines.
        AppUitls.syncIsDebug(mContext);
        // 初始化
        Global.init(mContext);
        // 获取登陆用户信息
        uid = Global.getToken();
        // 获取app版本名和版本号
        versionCode = Utils.getVersionCode(mContext);
        versionName = Utils.getVersionName(mContext);
        /** 创建各种所需路径 */
        createFilePath();
        /** 创建数据库 */
        setDatabase();
        // bugtags初始化
        Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0);
        //极光推送初始化
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * 创建所需数据文件路径，所有路径都创建，除ROOT，CACHE
     */
    private void createFilePath(){
        // 存储的路径
        if(ROOT == null){
            // Each root is resolved only while still null, so a value assigned earlier is reused
            // instead of being recomputed.
            ROOT = FileUtils.getSDPath();
        }
        if(CACHE == null){
            CACHE = FileUtils.getCachePath(mContext);
        }
        // When ROOT is null, none of the ROOT-based paths are assigned and those fields keep their
        // previous value, null on a first start.
        if(ROOT != null){
            // 应用根目录
            DIR = ROOT + File.separator + "Nicigo";
            // 文件
            DIR_FILE = CACHE + File.separator + "Nicigo/file";
            // 存储图片文件夹名称
            DIR_IMAGE = ROOT + File.separator + "Nicigo/image";
            // 存储视频文件夹名称
            DIR_VIDEO = ROOT + File.separator + "Nicigo/video";
            // 用户信息
            DIR_NICIGO = ROOT + File.separator + "Nicigo/Nicigo";
            // 隧道动态检测图片
            DIR_IMAGE_DANGER = ROOT + File.separator + "Nicigo/image_danger";
            // 隧道动态检测视频
            DIR_VIDEO_DANGER = ROOT + File.separator + "Nicigo/video_danger";
            // 一键报警图片
            DIR_IMAGE_ONEKEY = ROOT + File.separator + "Nicigo/image_onekey";
            // 一键报警视频
            DIR_VIDEO_ONEKEY = ROOT + File.separator + "Nicigo/video_onekey";
            // 风险上报视频
            DIR_VIDEO_REPORT = ROOT + File.separator + "Nicigo/video_report";
            // 断点上传标识
            DIR_BREAK_POINT = ROOT + File.separator + "Nicigo/break_point";

            // 判断目录是否存在
            if(!FileUtils.isFileExists(DIR)) FileUtils.createDirFile(DIR);
            // The existence checks mean that on later starts only missing directories are created.
            if(!FileUtils.isFileExists(DIR_NICIGO)) FileUtils.createDirFile(DIR_NICIGO);
            if(!FileUtils.isFileExists(DIR_FILE)) FileUtils.createDirFile(DIR_FILE);
            if(!FileUtils.isFileExists(DIR_IMAGE)) FileUtils.createDirFile(DIR_IMAGE);
            if(!FileUtils.isFileExists(DIR_VIDEO)) FileUtils.createDirFile(DIR_VIDEO);
            if(!FileUtils.isFileExists(DIR_IMAGE_DANGER)) FileUtils.createDirFile(DIR_IMAGE_DANGER);
            if(!FileUtils.isFileExists(DIR_VIDEO_DANGER)) FileUtils.createDirFile(DIR_VIDEO_DANGER);
            if(!FileUtils.isFileExists(DIR_IMAGE_ONEKEY)) FileUtils.createDirFile(DIR_IMAGE_ONEKEY);
            if(!FileUtils.isFileExists(DIR_VIDEO_ONEKEY)) FileUtils.createDirFile(DIR_VIDEO_ONEKEY);
            if(!FileUtils.isFileExists(DIR_VIDEO_REPORT)) FileUtils.createDirFile(DIR_VIDEO_REPORT);
            if(!FileUtils.isFileExists(DIR_BREAK_POINT)) FileUtils.createDirFile(DIR_BREAK_POINT);
        }

        if(CACHE != null){
            // 缓存
            DIR_CACHE = CACHE + File.separator + "Nicigo/cache";
            if(!FileUtils.isFileExists(DIR_CACHE)) FileUtils.createDirFile(DIR_CACHE);
        }
    }

    private NGDevOpenHelper mHelper;
    private SQLiteDatabase db;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    /**
     * Database file name passed to the open helper.
     */
    private static final String NICIGO_DB_NAME = "nicigo-db-encrypted";

    /**
     * 设置greenDao
     */
    private void setDatabase(){
        // 通过NGDevOpenHelper得到SQLiteOpenHelper对象
        mHelper = new NGDevOpenHelper(this, NICIGO_DB_NAME, null);
        // Opens the database file, or creates it on first use, before DaoMaster wraps it.
        db = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    /**
     * Returns null until setDatabase has run during onCreate.
     */
    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * 设置将要跳转到指定页的数据
     */
    public static void setIntentData(Object data) {
        intentData = data;
    }

    /**
     * 获取将要跳转到指定页的数据
     */
    public static Object getIntentData() {
        // Read-once handoff: the slot is cleared on read, so a second call returns null until
        // setIntentData stores a new object.
        Object temp = intentData;
        intentData = null;
        return temp;
    }

    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        MainApplication.uid = uid;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static int getVersionCode() {
        return versionCode;
    }
}
