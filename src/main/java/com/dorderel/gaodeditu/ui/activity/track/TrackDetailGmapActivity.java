/*
 * Shows one recorded trip on a Google map, with its summary figures and six tabs of driving
 * events. init reads the track id, tab type and read status from the intent, asks the presenter
 * for the trip, and requests the map asynchronously. The trip (setTrackDetailInfo) and the map
 * (onMapReady) can arrive in either order, and whichever comes second builds the GoogleMapPlay
 * that draws the route and event markers. mType is shared by the tab listener, the toggle button
 * and marker drawing, with -1 meaning no tab chosen and the tab panel hidden. The activity's
 * resume, pause and destroy callbacks are forwarded to the MapView, and the location helper is set
 * up in init and released in onDestroy.
 */
package com.dorderel.gaodeditu.ui.activity.track;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.entity.Position;
import com.dorderel.gaodeditu.data.entity.TabEntity;
import com.dorderel.gaodeditu.data.entity.TrackDetail;
import com.dorderel.gaodeditu.event.TrackReadStatusEvent;
import com.dorderel.gaodeditu.map.GoogleMapPlay;
import com.dorderel.gaodeditu.mvp.presenter.TrackDetailPresenter;
import com.dorderel.gaodeditu.mvp.view.ITrackDetailView;
import com.dorderel.gaodeditu.ui.dialog.EventDescriptionTipDialog;
import com.dorderel.gaodeditu.ui.view.ColorArcProgressBar;
import com.dorderel.gaodeditu.ui.view.ShadowLayout;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.utils.DisplayMetricsUtils;
import com.dorderel.gaodeditu.utils.GMLocationUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.gaodeditu.utils.UIUtils;
import com.dorderel.gaodeditu.utils.Utils;
import com.dorderel.mvpframe.utils.T;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TrackDetailGmapActivity extends BaseActivity<TrackDetailPresenter> implements ITrackDetailView, OnMapReadyCallback {
    @BindView(R.id.track_tab_layout_container)
    ShadowLayout slTrackTabContainer;
    @BindView(R.id.ll_map_bottom)
    LinearLayout llMapBottom;
    @BindView(R.id.btn_bottom_expand)
    ImageView btnBottomExpand;
    @BindView(R.id.ll_map_bottom_expand)
    LinearLayout llMapBottomExpand;
    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.tv_highest_speed)
    TextView tvHighestSpeed;
    @BindView(R.id.tv_start_date)
    TextView tvStartTime;
    @BindView(R.id.tv_total_oil_wear)
    TextView tvTotalOilWear;
    @BindView(R.id.tv_avg_oil_wear)
    TextView tvAvgOilWear;
    @BindView(R.id.pb_track_score)
    ColorArcProgressBar cpbTrackScore;
    @BindView(R.id.tv_track_distance)
    TextView tvTrackDistance;
    @BindView(R.id.tv_track_speed)
    TextView tvTrackSpeed;
    @BindView(R.id.tv_track_highest_speed)
    TextView tvTrackHighestSpeed;
    @BindView(R.id.tv_track_date)
    TextView tvTrackDate;
    @BindView(R.id.track_tab_layout)
    CommonTabLayout tlTrackTab;
    @BindView(R.id.track_tab_btn)
    CircularImageView btnTrackLayout;
    @BindView(R.id.goo_mapview)
    MapView gooMapView;
    @BindView(R.id.ll_oilwear_container)
    LinearLayout llOilWearContainer;

    /**
     * Track id as passed in the intent; init and setTrackDetailInfo parse it with Long.parseLong,
     * so a missing or non-numeric id throws NumberFormatException.
     */
    private String mtid;
    /**
     * Selected event tab, 0 to 5, or -1 when no tab has been chosen yet; it decides whether the
     * tab panel starts visible and which event markers are drawn.
     */
    private int mType;
    /**
     * Read status from the intent, defaulting to 1; when it is 1, a read event is posted after the
     * trip data is delivered.
     */
    private int mStatus;
    private GoogleMap gooMap;
    /**
     * At most one location marker is kept; each new fix removes the previous one before adding its
     * own.
     */
    private Marker mLocationMarker;
    private TrackDetail mTrackDetail;
    /**
     * Event count per tab, in the same index order as the icon arrays; the slots hold the sizes of
     * the fcw1, fcw2, ldw, j1, j2 and j3 lists.
     */
    private int[] eventsCount;
    /**
     * Stays null until both the map and the trip are present; until then initEventMarker shows the
     * no-data tip instead of drawing.
     */
    private GoogleMapPlay googleMapPlay;
    private ArrayList<CustomTabEntity> mTabEntities;

    /**
     * The unselected and selected icon arrays are paired by index and must both hold six entries,
     * since the loops use mIconSelectIds.length to index into the six-slot eventsCount.
     */
    private int[] mIconUnselectIds = {
            R.mipmap.ic_adas_hwt, R.mipmap.ic_adas_ttc, R.mipmap.ic_adas_ldw,
            R.mipmap.ic_adas_ha, R.mipmap.ic_adas_hd, R.mipmap.ic_adas_hc};
    private int[] mIconSelectIds = {
            R.mipmap.ic_adas_hwt_select, R.mipmap.ic_adas_ttc_select, R.mipmap.ic_adas_ldw_select,
            R.mipmap.ic_adas_ha_select, R.mipmap.ic_adas_hd_select, R.mipmap.ic_adas_hc_select};

    /**
     * Handles four buttons: locate me, help, bottom-panel expand and tab-panel toggle.
     */
    @OnClick({R.id.btn_track_location, R.id.btn_question, R.id.btn_bottom_expand, R.id.track_tab_btn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_track_location:
                setLocationBluePoint();
                break;
            case R.id.btn_bottom_expand:
                // Switches between the compact and the expanded bottom panel, so exactly one is
                // visible, and flips the arrow icon to match.
                if (llMapBottom.getVisibility() == View.VISIBLE) {
                    llMapBottom.setVisibility(View.GONE);
                    llMapBottomExpand.setVisibility(View.VISIBLE);
                    btnBottomExpand.setImageResource(R.mipmap.ic_triangle_down);
                } else {
                    llMapBottom.setVisibility(View.VISIBLE);
                    llMapBottomExpand.setVisibility(View.GONE);
                    btnBottomExpand.setImageResource(R.mipmap.ic_triangle_up);
                }
                break;
            case R.id.btn_question:
                new EventDescriptionTipDialog(this, R.style.DialogFullscreen).showDialog();
                break;
            case R.id.track_tab_btn:
                // Hiding the panel leaves mType unchanged, so reopening it keeps the tab that was
                // last selected.
                if (slTrackTabContainer.getVisibility() == View.VISIBLE) {
                    btnTrackLayout.setImageResource(R.mipmap.ic_map_tab_btn);
                    // The out-animation is started on the container before it is set GONE.
                    Animation mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.track_tab_out);
                    slTrackTabContainer.startAnimation(mHiddenAction);
                    slTrackTabContainer.setVisibility(View.GONE);
                } else {
                    btnTrackLayout.setImageResource(R.mipmap.ic_map_tab_btn_select);
                    slTrackTabContainer.setVisibility(View.VISIBLE);
                    Animation mShowAction = AnimationUtils.loadAnimation(this, R.anim.track_tab_in);
                    slTrackTabContainer.startAnimation(mShowAction);

                    // On the first opening with no preselected tab, tab 0 becomes the selection,
                    // its badge is highlighted and its markers are drawn; later openings keep the
                    // current selection.
                    if (mType == -1) {
                        mType = 0;
                        setTabMsgView(mType);
                        initEventMarker(mType);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_track_detail_gmap;
    }

    @Override
    protected TrackDetailPresenter initPresenter() {
        return new TrackDetailPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The location helper must be initialised before setLocationBluePoint can ask it for a
        // fix.
        GMLocationUtil.init(mContext);

        mtid = getIntent().getStringExtra("intent_track_id");
        // A default of -1 means the caller preselected no tab, so the tab panel starts hidden.
        mType = getIntent().getIntExtra("intent_track_type", -1);
        mStatus = getIntent().getIntExtra("intent_track_status", 1);

        // The request is sent before the map exists, so the result may arrive before onMapReady;
        // both callbacks handle this.
        mPresenter.getTrackDetailInfo(Long.parseLong(mtid));


        // MapView requires its onCreate with the saved state before getMapAsync and the later
        // lifecycle calls.
        gooMapView.onCreate(savedInstanceState);
        gooMapView.getMapAsync(this);

        // initTabLayout reads mType, so it must run after the intent extras are read.
        initTabLayout();

        toolBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEventDescriptionTip();
            }
        });
    }

    @Override
    protected void init() {
    }

    /**
     * Asks for the current location and treats a null location or exactly (0, 0) as a failure,
     * showing a toast. On success it moves the single location marker. With no trip loaded, the
     * camera zooms to level 10 on the user. With a trip of at least two GPS points, it fits a
     * bounds box around the user, the trip start, the trip end and the middle GPS point, with 150
     * px padding. With fewer than two points, the camera is left where it is.
     */
    private void setLocationBluePoint() {
        GMLocationUtil.getCurrentLocation(new GMLocationUtil.NGLocationListener() {
            @Override
            public void result(Location location) {
                if (location != null) {
                    if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) {
                        T.showShort(mContext, getString(R.string.event_location_failed));
                    } else {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        if (mLocationMarker != null) {
                            mLocationMarker.remove();
                        }
                        mLocationMarker = gooMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location)).position(latLng));
                        if (mTrackDetail == null) {
                            gooMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
                        } else {
                            List<Position> positions = mTrackDetail.getTravelGps().getGpsPosition();
                            if (positions.size() >= 2) {
                                // The middle point is at index size / 2, e.g. 7 points gives index
                                // 3 and 6 points also gives index 3.
                                Position midPosition = positions.get(positions.size() / 2);
                                LatLng midLatLng = new LatLng(midPosition.getLatitude(), midPosition.getLongitude());
                                // Start and end come from the trip's separate start and end
                                // position fields, not from the GPS point list.
                                LatLng startLatLng = new LatLng(Double.valueOf(mTrackDetail.getTravelGps().getStartPosition().getLatitude()),
                                        Double.valueOf(mTrackDetail.getTravelGps().getStartPosition().getLongitude()));
                                LatLng endLatLng = new LatLng(Double.valueOf(mTrackDetail.getTravelGps().getEndPosition().getLatitude()),
                                        Double.valueOf(mTrackDetail.getTravelGps().getEndPosition().getLongitude()));
                                //定义地图缩放中点经纬度
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                builder.include(latLng).include(startLatLng).include(endLatLng).include(midLatLng);
                                gooMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
                            }
                        }
                    }
                } else {
                    T.showShort(mContext, getString(R.string.event_location_failed));
                }
            }
        });
    }

    /**
     * Builds one icon-only tab per event type, wires up the selection listener, and sets the tab
     * panel's starting visibility from mType.
     */
    private void initTabLayout() {
        mTabEntities = new ArrayList<>();
        for (int i = 0; i < mIconSelectIds.length; i++) {
            mTabEntities.add(new TabEntity("", mIconSelectIds[i], mIconUnselectIds[i]));
        }
        //关联数据源，并对CommonTabLayout进行一些操作设置。
        tlTrackTab.setTabData(mTabEntities);

        tlTrackTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab stores it as mType, highlights its badge and redraws the markers
                // for that event type.
                mType = position;
                //设置选中框
                setTabMsgView(position);
                initEventMarker(position);
            }

            @Override
            public void onTabReselect(int position) {
                // With no preselection, tab 0 is already current, so the first tap on it fires
                // onTabReselect instead of onTabSelect; this branch treats that tap as a real
                // selection.
                if (mType == -1 && position == 0) {
                    mType = 0;
                    //设置选中框
                    setTabMsgView(mType);
                    initEventMarker(mType);
                }
            }
        });

        // setCurrentTab needs a valid index, so -1 is shown as tab 0 while mType itself stays -1.
        int type = mType;
        if (mType < 0) {
            type = 0;
        }
        tlTrackTab.setCurrentTab(type);

        // A preselected type opens the tab panel with its in-animation; otherwise the panel starts
        // hidden with the unselected button icon.
        if (mType != -1) {
            btnTrackLayout.setImageResource(R.mipmap.ic_map_tab_btn_select);
            slTrackTabContainer.setVisibility(View.VISIBLE);
            //显示
            Animation mShowAction = AnimationUtils.loadAnimation(this, R.anim.track_tab_in);
            slTrackTabContainer.startAnimation(mShowAction);
        } else {
            btnTrackLayout.setImageResource(R.mipmap.ic_map_tab_btn);
            slTrackTabContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the compact and the expanded summaries from the trip's travel data. Each string field
     * is parsed only when it is non-empty; distance and speeds are rounded to one decimal, and
     * duration and start time go through TimeUtils. A non-empty value that is not a number makes
     * Float.valueOf or Long.valueOf throw.
     */
    private void initTrackInfo() {
        if (mTrackDetail != null) {
            String str = null;
            if (!StringUtils.isNullOrEmpty(mTrackDetail.getTravelData().getTravelTime())) {
                str = TimeUtils.formatTimeDurationMin(Long.valueOf(mTrackDetail.getTravelData().getTravelTime()));
                tvDate.setText(str);
                tvTrackDate.setText(str);
            }

            if (!StringUtils.isNullOrEmpty(mTrackDetail.getTravelData().getDistance())) {
                str = Utils.floatRound(Float.valueOf(mTrackDetail.getTravelData().getDistance()), 1).toString();
                tvDistance.setText(str);
                tvTrackDistance.setText(str);
            }

            if (!StringUtils.isNullOrEmpty(mTrackDetail.getTravelData().getAvgSpeed())) {
                str = Utils.floatRound(Float.valueOf(mTrackDetail.getTravelData().getAvgSpeed()), 1).toString();
                tvSpeed.setText(str);
                tvTrackSpeed.setText(str);

            }

            if (!StringUtils.isNullOrEmpty(mTrackDetail.getTravelData().getMaxSpeed())) {
                str = Utils.floatRound(Float.valueOf(mTrackDetail.getTravelData().getMaxSpeed()), 1).toString();
                tvHighestSpeed.setText(str);
                tvTrackHighestSpeed.setText(str);

            }

            if (!StringUtils.isNullOrEmpty(mTrackDetail.getTravelData().getStartTime())) {
                str = TimeUtils.timeFormat(Long.valueOf(mTrackDetail.getTravelData().getStartTime()));
                tvStartTime.setText(str);
            }

            if (!StringUtils.isNullOrEmpty(mTrackDetail.getTravelData().getAvgOilWear())) {
                tvAvgOilWear.setText(Utils.floatRound(Float.valueOf(mTrackDetail.getTravelData().getAvgOilWear()), 1).toString());
            } else {
                // A missing oil value is written back as "0" so the check below can parse both
                // values. The oil section is hidden when either value is zero, e.g. an average of
                // "6.5" with an empty total becomes total "0" and hides the section.
                mTrackDetail.getTravelData().setAvgOilWear("0");
            }

            if (!StringUtils.isNullOrEmpty(mTrackDetail.getTravelData().getTotalOilWear())) {
                tvTotalOilWear.setText(Utils.floatRound(Float.valueOf(mTrackDetail.getTravelData().getTotalOilWear()), 1).toString());
            } else {
                mTrackDetail.getTravelData().setTotalOilWear("0");
            }

            if (Float.valueOf(mTrackDetail.getTravelData().getAvgOilWear()) == 0
                    || Float.valueOf(mTrackDetail.getTravelData().getTotalOilWear()) == 0) {
                llOilWearContainer.setVisibility(View.GONE);
            }

            // The score drives both the arc's progress and its centre label.
            cpbTrackScore.setCurrentValues(mTrackDetail.getTravelData().getScore());
            cpbTrackScore.setContent(String.valueOf(mTrackDetail.getTravelData().getScore()));
        }
    }

    /**
     * Puts a count badge on each tab whose event list is non-empty; tabs with zero events get no
     * badge. Badges start with a transparent background, and setTabMsgView later adds the
     * selection highlight.
     */
    private void initTabMsgView() {
        if (mTrackDetail != null) {
            eventsCount = new int[6];
            eventsCount[0] = mTrackDetail.getTravelAdas().getFcw1List().size();
            eventsCount[1] = mTrackDetail.getTravelAdas().getFcw2List().size();
            eventsCount[2] = mTrackDetail.getTravelAdas().getLdwList().size();
            eventsCount[3] = mTrackDetail.getTravelAdas().getJ1List().size();
            eventsCount[4] = mTrackDetail.getTravelAdas().getJ2List().size();
            eventsCount[5] = mTrackDetail.getTravelAdas().getJ3List().size();

            for (int i = 0; i < mIconSelectIds.length; i++) {
                if (eventsCount[i] > 0) {
                    tlTrackTab.showMsg(i, eventsCount[i]);
                    tlTrackTab.setMsgMargin(i, -12, 6);

                    MsgView msgView = tlTrackTab.getMsgView(i);
                    if (msgView != null) {
                        // The badge text size is set from dp2px(2).
                        msgView.setTextSize(DisplayMetricsUtils.dp2px(2));
                        msgView.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        }
    }

    /**
     * Gives the selected tab's badge a red background and makes every other badge transparent; a
     * position of -1 leaves all badges transparent.
     */
    private void setTabMsgView(int position) {
        for (int i = 0; i < mIconSelectIds.length; i++) {
            MsgView msgView = tlTrackTab.getMsgView(i);
            if (i == position) {
                msgView.setBackgroundColor(Color.RED);
            } else {
                msgView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Draws the markers for one event type through GoogleMapPlay, but only when both the trip and
     * the map player exist; otherwise it shows the no-data tip.
     */
    private void initEventMarker(int type) {
        if (mTrackDetail != null && googleMapPlay != null) {
            googleMapPlay.addMarker(type);
        } else {
            T.showShort(mContext, UIUtils.getString(R.string.tip_no_data));
        }
    }

    private void showEventDescriptionTip() {
        new EventDescriptionTipDialog(this, R.style.DialogFullscreen).showDialog();
    }

    @Override
    public void showProgress() {
        showProgressDialog(R.string.tip_submit_data);
    }

    @Override
    public void dissProgress() {
        dissProgressDialog();
    }

    @Override
    public void showError(String errorMsg) {
        // Empty or null error messages are ignored, so no empty toast is shown.
        if (!StringUtils.isNullOrEmpty(errorMsg)) {
            T.showShort(mContext, errorMsg);
        }
    }

    /**
     * Runs these steps in order: fills the summary figures, then the tab badges, then the
     * highlight for the current tab, then builds the map player if the map is already ready. If
     * the map is not ready yet, onMapReady builds the player later. The read event is posted
     * whenever the status was 1, even when tracks is null.
     */
    @Override
    public void setTrackDetailInfo(TrackDetail tracks) {
        mTrackDetail = tracks;
        initTrackInfo();
        initTabMsgView();
        setTabMsgView(mType);

        if (tracks != null && gooMap != null) {
            googleMapPlay = new GoogleMapPlay(gooMap, tracks, mContext);
            initEventMarker(mType);
        }

        // status 1: track not read yet
        if (mStatus == 1) {
            EventBus.getDefault().post(new TrackReadStatusEvent(Long.parseLong(mtid)));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gooMap = googleMap;
        // Turns off the map toolbar that Google Maps shows on marker taps.
        gooMap.getUiSettings().setMapToolbarEnabled(false);
        // The trip may arrive before the map: it is drawn once the map is ready.
        if (mTrackDetail != null && googleMapPlay == null) {
            // The null check on googleMapPlay stops a second player from being created if
            // setTrackDetailInfo already built one.
            googleMapPlay = new GoogleMapPlay(gooMap, mTrackDetail, mContext);
            initEventMarker(mType);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is resumed whenever it exists, matching onPause.
        if (gooMapView != null) {
            gooMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gooMapView != null) {
            gooMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarding onDestroy releases the MapView's resources.
        if (gooMapView != null) {
            gooMapView.onDestroy();
        }
        // Releases the location helper set up at the start of init.
        GMLocationUtil.destroy();
    }
}
