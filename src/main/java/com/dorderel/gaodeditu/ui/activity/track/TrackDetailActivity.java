/*
 * Shows one recorded trip on an AMap map. The trip id, preselected event category and read status
 * come from the launching Intent, and the presenter is asked for the trip details. When it calls
 * back setTrackDetailInfo, the activity fills the statistic text views, puts per-category event
 * counts on seven tabs and draws the chosen category's markers through AMapPlay. mType holds the
 * selected tab and stays -1 until a category is first chosen. The MapView gets each activity
 * lifecycle callback forwarded to it, and a location button frames the device position together
 * with the trip.
 */
package com.dorderel.gaodeditu.ui.activity.track;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.entity.Position;
import com.dorderel.gaodeditu.data.entity.TabEntity;
import com.dorderel.gaodeditu.data.entity.TrackDetail;
import com.dorderel.gaodeditu.event.TrackReadStatusEvent;
import com.dorderel.gaodeditu.map.AMapPlay;
import com.dorderel.gaodeditu.mvp.presenter.TrackDetailPresenter;
import com.dorderel.gaodeditu.mvp.view.ITrackDetailView;
import com.dorderel.gaodeditu.ui.dialog.EventDescriptionTipDialog;
import com.dorderel.gaodeditu.ui.view.ColorArcProgressBar;
import com.dorderel.gaodeditu.ui.view.CustomHorizontalScrollview;
import com.dorderel.gaodeditu.ui.view.ShadowLayout;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.utils.DisplayMetricsUtils;
import com.dorderel.gaodeditu.utils.GDLocationUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.gaodeditu.utils.UIUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.utils.L;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 行车详情界面
 */

public class TrackDetailActivity extends BaseActivity<TrackDetailPresenter> implements AMap
        .OnMapLoadedListener, ITrackDetailView {


    @BindView(R.id.a_mapview)
    MapView mapView;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.tv_highest_speed)
    TextView tvHighestSpeed;
    @BindView(R.id.tv_total_oil_wear)
    TextView tvTotalOilWear;
    @BindView(R.id.tv_avg_oil_wear)
    TextView tvAvgOilWear;
    @BindView(R.id.ll_oilwear_container)
    LinearLayout llOilWearContainer;
    @BindView(R.id.pb_track_score)
    ColorArcProgressBar cpbTrackScore;

    @BindView(R.id.track_tab_layout_container)
    ShadowLayout slTrackTabContainer;
    @BindView(R.id.track_tab_btn)
    CircularImageView btnTrackLayout;
    @BindView(R.id.track_tab_layout)
    CommonTabLayout tlTrackTab;

    @BindView(R.id.event_horizontal_scrollview)
    CustomHorizontalScrollview horizontalScrollView;

    @BindView(R.id.toolbar)
    ToolBarView toolBarView;

    @BindView(R.id.ll_map_bottom)
    LinearLayout llMapBottom;
    @BindView(R.id.ll_map_bottom_expand)
    LinearLayout llMapBottomExpand;
    @BindView(R.id.btn_bottom_expand)
    ImageView btnBottomExpand;
    @BindView(R.id.tv_start_date)
    TextView tvStartTime;
    @BindView(R.id.tv_track_speed)
    TextView tvTrackSpeed;
    @BindView(R.id.tv_track_distance)
    TextView tvTrackDistance;
    @BindView(R.id.tv_track_date)
    TextView tvTrackDate;
    @BindView(R.id.tv_track_highest_speed)
    TextView tvTrackHighestSpeed;

    private AMap aMap;
    private ArrayList<CustomTabEntity> mTabEntities;
    /**
     * Unselected icons, one per tab, in the same index order as mIconSelectIds and as the
     * eventsCount slots filled in initTabMsgView; initTabLayout reads both arrays with the same
     * index, so both need the same length.
     */
    private int[] mIconUnselectIds = {
            R.mipmap.ic_adas_hwt, R.mipmap.ic_adas_ttc,
            R.mipmap.ic_adas_ldw, R.mipmap.ic_adas_ha,
            R.mipmap.ic_adas_hd, R.mipmap.ic_adas_hc, R.mipmap.ic_fatigue_driving
    };

    private int[] mIconSelectIds = {
            R.mipmap.ic_adas_hwt_select, R.mipmap.ic_adas_ttc_select,
            R.mipmap.ic_adas_ldw_select, R.mipmap.ic_adas_ha_select,
            R.mipmap.ic_adas_hd_select, R.mipmap.ic_adas_hc_select, R.mipmap.ic_fatigue_driving_select
    };

    /**
     * Created only once trip data arrives with a map available; until then it stays null and
     * initEventMarker shows the no-data tip instead of drawing.
     */
    private AMapPlay aMapPlay;
    /**
     * At most one location marker is kept: the previous one is removed before a new one is added.
     */
    private Marker mLocationMarker;
    /**
     * Parsed with Long.parseLong both for the request and for the read-status event, so the Intent
     * must carry a numeric string under intent_track_id.
     */
    private String mtid;
    private TrackDetail mTrackDetail;
    /**
     * -1 (the Intent default) means no category has been chosen yet; otherwise it is a tab index
     * from 0 to 6.
     */
    private int mType;//选择的标签(路径)
    /**
     * Defaults to 1, which setTrackDetailInfo treats as unread and answers by posting a
     * TrackReadStatusEvent.
     */
    private int mStatus;//行车状态
    /**
     * Event count per category, seven slots in tab order: fcw1, fcw2, ldw, j1, j2, j3, fatigue.
     */
    private int[] eventsCount;
    /**
     * Last horizontal offset of the tab scroller, updated by its scroll listener and by
     * setScrollViewSelect after it scrolls.
     */
    private int mScrollX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_track_detail;
    }

    @Override
    protected TrackDetailPresenter initPresenter() {
        // The presenter is given this activity as its ITrackDetailView, so its results come back
        // through setTrackDetailInfo, showError and the progress methods.
        return new TrackDetailPresenter(this);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mtid = getIntent().getStringExtra("intent_track_id");
        mType = getIntent().getIntExtra("intent_track_type", -1);
        mStatus = getIntent().getIntExtra("intent_track_status", 1);

        // The detail request is issued before the map is set up; setTrackDetailInfo only builds
        // AMapPlay and markers when aMap is non-null at the time the result arrives.
        mPresenter.getTrackDetailInfo(Long.parseLong(mtid));
        // The saved state is handed to the MapView here, and getMap is called only after this.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        aMap = mapView.getMap();

        aMap.getUiSettings().setZoomControlsEnabled(false);

        aMap.setOnMapLoadedListener(this);

        //初始化TabLayout
        initTabLayout();


        // The toolbar's right button opens the dialog explaining the event categories.
        toolBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEventDescriptionTip();
            }
        });
    }

    @OnClick({R.id.btn_track_location, R.id.btn_bottom_expand, R.id.track_tab_btn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_track_location:
                setLocationBluePoint();
                break;
            // Exactly one of the collapsed panel (llMapBottom) and the expanded panel
            // (llMapBottomExpand) is visible; the arrow shows down while the expanded panel is
            // shown and up while the collapsed one is.
            case R.id.btn_bottom_expand://底部滑动
                if (llMapBottom.getVisibility() == View.VISIBLE) {
                    llMapBottom.setVisibility(View.GONE);
                    btnBottomExpand.setImageResource(R.mipmap.ic_triangle_down);
                    llMapBottomExpand.setVisibility(View.VISIBLE);
                } else {
                    llMapBottom.setVisibility(View.VISIBLE);
                    btnBottomExpand.setImageResource(R.mipmap.ic_triangle_up);
                    llMapBottomExpand.setVisibility(View.GONE);
                }
                break;
            case R.id.track_tab_btn://底部选择标签
                // Toggles the tab panel with its in/out animation; the button icon switches to its
                // selected variant while the panel is open.
                if (slTrackTabContainer.getVisibility() == View.VISIBLE) {
                    btnTrackLayout.setImageResource(R.mipmap.ic_map_tab_btn);
                    // The container is set GONE after its out-animation starts.
                    Animation mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.track_tab_out);
                    slTrackTabContainer.startAnimation(mHiddenAction);
                    slTrackTabContainer.setVisibility(View.GONE);
                } else {
                    btnTrackLayout.setImageResource(R.mipmap.ic_map_tab_btn_select);
                    slTrackTabContainer.setVisibility(View.VISIBLE);
                    Animation mShowAction = AnimationUtils.loadAnimation(this, R.anim.track_tab_in);
                    slTrackTabContainer.startAnimation(mShowAction);
                    //第一次展开是默认标注第一个事件
                    if (mType == -1) {
                        mType = 0;
                        setTabMsgView(mType);
                        initEventMarker(mType);
                    }
                }
                break;
        }
    }

    /**
     * 设置当前蓝点位置
     */
    private void setLocationBluePoint() {
        // The location utility is initialised on every press. A fix of exactly (0, 0) is treated
        // like a null result and only shows the failure tip.
        GDLocationUtil.init(mContext);
        GDLocationUtil.getCurrentLocation(new GDLocationUtil.NGLocationListener() {
            @Override
            public void result(AMapLocation aMapLocation) {

                if (aMapLocation != null) {
                    if (aMapLocation.getLatitude() == 0 && aMapLocation.getLongitude() == 0) {
                        T.showShort(mContext, R.string.tip_location_failed);
                    } else {
                        LatLng pointLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation
                                .getLongitude());
                        if (mLocationMarker != null) {
                            mLocationMarker.remove();
                        }
                        mLocationMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource
                                (R.mipmap.ic_location)).position(pointLatLng));

                        // Before trip data has loaded, the camera just centres on the device at
                        // zoom 10.
                        if (mTrackDetail == null) {
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pointLatLng,
                                    10));
                        } else {
                            List<Position> gpsPosition = mTrackDetail.getTravelGps().getGpsPosition();
                            // With two or more GPS points, the bounds cover the device, the trip
                            // start and end, and the middle sample gpsPosition.get(size / 2), for
                            // example index 2 of 5 points, with 150 px padding. With fewer points
                            // the marker is placed but the camera stays where it is.
                            if (gpsPosition.size() >= 2) {
                                Position position = gpsPosition.get(gpsPosition.size() / 2);
                                LatLng centerLatLng = new LatLng(position.getLatitude(), position
                                        .getLongitude());
                                LatLng startLatlng = new LatLng(Double.valueOf(mTrackDetail.getTravelGps()
                                        .getStartPosition().getLatitude()),
                                        Double.valueOf(mTrackDetail.getTravelGps()
                                                .getStartPosition().getLongitude()));
                                LatLng endLatlng = new LatLng(Double.valueOf(mTrackDetail.getTravelGps()
                                        .getEndPosition().getLatitude()),
                                        Double.valueOf(mTrackDetail.getTravelGps()
                                                .getEndPosition().getLongitude()));

                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                builder.include(pointLatLng).include(startLatlng)
                                        .include(endLatlng).include(centerLatLng);
                                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build
                                        (), 150));
                            }

                        }
                    }
                } else {
                    T.showShort(mContext, R.string.tip_location_failed);
                }

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each lifecycle callback is forwarded to the MapView only if the view binding produced
        // one.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }

        // Paired with the GDLocationUtil.init call made by the location button.
        GDLocationUtil.destroy();
    }

    /**
     * 地图加载完成后自动调用此方法
     */
    @Override
    public void onMapLoaded() {
    }

    @Override
    public void showProgress() {
        // The progress dialog text is the tip_submit_data string.
        showProgressDialog(R.string.tip_submit_data);
    }

    @Override
    public void dissProgress() {
        dissProgressDialog();
    }

    @Override
    public void showError(String errorMsg) {
        // Null or empty messages are dropped silently instead of showing an empty toast.
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
    }

    @Override
    public void setTrackDetailInfo(TrackDetail tracks) {
        // Order matters: statistics and badges are set first, then the selected tab's dot is
        // highlighted (mType -1 matches no tab, so all stay transparent), and markers are drawn
        // last because they need the AMapPlay built here.
        mTrackDetail = tracks;
        initTrackInfo();
        initTabMsgView();
        setTabMsgView(mType);
        if (tracks != null && aMap != null) {
            aMapPlay = new AMapPlay(aMap, tracks, mContext);
            initEventMarker(mType);
        }

        // Reports the trip as read, keyed by the same numeric id that was requested.
        if (mStatus == 1) {//未读
            EventBus.getDefault().post(new TrackReadStatusEvent(Long.parseLong(mtid)));
        }
    }

    /**
     * 初始化标签布局
     */
    private void initTabLayout() {
        // Tabs carry no title, only the selected and unselected icons for each index.
        mTabEntities = new ArrayList<>();
        for (int i = 0; i < mIconSelectIds.length; i++) {
            mTabEntities.add(new TabEntity("", mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tlTrackTab.setTabData(mTabEntities);
        //设置事件监听
        tlTrackTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A normal tab switch updates mType, moves the red highlight, redraws markers for
                // that category and scrolls the tab into view.
                mType = position;
                setTabMsgView(position);
                initEventMarker(position);
                setScrollViewSelect(position);
            }

            @Override
            public void onTabReselect(int position) {

                // 第一次展开是默认标注第一个事件
                if (mType == -1) {
                    if (position == 0) {
                        mType = 0;
                        setTabMsgView(mType);
                        initEventMarker(mType);
                    }
                }
            }
        });

        // With no preselected category (-1), tab 0 is shown as current while mType stays -1, so
        // nothing is drawn until a tab is tapped.
        int type = mType < 0 ? 0 : mType;

        tlTrackTab.setCurrentTab(type);

        // A category passed in the Intent opens the tab panel straight away; otherwise the panel
        // starts hidden.
        if (mType != -1) {
            btnTrackLayout.setImageResource(R.mipmap.ic_map_tab_btn_select);
            slTrackTabContainer.setVisibility(View.VISIBLE);
            Animation mShowAction = AnimationUtils.loadAnimation(this, R.anim.track_tab_in);
            slTrackTabContainer.startAnimation(mShowAction);
        } else {
            btnTrackLayout.setImageResource(R.mipmap.ic_map_tab_btn);
            slTrackTabContainer.setVisibility(View.GONE);
        }

        //horizontalScrollView滑动监听
        horizontalScrollView.setOnScrollListener(new CustomHorizontalScrollview.OnScrollListener() {
            @Override
            public void onScroll(int scrollX) {
                mScrollX = scrollX;
                L.d("scrollX:" + scrollX);
            }
        });
    }


    /**
     * 设置滚动条显示
     *
     * @param position
     */
    private void setScrollViewSelect(int position) {
        // Assumes the tab layout's first child is the LinearLayout that holds one view per tab.
        // Visible width is the scroller width minus its start and end padding.
        LinearLayout view = (LinearLayout) tlTrackTab.getChildAt(0);
        int left = view.getChildAt(position).getLeft();
        int right = view.getChildAt(position).getRight();
        int pdr = horizontalScrollView.getPaddingEnd();
        int pdl = horizontalScrollView.getPaddingStart();
        int width = horizontalScrollView.getWidth() - pdl - pdr;
        // Scrolls just enough to reveal a clipped tab. For example, with width 600, mScrollX 0 and
        // tab right edge 750, it scrolls to 150; a tab whose left edge lies before mScrollX is
        // instead aligned to the left edge.
        if ((right - mScrollX - width) > 0) {
            mScrollX = right - width;
            horizontalScrollView.scrollTo(mScrollX, 0);
        }
        if ((mScrollX - left) > 0) {
            mScrollX = left;
            horizontalScrollView.scrollTo(mScrollX, 0);
        }

    }

    /**
     * Each metric arrives as a string and is shown only when non-empty, with numbers rounded to
     * one decimal by Utils.floatRound. Each value is written both to the summary view and to the
     * map's bottom panel.
     */
    private void initTrackInfo() {
        if (mTrackDetail != null) {
            if (!StringUtils.isNullOrEmpty(mTrackDetail.getTravelData().getTravelTime())) {
                String time = TimeUtils.formatTimeDurationMin(Long.valueOf(mTrackDetail.getTravelData()
                        .getTravelTime()));
                tvDate.setText(time);
                tvTrackDate.setText(time);
            }

            if (!StringUtils.isNullOrEmpty(mTrackDetail.getTravelData().getDistance())) {
                String distance = Utils.floatRound(Float.valueOf(mTrackDetail.getTravelData().getDistance()), 1).toString();
                tvDistance.setText(distance);
                tvTrackDistance.setText(distance);
            }

            if (!StringUtils.isNullOrEmpty(mTrackDetail.getTravelData().getAvgSpeed())) {
                String avgSpeed = Utils.floatRound(Float.valueOf(mTrackDetail.getTravelData().getAvgSpeed()), 1).toString();
                tvSpeed.setText(avgSpeed);
                tvTrackSpeed.setText(avgSpeed);
            }

            if (!StringUtils.isNullOrEmpty(mTrackDetail.getTravelData().getMaxSpeed())) {
                String maxSpeed = Utils.floatRound(Float.valueOf(mTrackDetail.getTravelData().getMaxSpeed()), 1).toString();
                tvHighestSpeed.setText(maxSpeed);
                tvTrackHighestSpeed.setText(maxSpeed);
            }

            if (!StringUtils.isNullOrEmpty(mTrackDetail.getTravelData().getStartTime())) {
                String startTime = TimeUtils.timeFormat(Long.valueOf(mTrackDetail.getTravelData()
                        .getStartTime()));
                tvStartTime.setText(startTime);
            }

            if (!StringUtils.isNullOrEmpty(mTrackDetail.getTravelData().getAvgOilWear())) {
                // Empty oil values are replaced by "0" in the data object so the Float.valueOf
                // check below never sees an empty string.
                tvAvgOilWear.setText(Utils.floatRound(Float.valueOf(mTrackDetail.getTravelData()
                        .getAvgOilWear()), 1).toString());
            } else {
                mTrackDetail.getTravelData().setAvgOilWear("0");
            }
            if (!StringUtils.isNullOrEmpty(mTrackDetail.getTravelData().getTotalOilWear())) {
                tvTotalOilWear.setText(Utils.floatRound(Float.valueOf(mTrackDetail.getTravelData()
                        .getTotalOilWear()), 1).toString());
            } else {
                mTrackDetail.getTravelData().setTotalOilWear("0");
            }
            //如果当前车型油耗为0
            if (Float.valueOf(mTrackDetail.getTravelData().getAvgOilWear()) == 0 ||
                    Float.valueOf(mTrackDetail.getTravelData().getTotalOilWear()) == 0) {
                llOilWearContainer.setVisibility(View.GONE);
            }

            // The same score drives both the arc's value and its centre text.
            cpbTrackScore.setCurrentValues(mTrackDetail.getTravelData().getScore());
            cpbTrackScore.setContent(String.valueOf(mTrackDetail.getTravelData().getScore()));
        }

    }

    /**
     * 初始化事件标签头部角标
     */
    private void initTabMsgView() {
        if (mTrackDetail != null) {
            // Counts are read in the same order as the tab icons, so slot i is the badge for tab
            // i.
            eventsCount = new int[7];
            eventsCount[0] = mTrackDetail.getTravelAdas().getFcw1List().size();
            eventsCount[1] = mTrackDetail.getTravelAdas().getFcw2List().size();
            eventsCount[2] = mTrackDetail.getTravelAdas().getLdwList().size();
            eventsCount[3] = mTrackDetail.getTravelAdas().getJ1List().size();
            eventsCount[4] = mTrackDetail.getTravelAdas().getJ2List().size();
            eventsCount[5] = mTrackDetail.getTravelAdas().getJ3List().size();
            eventsCount[6] = mTrackDetail.getTravelAdas().getFatigueList().size();
            for (int i = 0; i < mIconSelectIds.length; i++) {
                // Only categories with at least one event get a badge. Its background is
                // transparent here, and setTabMsgView turns it red for the selected tab.
                if (eventsCount[i] > 0) {
                    tlTrackTab.showMsg(i, eventsCount[i]);
                    tlTrackTab.setMsgMargin(i, -12, 6);
                    // 设置圆点大小和背景不透明度
                    MsgView msgView = tlTrackTab.getMsgView(i);
                    if (msgView != null) {
                        msgView.setTextSize(DisplayMetricsUtils.dp2px(2));
                        msgView.setBackgroundColor(Color.TRANSPARENT);//设置透明背景
                    }
                }
            }
        }
    }


    /**
     * 选择标签时，选中View的MsgView背景变为圆圈（以便区分被选中项）
     *
     * @param index
     */
    private void setTabMsgView(int index) {
        // Every tab's MsgView is fetched and recoloured: the one at index turns red and the rest
        // turn transparent, so an index of -1 clears them all.
        for (int i = 0; i < mIconSelectIds.length; i++) {
            MsgView msgView = tlTrackTab.getMsgView(i);
            if (i == index) {
                msgView.setBackgroundColor(Color.RED);// 设置选中是的点背景
            } else {
                msgView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * 标注点
     *
     * @param type -1 表示不标注，type值表示标注哪一项
     */
    private void initEventMarker(int type) {

        // Draws the chosen category's markers through AMapPlay. Before the trip data has arrived,
        // for example when the tab panel is opened early, only the no-data tip is shown.
        if (mTrackDetail != null && aMapPlay != null) {
            aMapPlay.addMarker(type);
        } else
            T.showShort(mContext, UIUtils.getString(R.string.tip_no_data));

    }


    /**
     * 事件解释
     */
    private void showEventDescriptionTip() {
        // The explanation dialog uses the full-screen dialog style.
        new EventDescriptionTipDialog(this, R.style.DialogFullscreen).showDialog();
    }
}
