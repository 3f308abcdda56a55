/*
 * Runs the app's home screen: a side drawer with the signed-in user, a rotating banner, a card for
 * the latest trip, and buttons that open other screens. Data first comes from the login result in
 * the launching Intent, or from cached banners when there is none. After that it comes from
 * MainPresenter, which calls back into setIndexInfo, setDeviceList, setVersionUpdate and
 * showError, and each of these feeds the fields that initView draws. onResume re-requests the
 * index when more than five minutes have passed or no trip is loaded, and uploads stored device
 * model, Wi-Fi and check info. EventBus subscribers refresh the screen when user, device or trip
 * state changes elsewhere, and a Handler registers the push alias and tags, retrying after a
 * minute.
 */
package com.dorderel.gaodeditu.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.data.bean.VersionUpdateBean;
import com.dorderel.gaodeditu.data.entity.Banner;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.Track;
import com.dorderel.gaodeditu.data.entity.TrackEventCount;
import com.dorderel.gaodeditu.data.entity.User;
import com.dorderel.gaodeditu.data.entity.greendao.Message;
import com.dorderel.gaodeditu.data.entity.greendao.UserInfo;
import com.dorderel.gaodeditu.data.enums.PushDataType;
import com.dorderel.gaodeditu.event.DeviceChangeEvent;
import com.dorderel.gaodeditu.event.DeviceDefaultChangeEvent;
import com.dorderel.gaodeditu.event.LogoutEvent;
import com.dorderel.gaodeditu.event.MessagePushEvent;
import com.dorderel.gaodeditu.event.TrackDeleteChangeEvent;
import com.dorderel.gaodeditu.event.TrackReadStatusEvent;
import com.dorderel.gaodeditu.event.UserInfoChangeEvent;
import com.dorderel.gaodeditu.greendao.MessageDao;
import com.dorderel.gaodeditu.greendao.UserInfoDao;
import com.dorderel.gaodeditu.mvp.presenter.MainPresenter;
import com.dorderel.gaodeditu.mvp.view.IMainView;
import com.dorderel.gaodeditu.ui.activity.account.ChangePwdActivity;
import com.dorderel.gaodeditu.ui.activity.calibration.CalibrationActivity;
import com.dorderel.gaodeditu.ui.activity.device.DeviceAddNewActivity;
import com.dorderel.gaodeditu.ui.activity.device.DeviceNewActivity;
import com.dorderel.gaodeditu.ui.activity.findcar.NearFindCarActivity;
import com.dorderel.gaodeditu.ui.activity.findcar.NearFindCarGmapActivity;
import com.dorderel.gaodeditu.ui.activity.guide.UserGuideActivity;
import com.dorderel.gaodeditu.ui.activity.home.BrowserActivity;
import com.dorderel.gaodeditu.ui.activity.message.MessageActivity;
import com.dorderel.gaodeditu.ui.activity.more.MoreActivity;
import com.dorderel.gaodeditu.ui.activity.nicigo.NicigoActivity;
import com.dorderel.gaodeditu.ui.activity.nicigo.OnekeyActivity;
import com.dorderel.gaodeditu.ui.activity.report.ReportActivity;
import com.dorderel.gaodeditu.ui.activity.score.ScoreNewActivity;
import com.dorderel.gaodeditu.ui.activity.track.TrackActivity;
import com.dorderel.gaodeditu.ui.activity.track.TrackDetailActivity;
import com.dorderel.gaodeditu.ui.activity.track.TrackDetailGmapActivity;
import com.dorderel.gaodeditu.ui.activity.user.UserInfoActivity;
import com.dorderel.gaodeditu.ui.activity.video.VideoActivity;
import com.dorderel.gaodeditu.ui.dialog.DeviceListDialog;
import com.dorderel.gaodeditu.ui.pageradapter.HomeBannerHolderView;
import com.dorderel.gaodeditu.ui.view.MainSwipeToRefresh;
import com.dorderel.gaodeditu.utils.DisplayMetricsUtils;
import com.dorderel.gaodeditu.utils.GDLocationUtil;
import com.dorderel.gaodeditu.utils.GoogleUtils;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StatusBarUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.permission.PermissionHandler;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONObject;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnLeftPosCallback;
import zhy.com.highlight.position.OnRightPosCallback;
import zhy.com.highlight.shape.BaseLightShape;
import zhy.com.highlight.shape.CircleLightShape;

/**
 * Implements IMainView so the presenter can hand results back, and OnRefreshListener so a pull on
 * swipeRefresh runs getIndexInfo.
 */
public class MainActivity extends BaseActivity<MainPresenter> implements IMainView, SwipeRefreshLayout
        .OnRefreshListener {

    /**
     * Log tag used by the push alias and tag callbacks and by the compression failure log.
     */
    final String TAG = "MainActivity";
    @BindView(R.id.drawer_layout)
    DrawerLayout dlDrawer;
    @BindView(R.id.btn_expand)
    ImageButton ibExpand;
    @BindView(R.id.toolbar_title)
    TextView toolBarTitle;
    @BindView(R.id.toolbar_btn_switch)
    ImageView toolBarSwitch;
    @BindView(R.id.toolbar_msg_tip)
    TextView toolBarMsgTip;
    @BindView(R.id.convenient_banner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.track_score)
    TextView tvTrackScore;
    @BindView(R.id.track_jijiasu_num)
    TextView tvTrackJijiaNum;
    @BindView(R.id.track_jijiansu_num)
    TextView tvTrackJijianNum;
    @BindView(R.id.track_hwt_num)
    TextView tvTrackHwtNum;
    @BindView(R.id.track_ldw_num)
    TextView tvTrackLdwNum;
    @BindView(R.id.track_ttc_num)
    TextView tvTrackTtcNum;
    @BindView(R.id.track_jizhuanwan_num)
    TextView tvTrackJiZhuanWanNum;
    @BindView(R.id.track_date)
    TextView tvTrackDate;
    @BindView(R.id.track_image)
    ImageView ivTrackImage;
    @BindView(R.id.track_start)
    TextView tvTrackStart;
    @BindView(R.id.track_end)
    TextView tvTrackEnd;
    @BindView(R.id.tv_speed)
    TextView tvAvgSpeed;
    @BindView(R.id.tv_highest_speed)
    TextView tvMaxSpeed;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_date)
    TextView tvTime;
    @BindView(R.id.line_view)
    View lineView;
    @BindView(R.id.btn_track_list)
    TextView btnTrackList;
    @BindView(R.id.btn_find_car)
    TextView tvFindCar;
    @BindView(R.id.btn_report)
    TextView tvReport;
    @BindView(R.id.btn_onekey)
    TextView tvOnekey;
    @BindView(R.id.user_head)
    CircularImageView ivUserHeader;
    @BindView(R.id.user_name)
    TextView tvUserName;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.ll_personal_info)
    LinearLayout llPersonalInfo;
    @BindView(R.id.swipe_refresh)
    MainSwipeToRefresh swipeRefresh;
    @BindView(R.id.iv_track_unread)
    ImageView ivTrackRead;
    @BindView(R.id.ll_no_track)
    LinearLayout llNoTrack;
    @BindView(R.id.ll_track_container)
    LinearLayout llTrackContainer;
    @BindView(R.id.ll_no_device)
    LinearLayout llNoDevice;

    /**
     * Time of the last Back press that showed the exit toast. It starts at 0, so the first press
     * always gives a huge difference and only shows the toast.
     */
    private long firstTime;

    /**
     * Set from Global.getUser in init and replaced by each setIndexInfo. initView reads it for the
     * avatar and name, and init reads its phone number as the push alias.
     */
    User userInfo;
    /**
     * Latest trip shown on the card. It stays null until the login bean or an index response
     * supplies one, and initView, jumpTrackDetail and the read-status event do nothing with the
     * trip while it is null.
     */
    Track trackInfo;
    /**
     * The same list instance is handed to convenientBanner.setPages, so it is cleared and refilled
     * in place. The banner click listener indexes into it by page position.
     */
    List<Banner> bannerList;
    /**
     * Filled only in the find-car branch from Global.getDevice, just before its ROM version is
     * read.
     */
    Device deviceInfo;
    /**
     * Time of the last index refresh started by onResume. TimeUtils.formatDurationMin compares it
     * against 5 to decide whether a resume should fetch again.
     */
    long lastDatetime;

    /**
     * Holds the most recently opened device picker so deviceChangeEvent can dismiss it once a
     * device event arrives.
     */
    DeviceListDialog deviceDialog;

    /**
     * Kept as a field because the Qiniu upload callback writes the uploaded image key back into
     * this same map before sending it to the presenter.
     */
    Map<String, String> checkInfoMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected MainPresenter initPresenter() {
        return new MainPresenter(this);
    }

    /**
     * Empty overload; all setup is done in the no-argument init below.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

    }

    /**
     * Sets up the screen once. It asks for permissions, seeds the user, trip and banners, starts
     * the presenter requests, draws with initView, schedules the first-run guide and registers
     * push alias and tags.
     */
    @Override
    protected void init() {
        // Permissions are requested first. On grant this starts the location lookup in
        // setMapLocation; on denial the activity finishes.
        requestPermission();
        ibExpand.setVisibility(View.GONE);
        // Starting the timer at now means the first onResume fetches the index only when no trip
        // is loaded yet.
        lastDatetime = TimeUtils.time();
        bannerList = new ArrayList<>();
        userInfo = Global.getUser();
        String versionName = Utils.getVersionName(mContext);
        tvVersionName.setText(versionName);
        Intent intent = getIntent();
        if (intent != null) {
            // The login bean is read from the launching Intent. Without it, only banners cached in
            // Global are used, and the trip stays null until the first index fetch.
            UserLoginBean userLoginBean = (UserLoginBean) intent.getSerializableExtra("intent_index_info");
            if (userLoginBean != null) {
                if (userLoginBean.getTravelInfo() != null) {
                    trackInfo = userLoginBean.getTravelInfo();
                }

                // Banners are copied only when the list is non-empty, so a missing or empty list
                // leaves bannerList empty.
                if (userLoginBean.getAppBannerList() != null && userLoginBean.getAppBannerList().size() > 0) {
                    bannerList.addAll(userLoginBean.getAppBannerList());
                }

                // 提示修改密码
                if (userLoginBean.getUserInfo().getIfRegister()){
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.tip)
                            .setMessage(R.string.tip_account_register)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(mContext, ChangePwdActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            } else {
                List<Banner> banners = Global.getBannerList();
                if (banners != null && banners.size() > 0) {
                    bannerList.addAll(banners);
                }
            }
        }
        // The divider is hidden and the trip-list button shown on this screen.
        lineView.setVisibility(View.GONE);
        btnTrackList.setVisibility(View.VISIBLE);
        swipeRefresh.setOnRefreshListener(this);
        // The presenter reports version and device results back through setVersionUpdate and
        // setDeviceList.
        mPresenter.updateVersion();
        mPresenter.getDeviceList();
        // The first draw uses only the seed data from the Intent or Global; setIndexInfo draws
        // again when fresh data arrives.
        initView();

        // The guide overlay is shown one second later, and only when Utils.isFirstIn is true, so
        // the views it highlights are already on screen and laid out.
        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isFirstIn(mContext)) {
                    showHighLight();
                }
            }
        }, 1000);

        // JPush is initialised before the alias and tags are set. Both go through mHandler, so the
        // one-minute retry in the callbacks reuses the same message path. The alias is the user's
        // phone number and the single tag is the app version name.
        JPushInterface.init(getApplicationContext());
        if (userInfo != null) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, userInfo.getPhoneNum()));
            Set<String> tagSet = new LinkedHashSet<String>();
            tagSet.add(MainApplication.getVersionName());
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
        }
    }

    /**
     * The unread-message dot is refreshed on every resume; network work happens only when
     * connected. For example, with the last refresh 6 minutes ago, the index is fetched and
     * lastDatetime is reset. With 3 minutes and no trip, it is fetched but the timer is left as it
     * was.
     */
    @Override
    protected void onResume() {
        super.onResume();
        queryMessageReadStatus();
        if (NetUtil.isConnected(mContext)) {
            if (TimeUtils.formatDurationMin(lastDatetime) > 5) {
                lastDatetime = TimeUtils.time();
                getIndexInfo();
            } else {
                if (trackInfo == null) {
                    getIndexInfo();
                }
            }

            // All three uploads run on each connected resume. Each reads its map from Global and
            // does nothing when that map is null.
            uploadCheckInfo();
            uploadModelInfo();
            uploadWifiInfo();
        }
    }

    /**
     * Stops the location helper started by setMapLocation so it does not keep running while the
     * screen is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        GDLocationUtil.destroy();
    }

    /**
     * One click handler for the drawer, toolbar and trip-card views, dispatched by view id. Most
     * cases just open a screen, and report, messages and find-car are refused in visitor mode.
     */
    @OnClick({R.id.toolbar_btn_left_img, R.id.ll_personal_info, R.id.ll_manager, R.id.ll_user_guide, R.id
            .ll_set, R.id.btn_find_car, R.id.btn_report, R.id.toolbar_btn_right_img, R.id.toolbar_btn_switch,
            R.id.btn_score, R.id.track_hwt_num, R.id.track_ttc_num, R.id.track_ldw_num, R
            .id.track_jijiasu_num, R.id.track_jijiansu_num, R.id.track_jizhuanwan_num, R.id.btn_track_list, R.id
            .btn_device_add, R.id.track_image})
    void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_btn_left_img:
                // The drawer opens from the start edge; onBackPressed closes it from the same
                // edge.
                dlDrawer.openDrawer(Gravity.START);
                break;

            case R.id.ll_personal_info: // 个人信息
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_manager: // 设备管理
                intent = new Intent(mContext, DeviceNewActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_user_guide: // 用户手册
                intent = new Intent(mContext, UserGuideActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_set: // 设置
                intent = new Intent(mContext, MoreActivity.class);
                startActivity(intent);
                break;

            // Find-car needs several checks in order: not a visitor, connected to the device Wi-Fi
            // as NetUtil sees it, app version from Global at least 330, and a readable ROM version
            // of at least 315. A failed Wi-Fi check or an empty ROM version ends silently; the
            // other failures show a toast.
            case R.id.btn_find_car: // 查看周边
                if (Global.getVisitor()) {
                    T.showShort(mContext, R.string.tip_visitor_rights);
                } else {
                    if (NetUtil.isConnectWifiNicigo(mContext)) {
                        deviceInfo = Global.getDevice();
                        if (Global.getApkVersion() < 330) {
                            T.showShort(mContext, R.string.tip_apk_rights);
                        } else {
                            String romVersion = deviceInfo.getRomVersion();
                            if (!StringUtils.isNullOrEmpty(romVersion)) {
                                int index = romVersion.indexOf("CN0.RV.");
                                // Only when "CN0.RV." starts after the first character. The four
                                // characters after "CN0.RV.V" are then taken and their dots removed,
                                // e.g. "3.15" becomes "315", which must be at least 315.
                                if (index > 0 && romVersion.length() >= index + 12) {
                                    // Trace: for "X-CN0.RV.V3.15a", index is 2, the length 15 is
                                    // at least 14, substring(10, 14) is "3.15" and becomes "315",
                                    // so the check passes.
                                    romVersion = romVersion.substring(index + 8, index + 12).replace(".", "");
                                    if (!StringUtils.isNullOrEmpty(romVersion) && romVersion.matches("\\d+")) {
                                        if (Integer.valueOf(romVersion) >= 315) {
                                            // Records a "find_car" analytics event with Umeng
                                            // before navigating.
                                            MobclickAgent.onEvent(mContext, "find_car");
                                            intent = new Intent(mContext, NearFindCarActivity.class);
                                            // Outside China the Google-map version is chosen only
                                            // when Google services are present. Otherwise a toast
                                            // is shown, and the AMap-based NearFindCarActivity
                                            // still opens.
                                            if (!Utils.isInChina()) {
                                                if (GoogleUtils.isGoogleService()) {
                                                    intent = new Intent(mContext, NearFindCarGmapActivity
                                                            .class);
                                                } else {
                                                    T.showShort(mContext, R.string.tip_install_google_service);
                                                }
                                            }
                                            mContext.startActivity(intent);
                                        } else {
                                            T.showShort(mContext, R.string.tip_rom_rights);
                                        }
                                    } else {
                                        T.showShort(mContext, R.string.tip_rom_rights);
                                    }
                                } else {
                                    T.showShort(mContext, R.string.tip_rom_rights);
                                }
                            }
                        }
                    }
                }
                break;

            case R.id.btn_report: // 举报
                if (Global.getVisitor()) {
                    T.showShort(mContext, R.string.tip_visitor_rights);
                } else {
                    intent = new Intent(mContext, ReportActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.toolbar_btn_right_img: // 消息
                if (Global.getVisitor()) {
                    T.showShort(mContext, R.string.tip_visitor_rights);
                } else {
                    intent = new Intent(mContext, MessageActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.toolbar_btn_switch: // 切换
                // A new dialog is built on every tap; the field keeps only the latest one for
                // deviceChangeEvent to dismiss.
                deviceDialog = new DeviceListDialog(this, R.style.DialogFullscreen);
                deviceDialog.showDialog();
                break;

            case R.id.btn_score: // 综合评分
                intent = new Intent(mContext, ScoreNewActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_track_list: // 行程
                intent = new Intent(mContext, TrackActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_device_add: // 添加设备
                intent = new Intent(mContext, DeviceAddNewActivity.class);
                startActivity(intent);
                break;

            // Each event counter opens the trip detail with its own type code 0 to 5, and the map
            // image passes -1; jumpTrackDetail forwards the code as an extra.
            case R.id.track_hwt_num: // 跳转到行程详情
                jumpTrackDetail(0);
                break;

            case R.id.track_ttc_num: // 跳转到行程详情_碰撞追尾
                jumpTrackDetail(1);
                break;

            case R.id.track_ldw_num: // 跳转到行程详情_车道偏离
                jumpTrackDetail(2);
                break;

            case R.id.track_jijiasu_num: // 跳转到行程详情_急加速
                jumpTrackDetail(3);
                break;

            case R.id.track_jijiansu_num: // 跳转到行程详情_急减速
                jumpTrackDetail(4);
                break;

            case R.id.track_jizhuanwan_num: // 跳转到行程详情_急转弯
                jumpTrackDetail(5);
                break;

            case R.id.track_image: // 跳转到行程详情
                jumpTrackDetail(-1);
                break;

            default:
                break;
        }
    }

    /**
     * 跳转到行程详情
     *
     * @param type
     */
    private void jumpTrackDetail(int type) {
        // Does nothing while no trip is loaded. It sends the travel id as a string, the type code
        // and the trip status, and picks the Google-map detail screen with the same rule as
        // find-car.
        if (trackInfo != null) {
            Intent intent = new Intent(this, TrackDetailActivity.class);
            if (!Utils.isInChina()) {
                if (GoogleUtils.isGoogleService()) {
                    intent = new Intent(this, TrackDetailGmapActivity.class);
                } else {
                    T.showShort(mContext, R.string.tip_install_google_service);
                }
            }
            String tid = String.valueOf(trackInfo.getTravelData().getTravelId());
            intent.putExtra("intent_track_id", tid);
            intent.putExtra("intent_track_type", type);
            intent.putExtra("intent_track_status", trackInfo.getTravelData().getStatus());
            startActivity(intent);
        }
    }

    /**
     * Unlike onMenuClick, the visitor check here guards all four buttons at once. Device info and
     * one-key also need the device Wi-Fi and silently do nothing without it.
     */
    @OnClick({R.id.ll_calibration, R.id.btn_nicigo_info, R.id.btn_nicigo_video, R.id.btn_onekey})
    void onClick(View view) {
        if (Global.getVisitor()) {
            T.showShort(mContext, R.string.tip_visitor_rights);
        } else {
            switch (view.getId()) {
                case R.id.ll_calibration: // 标定
                    Intent intent = new Intent(mContext, CalibrationActivity.class);
                    startActivity(intent);
                    break;

                case R.id.btn_nicigo_info: // 查看设备信息
                    if (NetUtil.isConnectWifiNicigo(mContext)) {
                        intent = new Intent(mContext, NicigoActivity.class);
                        startActivity(intent);
                    }
                    break;

                case R.id.btn_nicigo_video: // 视频查看
                    intent = new Intent(mContext, VideoActivity.class);
                    startActivity(intent);
                    break;

                case R.id.btn_onekey: // 一键操作
                    if (NetUtil.isConnectWifiNicigo(mContext)) {
                        if (Global.getApkVersion() < 330) {
                            T.showShort(mContext, R.string.tip_apk_rights);
                        } else {
                            intent = new Intent(mContext, OnekeyActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Draws the drawer header, banner and trip card from userInfo, trackInfo and bannerList. It is
     * called from init and from every setIndexInfo, so each call overwrites what the previous one
     * set; when trackInfo is null the trip card keeps its earlier contents.
     */
    public void initView() {
        if (!Global.getVisitor()) {
            if (userInfo != null) {
                // The avatar is loaded only for a non-empty URL, and Picasso shows the default
                // avatar while loading and on error.
                if (!StringUtils.isNullOrEmpty(userInfo.getFaceUrl())) {
                    String url = userInfo.getFaceUrl();
                    Picasso.with(this).load(url).placeholder(R.mipmap.img_avatar)
                            .error(R.mipmap.img_avatar).into(ivUserHeader);
                }

                // 默认用户名，需要切换语言
                if (("用户名").equals(userInfo.getAlias())) {
                    if (Utils.isChinese()) {
                        tvUserName.setText(userInfo.getAlias());
                    } else {
                        tvUserName.setText("ANONYMOUS");
                    }
                } else {
                    tvUserName.setText(userInfo.getAlias());
                }
            }
        } else {
            tvUserName.setText(R.string.visitor);
        }

        // setPages is called again on every draw with the same bannerList, so new banners appear
        // after a refill. Pages turn every 10000 ms, that is every 10 seconds.
        convenientBanner.setPages(
                new CBViewHolderCreator<HomeBannerHolderView>() {
                    @Override
                    public HomeBannerHolderView createHolder() {
                        return new HomeBannerHolderView();
                    }
                }, bannerList)
                .setPageIndicator(new int[]{R.mipmap.ic_indicator_blue_light, R.mipmap
                        .ic_indicator_blue})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The page position indexes bannerList directly. A banner without a link
                        // does nothing, and a linked one opens in BrowserActivity with its title,
                        // URL and image.
                        Banner banner = bannerList.get(position);
                        if (!StringUtils.isNullOrEmpty(banner.link)) {
                            Intent intent = new Intent(mContext, BrowserActivity.class);
                            intent.putExtra("intent_activity_title", banner.title);
                            intent.putExtra("intent_activity_url", banner.link);
                            intent.putExtra("intent_activity_image_url", banner.image);
                            startActivity(intent);
                        }
                    }
                }).startTurning(10000);

        // 轨迹
        if (trackInfo != null) {
            // 时间
            if (!StringUtils.isNullOrEmpty(trackInfo.getTravelData().getStartTime())) {
                // The start time string is parsed as a long before TimeUtils formats it, and the
                // date is left unchanged when the string is empty.
                tvTrackDate.setText(TimeUtils.dateWeekTime(Long.valueOf(trackInfo.getTravelData().getStartTime())));
            }

            // 地址
            if (Utils.isChinese()) {
                tvTrackStart.setText(trackInfo.getTravelGps().getStartAddress());
                tvTrackEnd.setText(trackInfo.getTravelGps().getEndAddress());
            } else { // 获取谷歌地址
                // 码点转地址
                geoCodeAddress();
            }

            // 评分
            tvTrackScore.setText(String.valueOf(trackInfo.getTravelData().getScore()));
            // Score bands: below 60 is low, 60 to 79 middle, 80 and above high; for example 59 is
            // low, 60 middle and 80 high.
            if (trackInfo.getTravelData().getScore() < 60) {
                tvTrackScore.setTextColor(getResources().getColor(R.color.color_track_low));
            } else if (trackInfo.getTravelData().getScore() >= 60 && trackInfo.getTravelData()
                    .getScore() < 80) {
                tvTrackScore.setTextColor(getResources().getColor(R.color.color_track_middle));
            } else {
                tvTrackScore.setTextColor(getResources().getColor(R.color.color_track_high));
            }

            // 行程事件总数
            TrackEventCount eventCount = trackInfo.getTravelData().getTravelEvent();
            // Counters are updated only when the event summary is present; otherwise the previous
            // numbers stay on screen.
            if (eventCount != null) {
                tvTrackJijiaNum.setText(String.valueOf(eventCount.getJ1Count()));
                tvTrackJijianNum.setText(String.valueOf(eventCount.getJ2Count()));
                tvTrackHwtNum.setText(String.valueOf(eventCount.getFcw1Count()));
                tvTrackLdwNum.setText(String.valueOf(eventCount.getLdwCount()));
                tvTrackTtcNum.setText(String.valueOf(eventCount.getFcw2Count()));
                tvTrackJiZhuanWanNum.setText(String.valueOf(eventCount.getJ3Count()));
            }

            // 地图图片
            if (!StringUtils.isNullOrEmpty(trackInfo.getTravelGps().getStaticMapUrl())) {
                Picasso.with(mContext).load(trackInfo.getTravelGps().getStaticMapUrl()).into
                        (ivTrackImage);
            }

            // 样本行程数据
            if (trackInfo.isIfSample()) {
                List<Device> list = Global.getDeviceList();
                if (list != null && list.size() > 0) {
                    llNoDevice.setVisibility(View.GONE);
                    llNoTrack.setVisibility(View.VISIBLE);
                    llTrackContainer.setVisibility(View.INVISIBLE);
                } else {
                    llNoDevice.setVisibility(View.VISIBLE);
                    llNoTrack.setVisibility(View.GONE);
                    llTrackContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                llNoDevice.setVisibility(View.GONE);
                llNoTrack.setVisibility(View.GONE);
                llTrackContainer.setVisibility(View.VISIBLE);
            }

            // 显示未读标记
            if (trackInfo.getTravelData().getStatus() == 1) {
                ivTrackRead.setVisibility(View.VISIBLE);
                if (Utils.isChinese()) {
                    ivTrackRead.setImageResource(R.mipmap.track_unread);
                } else {
                    ivTrackRead.setImageResource(R.mipmap.track_unread_en);
                }
            } else {
                ivTrackRead.setVisibility(View.GONE);
            }

            // 行程时间
            String travel_time = TimeUtils.formatTimeDurationMin(Long.valueOf(trackInfo
                    .getTravelData().getTravelTime()));
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            tvAvgSpeed.setText(decimalFormat.format(Double.parseDouble(trackInfo.getTravelData()
                    .getAvgSpeed())) + "km/h");
            tvMaxSpeed.setText(decimalFormat.format(Double.parseDouble(trackInfo.getTravelData()
                    .getMaxSpeed())) + "km/h");
            tvDistance.setText(decimalFormat.format(Double.parseDouble(trackInfo.getTravelData()
                    .getDistance())) + "km");
            tvTime.setText(travel_time);
        }
    }

    /**
     * Geocoding(地址解析)根据码点获取街道
     */
    public void geoCodeAddress() {
        // Start and end are handled on their own and can run at the same time. A stored address is
        // used as-is. Otherwise the coordinates are reverse geocoded through GoogleUtils on an io
        // thread and the result is shown on the main thread. Missing coordinates or a failed
        // lookup show the no-point text.
        if (!StringUtils.isNullOrEmpty(trackInfo.getTravelGps().getStartAddress())) {
            tvTrackStart.setText(trackInfo.getTravelGps().getStartAddress());
        } else {
            if (trackInfo.getTravelGps().getStartPosition() != null) {
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String>
                                                  e)
                            throws Exception {
                        String address = GoogleUtils.geocodingAddress(trackInfo.getTravelGps()
                                .getStartPosition().getLatitude(), trackInfo.getTravelGps()
                                .getStartPosition().getLongitude());
                        // Emits a single address. An exception thrown by geocodingAddress inside
                        // this subscribe is passed by Observable.create to onError, which shows
                        // the no-point text.
                        e.onNext(address);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            Disposable disposable;

                            @Override
                            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onNext(String address) {
                                // The address is written back into the current trip's GPS data, so
                                // a later initView on the same trip object shows it without
                                // another lookup.
                                trackInfo.getTravelGps().setStartAddress(address);
                                tvTrackStart.setText(address);
                            }

                            @Override
                            public void onError(Throwable e) {
                                disposable.dispose();
                                tvTrackStart.setText(R.string.start_end_no_point);
                            }

                            @Override
                            public void onComplete() {
                                disposable.dispose();
                            }
                        });
            } else {
                tvTrackStart.setText(R.string.start_end_no_point);
            }
        }

        if (!StringUtils.isNullOrEmpty(trackInfo.getTravelGps().getEndAddress())) {
            tvTrackEnd.setText(trackInfo.getTravelGps().getEndAddress());
        } else {
            if (trackInfo.getTravelGps().getEndPosition() != null) {
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String>
                                                  e)
                            throws Exception {
                        String address = GoogleUtils.geocodingAddress(trackInfo.getTravelGps()
                                .getEndPosition().getLatitude(), trackInfo.getTravelGps()
                                .getEndPosition().getLongitude());
                        // Same as the start lookup: one address is emitted, and a thrown exception
                        // reaches onError.
                        e.onNext(address);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            Disposable disposable;

                            @Override
                            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onNext(String address) {
                                // Cached on the current trip object just like the start address.
                                trackInfo.getTravelGps().setEndAddress(address);
                                tvTrackEnd.setText(address);
                            }

                            @Override
                            public void onError(Throwable e) {
                                disposable.dispose();
                                tvTrackEnd.setText(R.string.start_end_no_point);
                            }

                            @Override
                            public void onComplete() {
                                disposable.dispose();
                            }
                        });
            } else {
                tvTrackEnd.setText(R.string.start_end_no_point);
            }
        }
    }

    /**
     * Requests both the index and the device list. It is used by pull-to-refresh, onResume and
     * several event handlers.
     */
    public void getIndexInfo() {
        mPresenter.getIndexInfo();
        mPresenter.getDeviceList();
    }

    @Override
    public void onRefresh() {
        getIndexInfo();
    }

    @Override
    public void showError(String errorMsg) {
        T.showShort(mContext, errorMsg);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * User and trip are replaced even when the response has them as null. Banners are replaced
     * only by a non-empty list, so an empty one keeps the current banners.
     */
    @Override
    public void setIndexInfo(UserLoginBean userLoginBean) {
        swipeRefresh.setRefreshing(false);

        if (userLoginBean != null) {
            userInfo = userLoginBean.getUserInfo();
            trackInfo = userLoginBean.getTravelInfo();

            if (userLoginBean.getAppBannerList() != null && userLoginBean.getAppBannerList().size() > 0) {
                bannerList.clear();
                bannerList.addAll(userLoginBean.getAppBannerList());
            }

            initView();
        }
    }

    /**
     * Update way "1" shows an optional dialog and "2" a forced one. "0", or any other value, does
     * nothing. When the response has no update URL, a fixed fallback page is used.
     */
    @Override
    public void setVersionUpdate(VersionUpdateBean response) {
        String url;
        if (response.getUpdateUrl() != null) {
            url = response.getUpdateUrl();
        } else {
            url = "https://www.pgyer.com/example";
        }

        if (!"0".equals(response.getUpdateWay())) {
            if ("1".equals(response.getUpdateWay())) { // 提示升级
                String updateUrl = url;
                new AlertDialog.Builder(this)
                        .setTitle(R.string.title_update)
                        .setMessage(response.getUpdateContent())
                        .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A VIEW intent with the update URL hands it to whatever app
                                // handles that link.
                                startActivity(new Intent("android.intent.action.VIEW", Uri.parse
                                        (updateUrl)));
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

            } else if ("2".equals(response.getUpdateWay())) { // 强制升级
                // Forced update: both buttons finish this screen, and Back does not close the
                // dialog, so the app cannot be used without updating.
                String updateUrl = url;
                new AlertDialog.Builder(this)
                        .setTitle(R.string.title_update)
                        .setMessage(R.string.tip_should_update)
                        .setCancelable(false)
                        .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent("android.intent.action.VIEW", Uri.parse
                                        (updateUrl)));
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Always stops the spinner. It changes the placeholder panels only while the current trip is a
     * sample, using the same rules as initView but with the list just received instead of
     * Global's.
     */
    @Override
    public void setDeviceList(List<Device> deviceList) {
        swipeRefresh.setRefreshing(false);
        if (trackInfo != null && trackInfo.isIfSample()) {
            if (deviceList != null && deviceList.size() > 0) {
                llNoDevice.setVisibility(View.GONE);
                llNoTrack.setVisibility(View.VISIBLE);
                llTrackContainer.setVisibility(View.INVISIBLE);
            } else {
                llNoDevice.setVisibility(View.VISIBLE);
                llNoTrack.setVisibility(View.GONE);
                llTrackContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 在主界面中监听回退键
     */
    @Override
    public void onBackPressed() {
        if (dlDrawer.isDrawerOpen(Gravity.START)) {
            dlDrawer.closeDrawer(Gravity.START); // 关闭侧滑
        } else {
            if ((System.currentTimeMillis() - firstTime) < 3000) {
                finish();
            } else {
                firstTime = System.currentTimeMillis();
                T.showShort(this, R.string.tip_press_again_backrun);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void userInfoEvent(UserInfoChangeEvent event) {
        getIndexInfo();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void messagePushEvent(MessagePushEvent event) {
        queryMessageReadStatus();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void trackReadStatusEvent(TrackReadStatusEvent event) {
        if (trackInfo != null && trackInfo.getTravelData().getTravelId() == event.trackId) {
            ivTrackRead.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void trackDeleteChangeEvent(TrackDeleteChangeEvent event) {
        getIndexInfo();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void deviceChangeEvent(DeviceChangeEvent event) {
        Device device = event.device;
        int type = event.type;
        if (device != null) {
            if (type == 4) {
                mPresenter.setDefaultDevice(device.getSerNum());
            }
        } else {
            getIndexInfo();
        }

        if (deviceDialog != null) {
            deviceDialog.dismissDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void deviceChangeEvent(DeviceDefaultChangeEvent event) {
        getIndexInfo();
    }

    /**
     * 上传设备型号信息
     */
    private void uploadModelInfo() {
        // A null map means nothing is stored, and then no request is sent.
        Map<String, String> modelInfo = Global.getModelInfo();
        if (modelInfo != null) {
            mPresenter.uploadDeviceModel(modelInfo);
        }
    }

    /**
     * 上传设备wifi信息
     */
    private void uploadWifiInfo() {
        // Same rule as uploadModelInfo: the presenter is called only when Global holds a map.
        Map<String, String> wifiInfo = Global.getWifiInfo();
        if (wifiInfo != null) {
            mPresenter.uploadWifiInfo(wifiInfo);
        }
    }

    /**
     * 上传设备检查信息
     */
    private void uploadCheckInfo() {
        checkInfoMap = Global.getCheckInfo();
        if (checkInfoMap != null) {
            String imgPath = checkInfoMap.get("deviceImage");
            L.d(MainActivity.class, "imgPath:" + imgPath + "map:" + checkInfoMap.toString());
            if (!StringUtils.isNullOrEmpty(imgPath)) {
                File imgFile = new File(imgPath);
                if (imgFile.exists()) {
                    compressWithLs(imgFile);
                } else {
                    mPresenter.uploadDeviceCheck(checkInfoMap);
                }
            } else {
                mPresenter.uploadDeviceCheck(checkInfoMap);
            }
        }
    }

    /**
     * 上传到七牛
     *
     * @param filePath
     * @param token
     */
    private void uploadImageToQiniu(String filePath, String token) {
        // A new UploadManager is created for each upload, and the final null passes no upload
        // options.
        UploadManager uploadManager = new UploadManager();
        // The key joins "device_check", the current TimeUtils time and ".png"; for example a time
        // of 123 gives "device_check123.png".
        String imagekey = "device_check" + TimeUtils.time() + ".png";
        uploadManager.put(filePath, imagekey, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // Only a non-empty key with an OK response, and with inForeground set, replaces
                // the local image path with the uploaded key and sends the check info.
                if (!key.equals("")) {
                    if (info.isOK() && inForeground) {
                        checkInfoMap.put("deviceImage", key);
                        mPresenter.uploadDeviceCheck(checkInfoMap);
                    }
                }
            }
        }, null);

    }

    /**
     * 压缩照片
     */
    private void compressWithLs(File file) {
        // The size limit and gear are passed to Luban as they are. The compressed file is
        // uploaded, or the original when compression fails.
        Luban.compress(mContext, file)
                .setMaxSize(512000)
                .putGear(4)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // This is the compressed output file, which shadows the outer parameter;
                        // onError below uses the outer, original file.
                        String imgPath = file.getPath();
                        uploadImageToQiniu(imgPath, Global.getQnyToken());
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(TAG, "compress failed: " + e);
                        uploadImageToQiniu(file.getPath(), Global.getQnyToken());
                    }
                });
    }

    /**
     * 显示下个高亮引导
     *
     * @param view
     */
    public void clickNextKnown(View view) {
        // Takes a View so it can serve as a click handler. It moves to the next guide step while
        // there is one and otherwise removes the overlay.
        if (mHightLight.isShowing() && mHightLight.isNext()) {
            mHightLight.next();
        } else {
            mHightLight.remove();
        }
    }

    /**
     * Created only by showHighLight; clickNextKnown and the overlay's click callback both step
     * through it.
     */
    HighLight mHightLight;

    /**
     * 步骤提示
     */
    public void showHighLight() {

        // Two guide steps: the message button gets a circle with its tip on the left, and the
        // device-info button gets a custom glowing circle with its tip on the right.
        // autoRemove(false) with enableNext keeps the overlay open, and each tap calls next
        // through the click callback.
        mHightLight = new HighLight(this)
                .addHighLight(R.id.toolbar_btn_right_img, R.layout.view_highlight_message, new
                        OnLeftPosCallback(5f), new CircleLightShape())
                .addHighLight(R.id.btn_nicigo_info, R.layout.view_highlight_nicigo, new
                        OnRightPosCallback(0f), new BaseLightShape(15f, 15f) {
                    @Override
                    protected void resetRectF4Shape(RectF viewPosInfoRectF, float offset, float cornerRadius) {
                        // Insets the target rectangle by dp2px(offset) horizontally and
                        // dp2px(cornerRadius) vertically; positive values shrink it on both sides.
                        viewPosInfoRectF.inset(DisplayMetricsUtils.dp2px(offset), DisplayMetricsUtils
                                .dp2px(cornerRadius));
                    }

                    @Override
                    protected void drawShape(
                            Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setDither(true);
                        paint.setAntiAlias(true);// 设置抗锯齿

                        MaskFilter maskFilter = new BlurMaskFilter(15f, BlurMaskFilter.Blur.SOLID); // 设置模糊图片效果
                        paint.setMaskFilter(maskFilter);

                        RectF rectF = viewPosInfo.rectF;
                        // Draws a circle centred on the target, with a radius of half its larger
                        // side; for example a 120 by 80 rectangle gives a radius of 60. The SOLID
                        // blur keeps the circle filled and adds a soft 15-pixel edge outside it.
                        canvas.drawCircle(rectF.left + rectF.width() / 2f, rectF.top + rectF.height() / 2f,
                                Math.max(rectF.width(), rectF.height()) / 2f, paint);
                    }
                }).autoRemove(false)
                .enableNext()
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        if (mHightLight != null) {
                            mHightLight.next();
                        }
                    }
                });

        mHightLight.show();
    }

    /**
     * 初始化地图位置
     */
    private void setMapLocation() {
        // Uses the first successful fix, error code 0, then stops the location helper. It stores
        // "2" for Taiwan, Hong Kong, Macao or a country other than China, and "1" for the rest of
        // China. For example "China" with "Guangdong" stores "1". A failed fix, or an empty
        // country or province, stores nothing.
        GDLocationUtil.init(mContext);
        GDLocationUtil.getLocation(new GDLocationUtil.NGLocationListener() {
            @Override
            public void result(AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    GDLocationUtil.destroy();
                    String country = aMapLocation.getCountry();
                    String province = aMapLocation.getProvince();

                    if (!StringUtils.isNullOrEmpty(country) && !StringUtils.isNullOrEmpty(province)) {
                        if ("中国".equals(country) || "china".equalsIgnoreCase(country)) {
                            if (!StringUtils.isNullOrEmpty(province) && (province.contains("台湾")
                                    || province.contains("香港") || province.contains("澳门") ||
                                    province.contains("澳門") || province.contains("TaiWan") ||
                                    province.contains("HongKong") || province.contains("Macao"))) {
                                Global.setCountryAndAreaName(String.valueOf(2));
                            } else {
                                Global.setCountryAndAreaName(String.valueOf(1));
                            }
                        } else {
                            Global.setCountryAndAreaName(String.valueOf(2));
                        }
                    }
                }
            }
        });
    }

    /**
     * 动态权限请求
     */
    public void requestPermission() {
        // 动态请求权限
        requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        setMapLocation();
                    }

                    @Override
                    public void onDenied() {
                        Toast.makeText(mContext, mContext.getString(R.string.permission_reject), Toast
                                .LENGTH_SHORT).show();
                        MainActivity.this.finish();
                    }

                    @Override
                    public boolean onNeverAsk() {
                        new android.app.AlertDialog.Builder(mContext)
                                .setTitle(mContext.getString(R.string.permission_title))
                                .setMessage(mContext.getString(R.string.permission_message))
                                .setPositiveButton(mContext.getString(R.string.open), new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(Settings
                                                        .ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", mContext.getPackageName(),
                                                        null);
                                                intent.setData(uri);
                                                mContext.startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        })
                                .setNegativeButton(mContext.getString(R.string.cancel), null)
                                .setCancelable(false)
                                .show();
                        return true;
                    }
                });
    }

    /**
     * 查询消息是否是未读
     */
    private void queryMessageReadStatus() {
        // 输出本地为未读和活动消息
        User user = Global.getUser();
        if (user != null && !Global.getVisitor()) {
            String userName = user.getPhoneNum();
            if (!StringUtils.isNullOrEmpty(userName)) {
                UserInfo userInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao()
                        .queryBuilder()
                        .where(UserInfoDao.Properties.NicigoName.eq(Long.parseLong(userName)))
                        .build()
                        .unique();

                if (userInfo != null) {
                    MessageDao messageDao = MainApplication.getInstance().getDaoSession()
                            .getMessageDao();
                    List<Message> msgList = messageDao.queryBuilder()
                            .where(MessageDao.Properties.IsRead.eq(0),
                                    MessageDao.Properties.UserId.eq(userInfo.getId()))
                            .whereOr(MessageDao.Properties.Type.eq(PushDataType.ACTIVITY),
                                    MessageDao.Properties.Type.eq(PushDataType.NOTICE))
                            .build()
                            .list();
                    if (msgList != null && msgList.size() > 0) {
                        toolBarMsgTip.setVisibility(View.VISIBLE);
                    } else {
                        toolBarMsgTip.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Message codes for mHandler: one sets the alias and the other the tags.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    /**
     * Code 0 is logged as success. Code 6002, which the log text calls a timeout, re-sends the
     * same alias after 60000 ms when a network is connected. Any other code is logged as an error
     * with no retry.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    L.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    L.i(TAG, logs);

                    if (NetUtil.isConnected(mContext)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 *
                                60);
                    } else {
                        L.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    L.e(TAG, logs);
            }
        }
    };

    /**
     * Same handling as mAliasCallback, but a retry re-sends the tag set instead of the alias.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    L.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    L.i(TAG, logs);

                    if (NetUtil.isConnected(mContext)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        L.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    L.e(TAG, logs);
            }
        }
    };

    /**
     * Created with the activity on the main thread, so the first requests and the delayed retries
     * all run there. Each message sets only its own value and passes null for the other.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    L.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null,
                            mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    L.d(TAG, "Set tags in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj,
                            mTagsCallback);
                    break;

                default:
                    L.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * 退出登录事件
     *
     * @param logoutEvent
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void logoutEvent(LogoutEvent logoutEvent) {
        // The logout dialog is shown only when inForeground is set. The empty alias is sent in
        // every case, through the same retry path.
        if (inForeground){
            showLogoutDialog();
        }
        // The empty alias replaces the phone-number alias set in init, and goes through the same
        // handler and retry path.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, ""));
    }

    @Override
    protected void setStatusBar() {
        // Colours the status bar white in a way that fits the drawer layout.
        StatusBarUtil.setColorForDrawerLayout(this, dlDrawer, getResources().getColor(R.color
                .white));
    }
}
