/*
 * Shows the user's car and the phone's own position on a map, lets the user ask the car's device
 * for a live photo, and plans a walk, drive or bus route to the car. Requests go out as JSON over
 * a single WebSocket client, and replies come back in onMessage, which updates the device status,
 * the car position (converted to map coordinates) and any photo that arrives. These shared fields
 * then feed the markers, the info window and the route searches. The phone position comes from the
 * location client through onLocationChanged, and searchRouteResult refuses to run until both
 * positions are known. Each downloaded photo is saved to a file and a history row, and a
 * history-delete event clears the photo marker again.
 */
package com.dorderel.gaodeditu.ui.activity.findcar;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.FindCarBean;
import com.dorderel.gaodeditu.data.bean.WebSocketParam;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.Position;
import com.dorderel.gaodeditu.data.entity.TabEntity;
import com.dorderel.gaodeditu.data.entity.greendao.FindHistory;
import com.dorderel.gaodeditu.data.entity.greendao.UserInfo;
import com.dorderel.gaodeditu.data.enums.DeviceStatus;
import com.dorderel.gaodeditu.data.enums.RouteMode;
import com.dorderel.gaodeditu.event.FindHistoryDeleteEvent;
import com.dorderel.gaodeditu.greendao.FindHistoryDao;
import com.dorderel.gaodeditu.greendao.UserInfoDao;
import com.dorderel.gaodeditu.map.overlay.BusRouteOverlay;
import com.dorderel.gaodeditu.map.overlay.DrivingRouteOverlay;
import com.dorderel.gaodeditu.map.overlay.WalkRouteOverlay;
import com.dorderel.gaodeditu.mvp.presenter.NearFindCarPresenter;
import com.dorderel.gaodeditu.mvp.view.INearFindCarView;
import com.dorderel.gaodeditu.ui.dialog.FindCarTipDialog;
import com.dorderel.gaodeditu.ui.view.CustomSeekBar;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.utils.AMapCorrectionUtils;
import com.dorderel.gaodeditu.utils.AMapUtil;
import com.dorderel.gaodeditu.utils.DialogDismissTimer;
import com.dorderel.gaodeditu.utils.MapUtils;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.permission.PermissionHandler;
import com.dorderel.mvpframe.utils.AppUitls;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

/**
 * The activity is the map's click, marker and info-window listener, its info window adapter, the
 * route and geocode listener, and the map's location source all at once, so these callbacks share
 * the fields below directly. The WebSocket callbacks run on the client's own thread and use
 * runOnUiThread before they touch views or fields.
 */
public class NearFindCarActivity extends BaseActivity<NearFindCarPresenter> implements INearFindCarView, AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, RouteSearch.OnRouteSearchListener, GeocodeSearch.OnGeocodeSearchListener, LocationSource, AMapLocationListener {

    /**
     * Map object taken from the MapView in initMap; markers, circles, overlays and camera moves in
     * this class all go through it.
     */
    private AMap aMap;
    /**
     * Route search client; its asynchronous results arrive in onWalkRouteSearched,
     * onDriveRouteSearched or onBusRouteSearched.
     */
    private RouteSearch mRouteSearch;
    @BindView(R.id.map_view)
    MapView mapView;

    @BindView(R.id.toolbar)
    ToolBarView toolBar;

    @BindView(R.id.riv_front_image)
    RoundedImageView rivFrontImg;

    @BindView(R.id.btn_find_car)
    TextView btnFindCar;

    @BindView(R.id.btn_front_image)
    TextView btnFrontImage;

    @BindView(R.id.iv_big_image)
    ImageView ivFrontBigImg;

    @BindView(R.id.cv_device_status)
    CardView cvDeviceStatus;
    @BindView (R.id.sbar_device_status)
    CustomSeekBar sbarDeviceStatus;
    @BindView(R.id.tv_device_status)
    TextView tvDeviceStatus;

    @BindView(R.id.ll_route)
    LinearLayout llRoute;
    @BindView(R.id.tv_route_distance)
    TextView tvRouteDistance;

    @BindView(R.id.tv_route_duration)
    TextView tvRouteDuration;

    @BindView(R.id.tl_route)
    CommonTabLayout tlRoute;

    /**
     * Tag set as the photo marker's object. onMarkerClick compares against it to tell the photo
     * marker apart from the car marker, whose object is the position timestamp.
     */
    private static final String MAKER_OBJECT_IMAGE = "maker_object_image";
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    /**
     * Blue with alpha 10 out of 255, so the accuracy circle and the location style fill are almost
     * transparent over the map.
     */
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    /**
     * Device status as last reported by the server. onMessage stores only OFFLINE, ONLINE or
     * WAKE_UP here (a wake success is stored as ONLINE and a wake failure as OFFLINE), which is
     * why getInfoWindow checks just those three. The find-car button sends a fresh position
     * request only while this is ONLINE.
     */
    private DeviceStatus deviceStatus;
    /**
     * Route mode now shown. The bus tab uses it to snap the selection back when the car is too
     * close, and the navigation dialog passes it to the external map app.
     */
    RouteMode routeMode;
    /**
     * Built anew by each route search; each route callback cancels it and runs its finish step
     * right away.
     */
    private DialogDismissTimer dialogDismissTimer;

    /**
     * The title, unselected-icon and selected-icon arrays share one index order: 0 walk, 1 drive,
     * 2 bus. This matches the tab positions handled in initTab and the tabs selected by the route
     * callbacks.
     */
    private String[] mTitles = new String[3];
    private int[] mIconUnselectIds = {
            R.mipmap.ic_route_walk, R.mipmap.ic_route_drive,
            R.mipmap.ic_route_bus};
    private int[] mIconSelectIds = {
            R.mipmap.ic_route_walk_select, R.mipmap.ic_route_drive_select,
            R.mipmap.ic_route_bus_select};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Reverse geocoder; each query started from a position reply fills address through
     * onRegeocodeSearched.
     */
    private GeocodeSearch geocoderSearch;
    /**
     * Progress of the current photo request, kept apart from deviceStatus. When no final reply
     * arrives in time, StatusCountDownTimer.onFinish reads it to choose which failure to report.
     */
    private DeviceStatus currentStatus;

    /**
     * Last request built as JSON. onOpen sends this value, so a caller that finds the socket not
     * open stores its request here first and then calls initSocket, and the request goes out once
     * the new connection opens.
     */
    private String sendParam;
    /**
     * Icon for the car marker, kept in step with the reported status. It is applied after each
     * reply and by the route callbacks when they swap in the overlay's end marker.
     */
    int imgResource;
    /**
     * Phone position as a search point. It stays null until the first successful location fix, and
     * searchRouteResult stops with a "waiting" toast until then.
     */
    LatLonPoint mStartPoint;

    /**
     * Status views of the most recently built info window. They are null until getInfoWindow runs,
     * and onMessage updates them in place so an open window follows status changes.
     */
    TextView tvStatus;
    ImageView ivStatus;
    Marker startMarker;
    /**
     * Marker whose info window was last allowed to open; map clicks and marker clicks hide its
     * window first.
     */
    Marker curMarker;

    /**
     * Last downloaded car photo as a bitmap. It is kept so each route callback can rebuild the
     * photo marker after aMap.clear(), and it is set back to null when its history row is deleted.
     */
    Bitmap imageBitmap;
    boolean isRouteSearch;
    /**
     * True while a photo request is in flight; it blocks a second request from the button and from
     * findRunnable. It is cleared by a final failure or success reply, or when the status timer
     * finishes.
     */
    boolean isImageGeting;
    Device device;
    /**
     * City code from the latest location fix, passed to the bus route query.
     */
    String cityCode;
    /**
     * Timestamp of the car's last reported position; shown in the info window and stored as the
     * car marker's object.
     */
    long datetime;
    /**
     * One client at a time; initSocket closes and replaces it.
     */
    private WebSocketClient client;
    Gson gson;
    /**
     * Distance to the car in meters. It starts as the straight line between the two fixes and is
     * replaced by the chosen route's length after a search succeeds. It picks walk or drive on the
     * find-car button, and the bus tab requires more than 5000.
     */
    float distance;
    /**
     * Reverse-geocoded address with four leading spaces; shown in the info window and saved with
     * each photo record.
     */
    String address;
    /**
     * History row of the latest saved photo. The photo marker opens the image screen only after
     * insert has given this row an id.
     */
    FindHistory findHistory;
    /**
     * URL of the latest photo; the Glide callback loads it and the history row stores it.
     */
    String imageUrl;
    /**
     * Marker at the car position. It is replaced on each position reply and swapped for the
     * overlay's end marker after each successful route search.
     */
    Marker endMarker;

    /**
     * The p fields hold the phone's last fix and the c fields hold the car position after
     * conversion to map coordinates. Both stay 0 until known, and the checks below treat a 0
     * coordinate as "no position".
     */
    double pLatitude;
    double pLongitude;
    double cLatitude;
    double cLongitude;

    /**
     * Listener handed over by the map in activate. deactivate sets it to null, and
     * onLocationChanged ignores fixes while it is null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Location client created in activate. deactivate destroys it and sets it to null, so the next
     * activate builds a new one.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Car position as a search point; null until the first position reply or showLatLng call.
     */
    LatLonPoint mEndPoint;
    /**
     * Path of the last saved photo file, stored in the history row.
     */
    String filePath;
    /**
     * Phone position marker. It is replaced together with accuracyCircle on each fix.
     */
    Marker locationMarker;
    /**
     * Photo marker, tagged with MAKER_OBJECT_IMAGE and placed at the car position.
     */
    Marker imageMarker;
    Circle accuracyCircle;

    /**
     * Timer that drives the photo progress bar. A new one starts on an OFFLINE photo reply (60 s)
     * or an ONLINE photo reply (30 s).
     */
    private StatusCountDownTimer statusCountDownTimer;

    /**
     * Created while the activity is constructed, so it posts to that thread's looper.
     */
    Handler handler = new Handler();
    /**
     * Sends a photo request every five minutes once it has been posted. It skips sending when
     * there is no network or a request is still pending, but it reschedules itself either way, so
     * the cycle runs until onDestroy removes it.
     */
    Runnable findRunnable = new Runnable() {
        public void run() {
            if (NetUtil.isConnected(mContext) && !isImageGeting) {
                // Removes the old photo marker so only the new photo shows once it arrives.
                if (imageMarker != null) {
                    imageMarker.remove();
                }
                isImageGeting = true;
                WebSocketParam<String> webSocketParam = new WebSocketParam<>();
                webSocketParam.setDid(Integer.valueOf(device.getDid()));
                webSocketParam.setType(1);
                webSocketParam.setAction(2);
                sendParam = gson.toJson(webSocketParam);
                // Sends at once if the connection is open. Otherwise initSocket reconnects, and
                // onOpen delivers sendParam.
                if (client != null && client.getReadyState() == WebSocket.READYSTATE.OPEN) {
                    client.send(sendParam);
                } else {
                    initSocket();
                }
            }
            // 1000 * 60 * 5 = 300000 ms, which is five minutes.
            handler.postDelayed(this, 1000 * 60 * 5);//间隔300000ms
        }
    };

    /**
     * Click handler for the five bound views. One WebSocketParam is built up front, and only the
     * cases that send a request fill it in.
     */
    @OnClick({R.id.tv_nav, R.id.btn_location, R.id.riv_front_image,R.id.btn_find_car,R.id.btn_front_image})
    void onClick(View view) {
        WebSocketParam<String> webSocketParam = new WebSocketParam<>();
        switch (view.getId()) {
            case R.id.tv_nav://地图导航
                // Offers two external map apps. Each choice checks that the app's package is
                // installed, then hands over the phone position as the start, the car position as
                // the end, and the current routeMode. A missing app only shows a toast.
                new AlertDialog.Builder(NearFindCarActivity.this).setItems(new String[]{mContext.getString(R.string.baidu_map), mContext.getString(R.string.gaode_map)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0://百度地图导航
                                if (AppUitls.isAppInstalled(mContext, "com.baidu.BaiduMap")) {
                                    Position mStartLatLng = new Position(pLatitude, pLongitude);
                                    Position mEndLatLng = new Position(cLatitude, cLongitude);
                                    MapUtils.openBMapRoute(mContext, routeMode, mStartLatLng, mEndLatLng);
                                } else {
                                    T.showShort(mContext, R.string.tip_baidu_uninstall);
                                }
                                break;
                            case 1://高德地图导航
                                if (AppUitls.isAppInstalled(mContext, "com.autonavi.minimap")) {
                                    Position mStartLatLng = new Position(pLatitude, pLongitude);
                                    Position mEndLatLng = new Position(cLatitude, cLongitude);
                                    MapUtils.openAMapRoute(NearFindCarActivity.this.mContext, routeMode, mStartLatLng, mEndLatLng);
                                } else {
                                    T.showShort(mContext, R.string.tip_gaode_uninstall);
                                }

                                break;
                            default:
                                break;
                        }
                    }
                }).setCancelable(true).show();
                break;

            case R.id.btn_location://定位到车辆
                // Centers on the phone's own last fix at zoom 18. Before any fix both coordinates
                // are 0.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pLatitude, pLongitude), 18));
                break;

                case R.id.riv_front_image : //显示车辆大图
                // Toggles the large photo view on and off.
                if (ivFrontBigImg.getVisibility() == View.VISIBLE){
                    ivFrontBigImg.setVisibility(View.GONE);
                }else{
                    ivFrontBigImg.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.btn_find_car: //寻车
                // The network check comes first, so offline taps neither touch the socket nor
                // start a route search.
                if (!NetUtil.isConnected(mContext)) {
                    T.showShort(mContext, R.string.tip_no_network);
                    return;
                }
                //友盟统计
                MobclickAgent.onEvent(mContext, "find_car_route");
                // A fresh car position is requested only while the device is ONLINE; this uses the
                // same type and action pair that init sends.
                if (deviceStatus == DeviceStatus.ONLINE) {
                    webSocketParam.setType(2);
                    webSocketParam.setAction(1);
                    webSocketParam.setDid(Integer.valueOf(device.getDid()));
                    sendParam = gson.toJson(webSocketParam);
                    if (client != null && client.getReadyState() == WebSocket.READYSTATE.OPEN) {
                        client.send(sendParam);
                    } else {
                        initSocket();
                    }
                }

                // Example: a distance of 1500 picks drive and 800 picks walk. Before any distance
                // is known it is 0, so walk is chosen, and searchRouteResult then stops with a
                // toast if either point is still missing.
                if (distance > 1000) {
                    routeMode = RouteMode.DRIVE;
                    searchRouteResult(RouteMode.DRIVE);
                } else {
                    routeMode = RouteMode.WALK;
                    searchRouteResult(RouteMode.WALK);
                }
                break;

            case R.id.btn_front_image: //取照
                // Returns silently while offline or while a request is pending, so rapid taps send
                // only one request.
                if (!NetUtil.isConnected(mContext) || isImageGeting) {
                    return;
                }
                if (imageMarker != null) {
                    imageMarker.remove();
                }

                // Set before sending, so the findRunnable posted below sees the request as
                // pending.
                isImageGeting = true;
                webSocketParam.setDid(Integer.valueOf(device.getDid()));
                webSocketParam.setType(1);
                webSocketParam.setAction(2);
                sendParam = gson.toJson(webSocketParam);
                if (client != null && client.getReadyState() == WebSocket.READYSTATE.OPEN) {
                    client.send(sendParam);
                } else {
                    initSocket();
                }
                // Removing and then posting restarts the five-minute cycle from now. The immediate
                // run finds isImageGeting true (unless a final reply arrived in between), so it
                // sends nothing and only schedules the next request five minutes later.
                handler.removeCallbacks(findRunnable);
                handler.post(findRunnable);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_near_find_car;
    }

    @Override
    protected NearFindCarPresenter initPresenter() {
        return new NearFindCarPresenter(this);
    }

    /**
     * Passes the saved state to the MapView. The map library requires MapView.onCreate before the
     * map is used, and initMap depends on that.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    /**
     * Sets the starting state before anything is drawn. Both statuses begin as offline with the
     * offline icon, so the car marker looks offline until the server reports otherwise. Then it
     * builds the tabs, the map and the route search client.
     */
    @Override
    protected void init() {
        gson = new Gson();
        device = Global.getDevice();
        deviceStatus = DeviceStatus.OFFLINE;
        currentStatus = DeviceStatus.OFFLINE;
        imgResource = R.mipmap.ic_device_status_offline;

        //底部切换
        initTab();
        // 地图初始化
        initMap();

        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);

        // Turns on the socket library's debug logging. It also sets JVM-wide properties that make
        // Java networking prefer IPv4, and these are set before the first connection is made.
        WebSocketImpl.DEBUG = true;
        System.setProperty("java.net.preferIPv6Addresses", "false");
        System.setProperty("java.net.preferIPv4Stack", "true");
        // With a selected device, a position request is stored and the socket is opened, so onOpen
        // sends that request as the first message.
        if (device != null) {
            WebSocketParam<String> webSocketParam = new WebSocketParam<>();
            webSocketParam.setDid(Integer.valueOf(device.getDid()));
            webSocketParam.setType(2);
            webSocketParam.setAction(1);
            sendParam = gson.toJson(webSocketParam);
            initSocket();
        }

        // The toolbar's right button opens the find history list.
        toolBar.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, FindCarHistoryActivity.class);
                startActivity(intent);
            }
        });

        // On first use, the tip dialog appears one second after start.
        if (Utils.isFirstIn(mContext)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FindCarTipDialog findCarTipDialog = new FindCarTipDialog(mContext);
                    findCarTipDialog.showDialog();
                }
            }, 1000);
        }
    }

    /**
     * Builds the three route tabs from the parallel arrays and handles tab changes. Walk and drive
     * start a search at once; bus depends on distance.
     */
    public void initTab() {
        mTitles[0] = getResources().getString(R.string.route_mode_walk);
        mTitles[1] = getResources().getString(R.string.route_mode_car);
        mTitles[2] = getResources().getString(R.string.route_mode_bus);

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        tlRoute.setTabData(mTabEntities);
        tlRoute.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 0: //步行
                        routeMode = RouteMode.WALK;
                        searchRouteResult(RouteMode.WALK);
                        break;

                    case 1: //驾车
                        routeMode = RouteMode.DRIVE;
                        searchRouteResult(RouteMode.DRIVE);
                        break;

                    case 2: //公交
                        // Bus routes are offered only beyond 5000 m. Example: at a distance of
                        // 3200 with routeMode DRIVE, a toast appears and the selection snaps back
                        // to tab 1; with WALK it snaps back to tab 0. routeMode is left unchanged.
                        if (distance > 5000) {
                            routeMode = RouteMode.BUS;
                            searchRouteResult(RouteMode.BUS);
                        } else {
                            T.showShort(mContext, R.string.tip_too_close);
                            if (routeMode == RouteMode.DRIVE) {
                                tlRoute.setCurrentTab(1);
                            } else {
                                tlRoute.setCurrentTab(0);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // The route panel stays hidden until a search succeeds, and the mode starts as walk to
        // match tab 0.
        llRoute.setVisibility(View.GONE);
        routeMode = RouteMode.WALK;
    }

    /**
     * The null check makes the map style setup run once. The listeners and the geocoder are set up
     * on every call.
     */
    public void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
            aMap.getUiSettings().setScaleControlsEnabled(false);//是否显示缩放比例
            aMap.getUiSettings().setCompassEnabled(false);//指南针
            aMap.getUiSettings().setZoomControlsEnabled(false);// 是否显示放大缩小按钮

            // 自定义系统定位蓝点
            aMap.setMyLocationEnabled(true);
            // 自定义定位蓝点图标
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location));
            myLocationStyle.myLocationType(4);
            // Stroke width zero hides the outline of the location accuracy area.
            myLocationStyle.strokeWidth(0);
            myLocationStyle.radiusFillColor(FILL_COLOR);
            aMap.setMyLocationStyle(myLocationStyle);
        }

        aMap.setOnMapClickListener(this);// 对amap添加点击地图事件监听器
        aMap.setOnMarkerClickListener(this);// 对amap添加点击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);// 对amap添加点击infowindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式

        // A new geocoder is created on each call, and it reports to this activity.
        geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(this); // 地理信息监听
    }

    /**
     * Replaces any existing client with a new one and starts an asynchronous connect. Nothing is
     * sent here; the onOpen callback sends sendParam once connected. A failure while building the
     * URI or connecting is caught and shown as a find-failed toast.
     */
    public void initSocket() {
        try {
            if (client != null) {
                // Closes the earlier client first, so it is not left open next to the new one.
                client.close();
            }
            client = new WebSocketClient(new URI("ws://findcar.example:9082/websocket"), new Draft_17()) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    L.i("WebSocketClient", "WebSocketClient onOpen");
                    // Runs on the client's thread and sends whatever request was stored last.
                    client.send(sendParam);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onMessage(final String message) {
                    L.i("WebSocketClient", message);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!StringUtils.isNullOrEmpty(message)) {
                                    WebSocketParam<FindCarBean> webSocketResult = gson.fromJson(message, new TypeToken<WebSocketParam<FindCarBean>>() {
                                    }.getType());
                                    if (webSocketResult != null) {
                                        FindCarBean findCarBean = webSocketResult.getMsg();
                                        if (findCarBean != null) {
                                            // A wake success is mapped to ONLINE and a wake
                                            // failure to OFFLINE, so deviceStatus holds only three
                                            // distinct values.
                                            if (findCarBean.getStatus() == DeviceStatus.OFFLINE.getStatus()) {//离线
                                                deviceStatus = DeviceStatus.OFFLINE;
                                                imgResource = R.mipmap.ic_device_status_offline;
                                                if (ivStatus != null) {
                                                    ivStatus.setImageResource(R.drawable.circle_gray);
                                                    tvStatus.setText(R.string.device_status_offline);
                                                }
                                            } else if (findCarBean.getStatus() == DeviceStatus.ONLINE.getStatus()) {//在线
                                                deviceStatus = DeviceStatus.ONLINE;
                                                imgResource = R.mipmap.ic_device_status_online;
                                                if (ivStatus != null) {
                                                    ivStatus.setImageResource(R.drawable.circle_green);
                                                    tvStatus.setText(R.string.device_status_online);
                                                }
                                            } else if (findCarBean.getStatus() == DeviceStatus.WAKE_UP.getStatus()) {//服务器唤醒
                                                imgResource = R.mipmap.ic_device_status_wake;
                                                deviceStatus = DeviceStatus.WAKE_UP;
                                                if (ivStatus != null) {
                                                    ivStatus.setImageResource(R.drawable.circle_blue);
                                                    tvStatus.setText(R.string.device_status_wake);
                                                }
                                            } else if (findCarBean.getStatus() == DeviceStatus.WAKE_SUCCESS.getStatus()) {//服务器唤醒成功
                                                imgResource = R.mipmap.ic_device_status_online;
                                                deviceStatus = DeviceStatus.ONLINE;
                                                if (ivStatus != null) {
                                                    ivStatus.setImageResource(R.drawable.circle_green);
                                                    tvStatus.setText(R.string.device_status_online);
                                                }
                                            } else if (findCarBean.getStatus() == DeviceStatus.WAKE_FAILED.getStatus()) {//服务器唤醒失败
                                                imgResource = R.mipmap.ic_device_status_offline;
                                                deviceStatus = DeviceStatus.OFFLINE;
                                                if (ivStatus != null) {
                                                    ivStatus.setImageResource(R.drawable.circle_gray);
                                                    tvStatus.setText(R.string.device_status_offline);
                                                }
                                            }

                                            if (webSocketResult.getAction() == 1) {//1 地址
                                                // A position reply stores its timestamp even when
                                                // the coordinates turn out to be missing.
                                                datetime = findCarBean.getDatetime();
                                                Position latLng = findCarBean.getLatlng();
                                                if (latLng != null) {
                                                    try {
                                                        cLatitude = latLng.getLatitude();
                                                        cLongitude = latLng.getLongitude();
                                                        // A 0 in either coordinate is treated as no fix, and
                                                        // only a toast is shown.
                                                        if (cLatitude != 0 && cLongitude != 0) {
                                                            //GPS 高德坐标转换
                                                            LatLng mEndLatLng = AMapCorrectionUtils.convertAMap(mContext, new LatLng(cLatitude, cLongitude));
                                                            cLatitude = mEndLatLng.latitude;
                                                            cLongitude = mEndLatLng.longitude;

                                                            mEndPoint = new LatLonPoint(cLatitude, cLongitude);
                                                            // 通过反地理编码获取地址信息
                                                            LatLonPoint latLonPoint = AMapUtil.convertToLatLonPoint(mEndLatLng);
                                                            // Reverse geocodes within 200 m. The result arrives
                                                            // later in onRegeocodeSearched, so the address can
                                                            // lag behind the marker.
                                                            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                                                            geocoderSearch.getFromLocationAsyn(query);

                                                            // Removes the old car marker so only one car marker
                                                            // is on the map.
                                                            if (endMarker != null) {
                                                                endMarker.remove();
                                                            }
                                                            endMarker = aMap.addMarker(new MarkerOptions().position(mEndLatLng)
                                                                    .icon(BitmapDescriptorFactory.fromResource(imgResource)));
                                                            // The timestamp object makes onMarkerClick treat
                                                            // this as the marker whose info window opens.
                                                            endMarker.setObject(datetime);
                                                            //设置终点标题
                                                            endMarker.setTitle(getString(R.string.end_point));

                                                            // Once the phone position is known, the camera
                                                            // frames both points with 150 px padding and the
                                                            // straight-line distance is refreshed. Otherwise the
                                                            // camera centers on the car at zoom 13.
                                                            if (mStartPoint != null) {
                                                                LatLng mStartLatLng = new LatLng(pLatitude, pLongitude);
                                                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                                                builder.include(mStartLatLng).include(mEndLatLng);
                                                                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
                                                                distance = AMapUtils.calculateLineDistance(new LatLng(pLatitude, pLongitude), new LatLng(cLatitude, cLongitude));
                                                            } else {
                                                                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mEndLatLng, 13));
                                                            }
                                                        } else {
                                                            T.showShort(mContext, R.string.tip_latlng_get_failed);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    T.showShort(mContext, R.string.tip_latlng_get_failed);
                                                }
                                            } else if (webSocketResult.getAction() == 2) {//2 图片
                                                if (cvDeviceStatus.getVisibility() != View.VISIBLE) {
                                                    cvDeviceStatus.setVisibility(View.VISIBLE);
                                                }
                                                if (findCarBean.getStatus() == DeviceStatus.OFFLINE.getStatus()) {
                                                    T.showShort(mContext, R.string.device_status_offline);
                                                    currentStatus = DeviceStatus.OFFLINE;
                                                    // Example: OFFLINE starts a 60 s timer, then WAKE_UP
                                                    // and WAKE_SUCCESS arrive. If IMAGE_GET_SUCCESS does
                                                    // not follow before the time runs out, onFinish sees
                                                    // WAKE_SUCCESS and reports an image failure.
                                                    statusCountDownTimer = new StatusCountDownTimer(60 * 1000, 500);
                                                    statusCountDownTimer.start();
                                                    tvDeviceStatus.setText(R.string.device_status_offline);
                                                } else if (findCarBean.getStatus() == DeviceStatus.ONLINE.getStatus()) {
                                                    T.showShort(mContext, R.string.device_status_online);
                                                    currentStatus = DeviceStatus.ONLINE;
                                                    statusCountDownTimer = new StatusCountDownTimer(30 * 1000, 500);
                                                    statusCountDownTimer.start();
                                                    tvDeviceStatus.setText(R.string.tip_image_get);
                                                } else if (findCarBean.getStatus() == DeviceStatus.WAKE_UP.getStatus()) {
                                                    T.showShort(mContext, R.string.device_status_wake);
                                                    currentStatus = DeviceStatus.WAKE_UP;
                                                    tvDeviceStatus.setText(R.string.device_status_wake);
                                                } else if (findCarBean.getStatus() == DeviceStatus.WAKE_FAILED.getStatus()) {
                                                    T.showShort(mContext, R.string.tip_getup_error);
                                                    currentStatus = DeviceStatus.WAKE_FAILED;

                                                    isImageGeting = false;
                                                    cvDeviceStatus.setVisibility(View.GONE);
                                                    statusCountDownTimer.cancel();

                                                    Map<String, String> map = new HashMap<>();
                                                    map.put("status", "wake_failed");
                                                    MobclickAgent.onEvent(mContext, "find_car_image", map);
                                                } else if (findCarBean.getStatus() == DeviceStatus.WAKE_SUCCESS.getStatus()) {
                                                    T.showShort(mContext, R.string.tip_image_get);
                                                    currentStatus = DeviceStatus.WAKE_SUCCESS;
                                                    tvDeviceStatus.setText(R.string.tip_image_get);
                                                } else if (findCarBean.getStatus() == DeviceStatus.IMAGE_GET_FAILED.getStatus()) {
                                                    T.showShort(mContext, R.string.tip_image_get_failed);
                                                    currentStatus = DeviceStatus.IMAGE_GET_FAILED;

                                                    isImageGeting = false;
                                                    cvDeviceStatus.setVisibility(View.GONE);
                                                    statusCountDownTimer.cancel();

                                                    Map<String, String> map = new HashMap<>();
                                                    map.put("status", "image_get_failed");
                                                    MobclickAgent.onEvent(mContext, "find_car_image", map);
                                                } else if (findCarBean.getStatus() == DeviceStatus.IMAGE_GET_SUCCESS.getStatus()) {
                                                    T.showShort(mContext, R.string.tip_image_get_success);
                                                    currentStatus = DeviceStatus.IMAGE_GET_SUCCESS;
                                                    isImageGeting = false;
                                                    cvDeviceStatus.setVisibility(View.GONE);
                                                    statusCountDownTimer.cancel();

                                                    Map<String, String> map = new HashMap<>();
                                                    map.put("status", "image_get_success");
                                                    MobclickAgent.onEvent(mContext, "find_car_image", map);
                                                }

                                                // A photo URL is handled whatever the status in the
                                                // same reply. A non-empty URL switches the icon to
                                                // online and asks for storage permission before
                                                // downloading.
                                                String imgUrl = findCarBean.getUrl();
                                                if (!StringUtils.isNullOrEmpty(imgUrl)) {
                                                    imageUrl = imgUrl;
                                                    imgResource = R.mipmap.ic_device_status_online;
                                                    requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionHandler() {
                                                        @Override
                                                        public void onGranted() {
                                                            Glide.with(NearFindCarActivity.this).load(imageUrl).into(new SimpleTarget<GlideDrawable>() {
                                                                @Override
                                                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                                                    // Copies the drawable into an RGB_565 bitmap at its
                                                                    // intrinsic size, so the route callbacks can reuse
                                                                    // it for marker icons later; RGB_565 has no alpha
                                                                    // channel.
                                                                    int w = resource.getIntrinsicWidth();
                                                                    int h = resource.getIntrinsicHeight();
                                                                    imageBitmap = Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.RGB_565);
                                                                    Canvas canvas = new Canvas(imageBitmap);
                                                                    resource.setBounds(0, 0, w, h);
                                                                    resource.draw(canvas);

                                                                    // With a known car position, the photo marker is
                                                                    // added at the car. Its anchor (-0.3, 0.2) places
                                                                    // the icon to the right of the point rather than
                                                                    // over the car marker. The camera then zooms to 18
                                                                    // and the photo button turns orange.
                                                                    if (cLatitude != 0 && cLongitude != 0) {
                                                                        imageMarker = aMap.addMarker(new MarkerOptions()
                                                                                .anchor(-0.3f, 0.2f).position(new LatLng(cLatitude, cLongitude))
                                                                                .title(mContext.getString(R.string.find_car_image)));

                                                                        View view = LayoutInflater.from(mContext).inflate(R.layout.marker_device_front_image, null);
                                                                        ImageView imageView = (ImageView) view.findViewById(R.id.iv_front_image);
                                                                        imageView.setImageBitmap(imageBitmap);
                                                                        imageMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                                                                        imageMarker.setObject(MAKER_OBJECT_IMAGE);

                                                                        LatLng mEndLatLng = new LatLng(cLatitude, cLongitude);
                                                                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mEndLatLng, 18));
                                                                        btnFrontImage.setBackgroundResource(R.drawable.btn_find_car_orange);
                                                                    } else {
                                                                        // Without a car position, a position request is sent
                                                                        // instead. The photo is still saved and recorded
                                                                        // below.
                                                                        T.showShort(mContext, R.string.tip_not_get_car_point);
                                                                        WebSocketParam<String> webSocketParam = new WebSocketParam<>();
                                                                        webSocketParam.setType(2);
                                                                        webSocketParam.setDid(Integer.valueOf(device.getDid()));
                                                                        webSocketParam.setAction(1);
                                                                        sendParam = gson.toJson(webSocketParam);
                                                                        if (client != null && client.getReadyState() == WebSocket.READYSTATE.OPEN) {
                                                                            client.send(sendParam);
                                                                        } else {
                                                                            initSocket();
                                                                        }
                                                                    }

                                                                    // Saves the photo as a file named from the current
                                                                    // time, deleting any file already at that path. It
                                                                    // is written as PNG, for which the quality value has
                                                                    // no effect, and a false result from compress is
                                                                    // turned into an exception.
                                                                    filePath = MainApplication.DIR_IMAGE + File.separator + TimeUtils.time() + ".jpg";
                                                                    File file = new File(filePath);
                                                                    if (file.exists()) {
                                                                        file.delete();
                                                                    }
                                                                    FileOutputStream ostream = null;
                                                                    try {
                                                                        file.createNewFile();
                                                                        ostream = new FileOutputStream(file);
                                                                        if (!imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream)) {
                                                                            throw new IOException("compress failed");
                                                                        }
                                                                        ostream.flush();
                                                                        L.i(NearFindCarActivity.class.getSimpleName(), "下载网络图片");
                                                                    } catch (Exception e) {
                                                                        // Any save failure clears findHistory and returns,
                                                                        // so no history row is written and tapping the photo
                                                                        // marker opens nothing.
                                                                        e.printStackTrace();
                                                                        findHistory = null;
                                                                        return;
                                                                    } finally {
                                                                        if (ostream != null) {
                                                                            try {
                                                                                ostream.close();
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }

                                                                    UserInfo userInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.NicigoName.eq(Global.getUserName())).build().unique();
                                                                    if (userInfo != null) {
                                                                        // Reads the device from Global again here; this
                                                                        // local hides the field of the same name.
                                                                        Device device = Global.getDevice();
                                                                        FindHistoryDao findHistoryDao = MainApplication.getInstance().getDaoSession().getFindHistoryDao();
                                                                        findHistory = new FindHistory();
                                                                        findHistory.setUId(userInfo.getId());
                                                                        findHistory.setAddress(address);
                                                                        findHistory.setLatitude(cLatitude);
                                                                        findHistory.setLongitude(cLongitude);
                                                                        findHistory.setFileUrl(imageUrl);
                                                                        findHistory.setFilePath(filePath);
                                                                        findHistory.setDateTime(TimeUtils.time());
                                                                        findHistory.setCreateTime(TimeUtils.time());
                                                                        if (device != null) {
                                                                            findHistory.setSerNum(device.getSerNum());
                                                                            findHistory.setCarNum(device.getCarNum());
                                                                        }
                                                                        // insert returns the new row id, which is stored on
                                                                        // findHistory so onMarkerClick can open the record.
                                                                        long id = findHistoryDao.insert(findHistory);
                                                                        findHistory.setId(id);
                                                                    }
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onDenied() {
                                                            // On denial only a toast appears, and the photo is
                                                            // not downloaded.
                                                            T.showShort(mContext, mContext.getString(R.string.permission_reject));
                                                        }

                                                        @Override
                                                        public boolean onNeverAsk() {
                                                            // When the user has chosen never to be asked again,
                                                            // this dialog leads to the app's settings page.
                                                            // Returning true reports that the case has been
                                                            // handled.
                                                            new AlertDialog.Builder(NearFindCarActivity.this)
                                                                    .setTitle(getString(R.string.permission_title))
                                                                    .setMessage(getString(R.string.permission_message))
                                                                    .setPositiveButton(getString(R.string.open), new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            Intent intent = new Intent();
                                                                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                                            Uri uri = Uri.fromParts("package", MainApplication.getContext().getPackageName(), null);
                                                                            intent.setData(uri);
                                                                            startActivity(intent);
                                                                            dialog.dismiss();
                                                                        }
                                                                    }).setNegativeButton(getString(R.string.cancel), null).setCancelable(false).show();
                                                            return true;
                                                        }
                                                    });
                                                }
                                            }

                                            // After any reply that has a msg, the car marker's
                                            // icon is refreshed to match imgResource.
                                            if (endMarker != null) {
                                                endMarker.setIcon(BitmapDescriptorFactory.fromResource(imgResource));
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                T.showShort(mContext, R.string.tip_find_failed);
                            }
                        }
                    });
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    L.i("WebSocketClient", "WebSocketClient onClose");
                }

                @Override
                public void onError(final Exception ex) {
                    ex.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            T.showShort(mContext, R.string.tip_find_failed);
                        }
                    });
                }
            };
            client.connect();
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(mContext, R.string.tip_find_failed);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its own state along with the activity.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // Resumes the map and requests permissions again on every resume.
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        requestPermission();
    }

    @Override
    protected void onPause() {
        // deactivate stops location updates, so no fixes arrive while the activity is paused.
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        deactivate();
    }

    @Override
    protected void onDestroy() {
        // Releases the map, the socket and the location client, and removes the photo cycle so
        // findRunnable does not run after the activity is gone.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (client != null) {
            client.close();
        }
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        handler.removeCallbacks(findRunnable);
    }

    /**
     * Asks for coarse location and storage. Denial shows a toast and closes the activity; the
     * never-ask case opens a dialog that leads to app settings.
     */
    public void requestPermission() {
        requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionHandler() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                Toast.makeText(mContext, mContext.getString(R.string.permission_reject), Toast.LENGTH_SHORT).show();
                NearFindCarActivity.this.finish();
            }

            @Override
            public boolean onNeverAsk() {
                new AlertDialog.Builder(mContext)
                        .setTitle(mContext.getString(R.string.permission_title))
                        .setMessage(mContext.getString(R.string.permission_message))
                        .setPositiveButton(mContext.getString(R.string.open), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                intent.setData(uri);
                                mContext.startActivity(intent);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(mContext.getString(R.string.cancel), null).setCancelable(false).show();
                return true;
            }
        });
    }

    @Override
    public void showError(String errorMsg) {
        // Empty or null messages show nothing.
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
    }

    /**
     * Handles a position from the presenter. It converts from GPS with CoordinateConverter, marks
     * the car with the offline icon, and frames the camera as onMessage does. Unlike onMessage, it
     * does not refresh distance, the address or the timestamp.
     */
    @Override
    public void showLatLng(Position latLng) {
        if (latLng != null) {
            try {
                cLatitude = latLng.getLatitude();
                cLongitude = latLng.getLongitude();

                LatLng latLng1 = new LatLng(cLatitude, cLongitude);

                CoordinateConverter converter = new CoordinateConverter(mContext);
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(latLng1);
                LatLng mEndLatLng = converter.convert();
                cLatitude = mEndLatLng.latitude;
                cLongitude = mEndLatLng.longitude;
                mEndPoint = new LatLonPoint(cLatitude, cLongitude);
                if (endMarker != null) {
                    endMarker.remove();
                }
                endMarker = aMap.addMarker(new MarkerOptions().position(mEndLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_device_status_offline)));

                if (mStartPoint != null) {
                    LatLng mStartLatLng = new LatLng(pLatitude, pLongitude);
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(mStartLatLng).include(mEndLatLng);
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
                } else {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mEndLatLng, 13));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the network, the start point and the end point in that order; each failure shows a
     * toast and returns. Otherwise it shows a progress dialog with a 15 s dismiss timer and starts
     * one asynchronous query for the given mode, whose result arrives in the matching route
     * callback.
     */
    public void searchRouteResult(RouteMode routeMode) {
        //判断是否联网
        if (!NetUtil.isConnected(this)) {
            T.showShort(mContext, getString(R.string.tip_net_error));
            return;
        }
        //起点为空
        if (mStartPoint == null) {
            T.showShort(mContext, getString(R.string.waiting));
            return;
        }
        //终点为空
        if (mEndPoint == null) {
            T.showShort(mContext, getString(R.string.tip_no_set_end_point));
            return;
        }

        showProgressDialog(R.string.searching);
        //Dialog延迟15s关闭
        dialogDismissTimer = new DialogDismissTimer(this, 15 * 1000, 1000, progressBuilder);
        dialogDismissTimer.start();

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        if (routeMode == RouteMode.WALK) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault);
            mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        } else if (routeMode == RouteMode.DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeMode == RouteMode.BUS) {// 公交路径规划
            // The bus query uses the city code taken from the latest location fix.
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 3, cityCode, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
            mRouteSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are ignored after deactivate, because mListener is then null. An error code of 0
        // means success, and only then are the position, city code and start point stored.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                float accuracy = aMapLocation.getAccuracy();
                cityCode = aMapLocation.getCityCode();
                pLongitude = aMapLocation.getLongitude();
                pLatitude = aMapLocation.getLatitude();
                mStartPoint = new LatLonPoint(pLatitude, pLongitude);

                // The first fix, when no marker exists yet, moves the camera to zoom 18. Later
                // fixes only replace the marker and circle, so a user who has panned the map is
                // not moved back.
                if (locationMarker != null) {
                    locationMarker.remove();
                    accuracyCircle.remove();
                } else {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pLatitude, pLongitude), 18));
                }
                // The circle radius is the reported accuracy in meters; an accuracy of 35 gives a
                // 35 m circle.
                accuracyCircle = aMap.addCircle(new CircleOptions().center(new LatLng(pLatitude, pLongitude))
                        .radius(accuracy).fillColor(FILL_COLOR).strokeWidth(0));
                locationMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(pLatitude, pLongitude))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location)));

                // The distance is refreshed only once a car position exists.
                if (mEndPoint != null) {
                    distance = AMapUtils.calculateLineDistance(new LatLng(pLatitude, pLongitude), new LatLng(cLatitude, cLongitude));
                }
            } else {
                // Failed fixes are only logged, with their error code and info.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                L.e("AmapErr", errText);
            }
        }

    }

    /**
     * 自定义infowinfow窗口
     */
    @Override
    public View getInfoWindow(final Marker marker) {
        // Builds a fresh info window view each time it is asked. It rebinds ivStatus and tvStatus
        // so onMessage can update the window while it is open. The date and address text reflect
        // their values at the moment the window opens.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_car_infowindow, null);
        TextView tvDate = (TextView) view.findViewById(R.id.tv_datetime);
        TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
        ivStatus = (ImageView) view.findViewById(R.id.iv_device_status);
        tvStatus = (TextView) view.findViewById(R.id.tv_device_status);

        tvDate.setText(TimeUtils.timeFormat(datetime));
        tvAddress.setText(address);
        if (deviceStatus == DeviceStatus.OFFLINE) {
            ivStatus.setImageResource(R.drawable.circle_gray);
            tvStatus.setText(R.string.device_status_offline);
        } else if (deviceStatus == DeviceStatus.ONLINE) {
            ivStatus.setImageResource(R.drawable.circle_green);
            tvStatus.setText(R.string.device_status_online);
        } else if (deviceStatus == DeviceStatus.WAKE_UP) {
            ivStatus.setImageResource(R.drawable.circle_blue);
            tvStatus.setText(R.string.device_status_wake);
        }
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow already supplies the complete view, so no contents view is given here.
        return null;
    }

    /**
     * 监听点击infowindow窗口事件回调
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * 监听点击地图事件回调
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on the map hides the window that is open, if any.
        if (curMarker != null && curMarker.isInfoWindowShown()) {
            curMarker.hideInfoWindow();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Hides the previous window first. The photo marker opens the image screen with a one-item
        // history list, but only when the row has an id, and the click is consumed. A marker with
        // any other object becomes curMarker, and false lets the map show its window through
        // getInfoWindow. A marker with no object, such as the location marker, is consumed with no
        // window.
        if (curMarker != null && curMarker.isInfoWindowShown()) {
            curMarker.hideInfoWindow();
        }

        if (marker.getObject() != null) {
            if (marker.getObject().toString().equals(MAKER_OBJECT_IMAGE)) {
                if (findHistory != null && findHistory.getId() != null) {
                    List<FindHistory> findHistories = new ArrayList<>();
                    findHistories.add(findHistory);
                    Intent intent = new Intent(mContext, FindCarImageActivity.class);
                    intent.putExtra("intent_findcar_history", (Serializable) findHistories);
                    startActivity(intent);
                }
                return true;
            } else {
                curMarker = marker;
                return false;
            }
        }
        return true;
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // Stores the listener and creates a client only if none exists, so repeated activation
        // does not start a second client. Fixes are requested every 15 s in high-accuracy mode.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(15 * 1000);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();//启动定位
        }
    }

    @Override
    public void deactivate() {
        // Stops and destroys the client and clears both references, so activate later builds a new
        // client.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        // Closes the progress dialog, then cancels the dismiss timer and runs its finish step
        // right away. A non-null but empty path list changes nothing and shows no toast.
        dissProgressDialog();
        dialogDismissTimer.cancel();//Dialog Timer cancel
        dialogDismissTimer.onFinish();

        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    isRouteSearch = true;
                    // clear() removes everything drawn on the map, including the location marker,
                    // the accuracy circle, and the old car and photo markers. The overlay and the
                    // markers below redraw what this screen needs.
                    aMap.clear();
                    BusRouteResult mBusRouteResult = result;
                    final BusPath mBuspath = mBusRouteResult.getPaths().get(0);

                    BusRouteOverlay mBusrouteOverlay = new BusRouteOverlay(this,aMap,
                            mBuspath, mBusRouteResult.getStartPos(),mBusRouteResult.getTargetPos());
                    mBusrouteOverlay.removeFromMap();
                    mBusrouteOverlay.addToMap();
                    mBusrouteOverlay.zoomToSpan();

                    // The path's distance in meters and duration in seconds are cast to int.
                    // distance takes the route length: for example, a 900 m straight line with a
                    // 1200 m route stores 1200, so the next find-car tap picks drive.
                    int dis = (int) mBuspath.getDistance();
                    int dur = (int) mBuspath.getDuration();
                    distance = dis;
                    String des = AMapUtil.getFriendlyTime(dur) + "(" + AMapUtil.getFriendlyLength(dis) + ")";
                    tvRouteDistance.setText(AMapUtil.getFriendlyLength(dis));
                    tvRouteDuration.setText(AMapUtil.getFriendlyTime(dur));
                    llRoute.setVisibility(View.VISIBLE);

                    // The overlay's end marker becomes the car marker with the status icon, a
                    // centered anchor and the timestamp object, so its info window works as
                    // before.
                    endMarker = mBusrouteOverlay.getEndMarker();
                    endMarker.setIcon(BitmapDescriptorFactory.fromResource(imgResource));
                    endMarker.setAnchor(0.5f, 0.5f);
                    endMarker.setObject(datetime);
                    // Rebuilds the photo marker from the kept bitmap, because clear() removed the
                    // earlier one.
                    if (imageBitmap != null) {
                        imageMarker = aMap.addMarker(new MarkerOptions()
                                .anchor(-0.3f, 0.2f).position(new LatLng(cLatitude, cLongitude))
                                .title(mContext.getString(R.string.find_car_image)));

                        View view = LayoutInflater.from(mContext).inflate(R.layout.marker_device_front_image, null);
                        ImageView imageView = (ImageView) view.findViewById(R.id.iv_front_image);
                        imageView.setImageBitmap(imageBitmap);
                        imageMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                        imageMarker.setObject(MAKER_OBJECT_IMAGE);
                    }
                    btnFindCar.setBackgroundResource(R.drawable.btn_find_car_orange);
                } else if (result != null && result.getPaths() == null) {
                    T.showShort(mContext, R.string.tip_no_search_result);
                }
            } else {
                T.showShort(mContext, R.string.tip_no_search_result);
            }
        } else {
            T.showShort(mContext, R.string.tip_no_search_result);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Works like the bus callback, but it also selects tab 1, hides node icons and colors the
        // line by traffic.
        dissProgressDialog();
        dialogDismissTimer.cancel();//Dialog Timer cancel
        dialogDismissTimer.onFinish();

        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    isRouteSearch = true;
                    tlRoute.setCurrentTab(1);
                    aMap.clear();
                    DriveRouteResult mDriveRouteResult = result;
                    final DrivePath drivePath = mDriveRouteResult.getPaths().get(0);

                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            mContext, aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);

                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();

                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();
                    distance = dis;
                    String des = AMapUtil.getFriendlyTime(dur) + "(" + AMapUtil.getFriendlyLength(dis) + ")";
                    tvRouteDistance.setText(AMapUtil.getFriendlyLength(dis));
                    tvRouteDuration.setText(AMapUtil.getFriendlyTime(dur));
                    
                    llRoute.setVisibility(View.VISIBLE);

                    endMarker = drivingRouteOverlay.getEndMarker();
                    endMarker.setIcon(BitmapDescriptorFactory.fromResource(imgResource));
                    endMarker.setAnchor(0.5f, 0.5f);
                    endMarker.setObject(datetime);
                    if (imageBitmap != null) {
                        imageMarker = aMap.addMarker(new MarkerOptions()
                                .anchor(-0.3f, 0.2f).position(new LatLng(cLatitude, cLongitude))
                                .title(mContext.getString(R.string.find_car_image)));

                        View view = LayoutInflater.from(mContext).inflate(R.layout.marker_device_front_image, null);
                        ImageView imageView = (ImageView) view.findViewById(R.id.iv_front_image);
                        imageView.setImageBitmap(imageBitmap);
                        imageMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                        imageMarker.setObject(MAKER_OBJECT_IMAGE);
                    }
                    btnFindCar.setBackgroundResource(R.drawable.btn_find_car_orange);
                } else if (result != null && result.getPaths() == null) {
                    T.showShort(mContext, R.string.tip_no_search_result);
                }
            } else {
                T.showShort(mContext, R.string.tip_no_search_result);
            }
        } else {
            T.showShort(mContext, R.string.tip_no_search_result);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // Works like the drive callback, but selects tab 0 and draws the walking path.
        dissProgressDialog();
        dialogDismissTimer.cancel();//Dialog Timer cancel
        dialogDismissTimer.onFinish();

        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    isRouteSearch = true;
                    tlRoute.setCurrentTab(0);
                    aMap.clear();
                    WalkRouteResult mWalkRouteResult = result;
                    final WalkPath walkPath = mWalkRouteResult.getPaths()
                            .get(0);
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            this, aMap, walkPath,
                            mWalkRouteResult.getStartPos(),
                            mWalkRouteResult.getTargetPos());
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();

                    int dis = (int) walkPath.getDistance();
                    int dur = (int) walkPath.getDuration();
                    distance = dis;
                    String des = AMapUtil.getFriendlyTime(dur) + "(" + AMapUtil.getFriendlyLength(dis) + ")";
                    tvRouteDistance.setText(AMapUtil.getFriendlyLength(dis));
                    tvRouteDuration.setText(AMapUtil.getFriendlyTime(dur));
                    llRoute.setVisibility(View.VISIBLE);

                    endMarker = walkRouteOverlay.getEndMarker();
                    endMarker.setIcon(BitmapDescriptorFactory.fromResource(imgResource));
                    endMarker.setAnchor(0.5f, 0.5f);
                    endMarker.setObject(datetime);
                    if (imageBitmap != null) {
                        imageMarker = aMap.addMarker(new MarkerOptions()
                                .anchor(-0.3f, 0.2f).position(new LatLng(cLatitude, cLongitude))
                                .title(mContext.getString(R.string.find_car_image)));
                        View view = LayoutInflater.from(mContext).inflate(R.layout.marker_device_front_image, null);
                        ImageView imageView = (ImageView) view.findViewById(R.id.iv_front_image);
                        imageView.setImageBitmap(imageBitmap);
                        imageMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                        imageMarker.setObject(MAKER_OBJECT_IMAGE);
                    }
                    btnFindCar.setBackgroundResource(R.drawable.btn_find_car_orange);
                } else if (result != null && result.getPaths() == null) {
                    T.showShort(mContext, R.string.tip_no_search_result);
                }
            } else {
                T.showShort(mContext, R.string.tip_no_search_result);
            }
        } else {
            T.showShort (mContext, R.string.tip_no_search_result);
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A successful result with an address stores it after four spaces. A failure code stores
        // the "address not found" text the same way, and a success without an address keeps the
        // previous value.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                address = "    " + result.getRegeocodeAddress().getFormatAddress();
            }
        } else {
            address = "    " + mContext.getString(R.string.nofind_address);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    //订阅模式,订阅方法
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void videoRemoteDeleteEvent(FindHistoryDeleteEvent event) {
        List<FindHistory> findHistories = event.getFindHistoryList();
        if (findHistories != null && findHistories.size() > 0) {
            if (findHistories.contains(findHistory)) {
                if (imageMarker != null) {
                    imageMarker.remove();
                }
                findHistory = null;
                imageBitmap = null;
                btnFrontImage.setBackgroundResource(R.drawable.btn_find_car_blue);
            }
        }
    }

    /**
     * Drives the photo progress bar: the bar's maximum is the duration in ms, and each tick sets
     * the time elapsed.
     */
    class StatusCountDownTimer extends CountDownTimer {
        long duration;

        public StatusCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            duration = millisInFuture;
            // For example, a 30 s timer sets the maximum to 30000.
            sbarDeviceStatus.setMax((int) duration);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (sbarDeviceStatus != null) {
                // Example: with a duration of 60000, a tick with 59500 ms left sets the progress
                // to 500. Ticks come every 500 ms, so the bar fills step by step toward 60000.
                sbarDeviceStatus.setProgress((int) (duration - millisUntilFinished));
            } else {
                // Stops the timer if the bar view is gone.
                cancel();
            }
        }

        @Override
        public void onFinish() {
            // Clears the pending flag so a new request may start. If the card is still showing, no
            // final reply came, so a failure is reported by currentStatus: ONLINE or WAKE_SUCCESS
            // become an image failure, OFFLINE becomes a wake failure, and WAKE_UP only hides the
            // card.
            isImageGeting = false;
            if (cvDeviceStatus != null && cvDeviceStatus.getVisibility() == View.VISIBLE) {
                cvDeviceStatus.setVisibility(View.GONE);
                if (currentStatus == DeviceStatus.ONLINE) {
                    currentStatus = DeviceStatus.IMAGE_GET_FAILED;
                    T.showShort(mContext, R.string.tip_image_get_failed);

                    Map<String, String> map = new HashMap<>();
                    map.put("status", "image_get_failed");
                    MobclickAgent.onEvent(mContext, "find_car_image", map);
                } else if (currentStatus == DeviceStatus.OFFLINE) {
                    currentStatus = DeviceStatus.WAKE_FAILED;
                    T.showShort(mContext, R.string.tip_getup_error);

                    Map<String, String> map = new HashMap<>();
                    map.put("status", "wake_failed");
                    MobclickAgent.onEvent(mContext, "find_car_image", map);
                } else if (currentStatus == DeviceStatus.WAKE_SUCCESS) {
                    currentStatus = DeviceStatus.IMAGE_GET_FAILED;
                    T.showShort(mContext, R.string.tip_image_get_failed);

                    Map<String, String> map = new HashMap<>();
                    map.put("status", "image_get_failed");
                    MobclickAgent.onEvent(mContext, "find_car_image", map);
                }
            }
        }
    }
}
