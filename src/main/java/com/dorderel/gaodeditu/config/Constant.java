/*
 * Holds the app's shared constants: storage subdirectory paths built from one root, string keys
 * for Intent extras and stored settings, HTTP status strings, request codes, language codes, speed
 * option lists and numeric status and type codes. Each is a compile-time constant, so sender and
 * receiver agree only by referring to the same field, as VideoDownloadService does when it writes
 * and reads INTENT_VIDEO_LIST.
 */
package com.dorderel.gaodeditu.config;

public class Constant {

    public static final String TAG_LOG = "log_info";
    public static final String TAG_SOCKET = "socket";

    /**
     * Relative root for every DIR_ path, so changing it moves all of them; DIR_CACHE, for example,
     * becomes "Nicigo/cache".
     */
    public static final String DIR = "Nicigo";
    public static final String DIR_CACHE = DIR + "/cache";
    public static final String DIR_IMAGE = DIR + "/image";
    public static final String DIR_VIDEO = DIR + "/video";
    public static final String DIR_BREAK_POINT = DIR + "/break_point";
    public static final String DIR_FILE = DIR + "/file";
    public static final String DIR_VIDEO_REPORT = DIR + "/video_report";
    public static final String DIR_VIDEO_DANGER = DIR + "/video_danger";
    public static final String DIR_VIDEO_ONEKEY = DIR + "/video_onekey";
    public static final String DIR_IMAGE_DANGER = DIR + "/image_danger";
    public static final String DIR_IMAGE_ONEKEY = DIR + "/image_onekey";
    /**
     * Resolves to "Nicigo/Nicigo", a subdirectory with the same name as the root.
     */
    public static final String DIR_NICIGO = DIR + "/Nicigo";

    /**
     * Extras in one Intent are keyed by these strings, so two keys with the same text would
     * overwrite each other.
     */
    public static final String INTENT_EXTRA = "intent_extra";
    public static final String INTENT_IMAGE_URL = "intent_image_url";
    public static final String INTENT_IMAGE_PATH = "intent_image_path";
    public static final String INTENT_VIDEO_URL = "intent_video_url";
    public static final String INTENT_VIDEO_PATH = "intent_video_path";
    public static final String INTENT_VIDEO_DATE = "intent_video_date";
    public static final String INTENT_SCORE_DATE = "intent_score_date";
    /**
     * The stored string is what matters, and for some keys it differs from the field name, as here
     * and for INTENT_FINDCAR_INFO and INTENT_TRACK_TID.
     */
    public static final String INTENT_FAULT_DATETIME = "intent_fault_date";
    public static final String INTENT_ACTIVITY_URL = "intent_activity_url";
    public static final String INTENT_ACTIVITY_TITLE = "intent_activity_title";
    public static final String INTENT_ACTIVITY_DATETIME = "intent_activity_date";
    public static final String INTENT_ACTIVITY_IMAGE_URL = "intent_activity_image_url";
    public static final String INTENT_MESSAGE_ID = "intent_message_id";
    public static final String INTENT_ADAS_DATA = "intent_adas_data";
    public static final String INTENT_REPORT_DATA = "intent_report_data";
    public static final String INTENT_FAULT_CODE = "intent_fault_code";
    public static final String INTENT_FINDCAR_INFO = "intent_findcar_history";
    public static final String INTENT_TRACK_STATUS = "intent_track_status";
    public static final String INTENT_TRACK_INDEX = "intent_track_index";
    public static final String INTENT_VIDEO_NODE_LIST = "intent_video_node_list";
    public static final String INTENT_VIDEO_SIZE_LIST = "intent_video_size_list";  //每个时间段的size
    public static final String INTENT_VIDEO_LIST = "intent_video_list";
    public static final String INTENT_VIDEO_TYPE = "intent_video_type";
    public static final String INTENT_EVENT_DATA = "intent_event_data";
    public static final String INTENT_TRACK_TID = "intent_track_id";
    public static final String INTENT_HOME_INFO = "intent_home_info";
    public static final String INTENT_INDEX_INFO = "intent_index_info";
    public static final String INTENT_IF_REGISTER = "intent_if_register";
    public static final String INTENT_INDEX = "intent_index";
    public static final String INTENT_TRACK_TYPE = "intent_track_type";
    public static final String INTENT_VIDEO_DATA = "intent_video_data";
    public static final String INTENT_DEVICE_DATA = "intent_device_data";

    /**
     * These two keys lack the intent_ prefix the others share.
     */
    public static final String EXTRA_EVENT_FILES = "image_urls";
    public static final String EXTRA_EVENT_INDEX = "image_index";

    /**
     * Statuses are strings, so they must be compared with equals, not ==.
     */
    public static final String HTTP_STATUS_SUCCESS = "1";  //请求网络返回成功标识
    public static final String HTTP_STATUS_ERROR = "0";  //请求网络返回失败标识
    public static final String HTTP_STATUS_FAILED = "-1";  //请求网络出错返回失败标识

    /**
     * Values saved under these strings can only be read back with the same text; changing a string
     * leaves earlier entries unfound.
     */
    public static final String KEY_WIFI = "key_wifi_name";
    public static final String KEY_WIFI_PWD = "key_wifi_password";
    public static final String KEY_USER = "key_user_info";
    public static final String KEY_PHONE_IMEI = "key_phone_imei";
    public static final String KEY_DEVICE_LIST = "key_device_list";
    public static final String KEY_VALID_DEVICE_LIST = "key_valid_device_list";  //已验证的列表
    public static final String KEY_HOME = "key_home_info";

    /**
     * Request codes stay distinct so a result callback can tell which request returned; the codes
     * jump from 1004 to 1015.
     */
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0;
    public static final int REQUEST_CODE_CAMERA = 1001;
    public static final int REQUEST_CODE_ALBUM = 1002;
    public static final int REQUEST_CODE_CROP = 1003;
    public static final int REQUEST_CODE_NAME = 1004;
    public static final int REQUEST_CODE_WATTLE_ACCOUNT=1015;
    public static final int REQUEST_CODE_IDCARD_ACCOUNT=1016;

    /**
     * Two separate schemes: ZH and EN are 0 and 1, while the _CODE values use 1 for zh, 2 for en
     * and 0 for all, so the value 1 means different languages in each and the two must not be
     * mixed.
     */
    public static final int LANGUAGE_ZH = 0;
    public static final int LANGUAGE_EN = 1;
    public static final int LANGUAGE_CHIAN_CODE = 1; // zh
    public static final int LANGUAGE_FOREGIN_CODE = 2; // en
    public static final int LANGUAGE_ALL_CODE = 0;

    public static final String KEY_LANGUAGE = "locale_languge";    //语言
    public static final String KEY_COUNTRY = "locale_conntry";     //国家
    public static final String KEY_LANGUAGE_CODE= "locale_languge_code"; //语言code

    /**
     * Lists 62 characters, ten digits then 26 lowercase then 26 uppercase letters, with no symbols
     * or spaces.
     */
    public static final String PASSWORD_DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static final int PAGE_SIZE = 20;  //每个界面加载的条数

    //消息阅读状态
    public static final int MESSAGE_UNREAD = 0;
    public static final int MESSAGE_READ = 1;
    //进行加载的状态页面  0未加载、1加载中、2加载失败、3加载成功
    public static final int QNY_UNUPLOAD = 0;
    public static final int QNY_LOADING = 1;
    public static final int QNY_UPLOAD_FAILED = 2;
    public static final int QNY_UPLOAD_SUCCESSFUL = 3;

    public static final int OBD_STATUS = 1;

    public static final String KEY_USER_ID = "user-id";
    public static final String KEY_BLE_CONNECTED = "ble-connected";
    public static final String KEY_TOKEN = "token";

    /**
     * Each operation has its own value from 1 to 6, so one int field can carry which action was
     * taken.
     */
    public static final int OPERATION_TYPE_ADD = 1; // 添加
    public static final int OPERATION_TYPE_EDIT = 2; // 修改
    public static final int OPERATION_TYPE_DELETE = 3; // 删除
    public static final int OPERATION_TYPE_DEFAULT = 4; // 设为默认账号
    public static final int OPERATION_TYPE_VERIFY_CODE = 5; // 获取短信验证码
    public static final int OPERATION_TYPE_ACTIVATION = 6; // 设备激活

    /*DMS*/
    public static final String[] FCW_SPEED_OLD = {"0", "20", "40", "60"};
    public static final String[] LDW_SPEED_OLD = {"30", "40", "50", "60"};
    public static final String[] PCW_SPEED_OLD = {"60", "80", "100", "120"};

    /*ADAS*/
    public static final String[] FCW_SPEED = {"10", "30", "50"};
    public static final String[] LDW_SPEED = {"20", "50", "70"};
    public static final String[] PCW_SPEED = {"40", "50", "60"};
    public static final String[] PCW_SPEED_NEW = {"15", "25", "35"};

    /**
     * Each display list pairs by index with its bare-number list plus a "km/h" suffix, except the
     * first FCW_SPEED_OLDS entry, which stays "0".
     */
    public static final String[] FCW_SPEED_OLDS = {"0", "20km/h", "40km/h", "60km/h"};
    public static final String[] LDW_SPEED_OLDS = {"30km/h", "40km/h", "50km/h", "60km/h"};
    public static final String[] PCW_SPEED_OLDS = {"60km/h", "80km/h", "100km/h", "120km/h"};

    public static final String[] FCW_SPEEDS = {"10km/h", "30km/h", "50km/h"};
    public static final String[] LDW_SPEEDS = {"20km/h", "50km/h", "70km/h"};
    public static final String[] PCW_SPEEDS = {"40km/h", "50km/h", "60km/h"};
    /**
     * Display form of PCW_SPEED_NEW, entry for entry.
     */
    public static final String[] PCW_SPEED_NEWS = {"15km/h", "25km/h", "35km/h"};

    /**
     * Four ordered steps from 0 to 3; the existing comments give each meaning.
     */
    public static final int VIDEO_STATUS_UNDOWNLOAD = 0; // 未下载
    public static final int VIDEO_STATUS_DOWNLOADPRE = 1; // 准备下载
    public static final int VIDEO_STATUS_DOWNLOADING = 2; // 正在下载视频
    public static final int VIDEO_STATUS_DOWNLOADED = 3; //  得到文件，后续任务准备下载

    public static final int FILE_TYPE_IMAGE = 0; // 照片
    public static final int FILE_TYPE_VEDIO = 1; // 视频
    public static final int FILE_TYPE_TXT = 2; // 文本


    /**
     * Neither resolution uses 0.
     */
    public static final int RATIO_480 = 1;
    public static final int RATIO_720 = 2;

    public static final int RECYCLERVIEW_LINEAR = 1; // 线性布局
    public static final int RECYCLERVIEW_GRIDVIEW = 2; // 网格布局

    /**
     * Both pairs use 0 and 1, one for init versus setting and one for off versus on.
     */
    public static final int PARAM_INIT = 0;
    public static final int PARAM_SETTING = 1;
    public static final int OVER_SPEED_ON = 1;
    public static final int OVER_SPEED_OFF = 0;

    /**
     * Unread is 1 and read is 2 here, unlike MESSAGE_UNREAD 0 and MESSAGE_READ 1.
     */
    public static final int TRACK_UNREAD = 1;
    public static final int TRACK_READED = 2;

    //事件类型
    public static final int TRACK_EVENT_TYPE_HWT = 0; //胡尾灯
    /**
     * Event types run from 0 to 6 without gaps, while start and end jump to 10 and 11.
     */
    public static final int TRACK_EVENT_TYPE_TTC = 1; //TTC
    public static final int TRACK_EVENT_TYPE_LDW = 2; //车道偏离
    public static final int TRACK_EVENT_TYPE_JIJIASU = 3; //急加速
    public static final int TRACK_EVENT_TYPE_JIJIANSU = 4; //急减速
    public static final int TRACK_EVENT_TYPE_JIZHUANWAN = 5; //急转弯
    public static final int TRACK_EVENT_TYPE_FATIGUE_DRIVING = 6; //疲劳驾驶

    public static final int TRACK_EVENT_TYPE_START = 10; //开始
    public static final int TRACK_EVENT_TYPE_END = 11; //结束

    /**
     * Lies outside both ranges, so it cannot collide with any single event type.
     */
    public static final int TRACK_EVENT_TYPE_ALL = -1;

    //用户指南目录id
    public static final String USER_GUIDE_ATTENTION = "ATTENTION"; 	//注意事项
    /**
     * Each directory id is the upper-case text that follows USER_GUIDE_ in its field name.
     */
    public static final String USER_GUIDE_PRODUCT_PARA = "PRODUCT_PARA"; 	//产品参数
    public static final String USER_GUIDE_WORD_ANNOTATION = "WORD_ANNOTATION"; 	//文字标注说明
    public static final String USER_GUIDE_FEATURE_INTRO = "FEATURE_INTRO"; 	//功能介绍
    public static final String USER_GUIDE_COMMON_PROBLEM = "COMMON_PROBLEM"; 	//常见问题
    //是否点击过用户指南
    public static final String USER_GUIDE_FLAG = "USER_GUIDE_FLAG";

}
