/*
 * Holds the server addresses and request paths that the Retrofit service interfaces name in their
 * @POST annotations. Paths are grouped by controller prefix (user, device, travel, score,
 * crowdFund). Some are spelled out in full and some are built by joining an API_* prefix with "/"
 * and an action name. Either way they stay compile-time constants, which annotations require. The
 * two RTSP addresses are the exception: they are computed from a system property when the class
 * loads.
 */
package com.dorderel.gaodeditu.http.api;

public class Api {
    //接口URL
    protected static final String API_VERSION = "V121";
    /**
     * The trailing '/' is needed if this serves as a Retrofit base URL, since Retrofit rejects a
     * base URL whose path does not end in a slash.
     */
    public static final String BASE_API = "http://msapp.carmaker.example:9099/";
    /**
     * Uses its own host and port, and nothing derives it from BASE_API, so the two must be kept in
     * step by hand.
     */
    public static final String WsUrl = "ws://msapk.carmaker.example:9082/websocket";
    //几个接口的控制层路径
    public static final String API_USER = "user";
    public static final String API_COUPON = "crowdFund";
    public static final String API_TRACK = "travel";
    public static final String API_SCORE = "score";
    public  static final String API_DEVICE = "device";



    //车载机地址，系统属性 device.host 可另设（测试与启动时为本机）
    public static final String DEVICE_HOST = System.getProperty("device.host", "192.168.43.1");
    public static final String RTSP_VIDEO_URL = "rtsp://" + DEVICE_HOST + ":8086";
    /**
     * Same host and port as RTSP_VIDEO_URL, plus the query parameters videoapi=mp4 and
     * audioapi=mp4.
     */
    public static final String RTSP_VIDEO_LIVE_URL = "rtsp://" + DEVICE_HOST + ":8086?videoapi=mp4&audioapi=mp4";

     //常见问题
    public static final String COMMON_PROBLEM_ZH = "http://www.carmaker.example/apps/user/normal_question.html";
    /**
     * These page addresses are complete URLs, not paths, so no base URL is applied to them.
     */
    public static final String COMMON_PROBLEM_EN = "http://www.carmaker.example/apps/user/normal_question_en.html";

    //产品功能介绍
    public static final String FEATURE_INTRO_ZH = "http://www.carmaker.example/apps/user/feature_introduce.html";
    public static final String FEATURE_INTRO_EN = "http://www.carmaker.example/apps/user/feature_introduce_en.html";

    //用户注意事项
    public static final String ATTENTION_ZH = "http://www.carmaker.example/apps/user/attention.html";
    public static final String ATTENTION_EN = "http://www.carmaker.example/apps/user/attention_en.html";

    /**
     * The paths from here on have no host and no leading slash. A leading '/' would make Retrofit
     * resolve them from the host root instead of under the base URL's path.
     */
    public static final String TRACK_LIST = "travel/getTravelList"; //行程列表
    public static final String TRACK_DETAIL = "travel/getTravelDetail"; //行程详情
    public static final String TRACK_DELETE = "travel/deleteTravel"; //删除行程
    public static final String SCORE_STATISTICS = "score/getScoreStatistics"; //驾驶行为查看
    public static final String USER_INFO_EXTEND = "user/updateUserInfoExtend"; //完善会员信息
    /**
     * An absolute URL with its own scheme and host. Retrofit sends it as written and ignores the
     * client's base URL for FindCarService.getCarLatLng.
     */
    public static final String  NEAR_FIND_CAR = "http://msapp.carmaker.example:9099/apk/apkTakePhotos" ;
    public static final String DEFAULT_DEVICE = "device/setDefaultDevice";//设为主设备
    public static final String GET_DEVICE_CHECK = "device/getDeviceDetect";//设备检测
    public static final String UPLOAD_DEVICE_CHECK = "device/uploadDeviceDetect";//上传检测结果


    //常递接口
    public static final String INQUIRY_LIST = "crowdFund/getEnquiryList";
    public static final String UPLOAD_ADD_PHOTOS = "crowdFund/uploadAddPhotos";
    public static final String USER_CONFIRM = "crowdFund/userConfirm";
    public static final String COUPON_INDEX = "crowdFund/getCrowdFundInfo";//常递首页
    public static final String ADD_POLICYHOLDERS_INFO = "crowdFund/addPolicyholderInfo";//投保人输入
    public static final String ADD_INSURANCE_PHOTE = "crowdFund/addInsurancePhoto";//上传照片进行保险获取报价
    public static final String GET_INSURANCE_RESULT = "crowdFund/getUrAutoInsuranceResult";//获取投保结果


    /**
     * Same path as ADD_NEW_CAR. DeviceService sends named serNum and carNum fields through that
     * one and a caller-built field map through this one.
     */
    public static final String BIND_DEVICE_NEW = "device/bindDevice";


    public static final String GET_APK_VERSION = "device/getApkVersion";//检查设备是否有最新版本


    //以下依次登录登录,获取验证码,登录成功
    public static final String REGISTER = "user/registerUser";//用户注册
    public static final String GET_USER_INFO = "user/getUserInfo";
    public static final String UPDATE_USER_INFO = "user/updateUser";
    /**
     * Joining API_USER with a literal still yields a compile-time constant. Like every constant
     * here, its value is copied into the classes that use it, so after a change those classes must
     * be recompiled.
     */
    public static final String INDEX = API_USER + "/index"; //获取用户基本信息
    public static final String VISITOR_LOGIN = API_USER + "/visitorsLogin"; //游客登录
    public static final String VERIFICATION_CODE = API_USER + "/getVerifyCode"; //获取验证码
    public static final String LOGIN = API_USER + "/login"; //用户登录
    public static final String ACCOUNT_LOGIN = API_USER + "/accountLogin"; //用户账号登陆
    public static final String FORGET_PWD = API_USER + "/forgetPwd"; //忘记密码
    public static final String CHANGE_PWD = API_USER + "/updatePwd";//修改密码
    //点击更换头像
    public static final String UPLOAD_FACE = API_USER + "/uploadFace";
    public  static final String DEVICE_LIST = API_DEVICE + "/getDeviceList"; //获取设备列表
    public  static  final  String ADD_NEW_CAR = API_DEVICE + "/bindDevice";//绑定新设备
    public  static  final  String DELETE_DEVICE = API_DEVICE + "/releaseDeviceBind";
    public static  final  String MODIFY_DEVICE = API_DEVICE + "/modifyBindDevice";//修改设备
    public static final String UPLOAD_DEVICE_WIFI_INFO = API_DEVICE + "/uploadNicigoWifiPwd";//修改设备wifi
    /**
     * Same path as MODIFY_DEVICE. modifyDevice posts oldSerNum and newSerNum, while
     * modifyDeviceNew posts whatever map the caller builds.
     */
    public static final String MODIFY_DEVICE_NEW  = API_DEVICE + "/modifyBindDevice";
    public static final String UPLOAD_DEVICE_INSTALL_INFO = API_DEVICE + "/deviceCalibrate";//上传设备安装信息

    public static final String SET_VALID_DEVICE = API_DEVICE + "/setValidDevice";
    public static final String GET_CHECK_CODE = API_DEVICE  + "/getCheckCode";
    public  static final String UPLOAD_DEVICE_SITUATION_MODEL = API_DEVICE + "/uploadDriveMode";//上传设备模式信息
    public static final String UPLOAD_CHECK_CODE = API_DEVICE + "/setCheckCode";

    //平台获取上传凭证接口
    public static final String GET_UPDOWN_TOKEN = API_DEVICE + "/getQNYToken";

    //提交意见反馈
    public static final String FEEDBACK = API_USER + "/commitFeekback";

    /**
     * HomeService.updateVersion posts to this path with no fields.
     */
    public static final String VERSION_UPDATE = "version/checkAndUpgrade";

}
