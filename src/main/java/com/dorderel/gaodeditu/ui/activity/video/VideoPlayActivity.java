/*
 * Plays one recorded video passed as a serialized VideoBean under "intent_video_data", using
 * UniversalVideoView and its media controller. init turns the bean's anchor times into offsets
 * from a start time parsed out of the video name and gives them to the progress bar as nodes. When
 * the position has nonzero coordinates, direction, date and address are shown under the video. The
 * address comes from the bean, else from the matching Record in the greenDAO database, else from
 * an asynchronous AMap reverse geocode whose result is shown and written back to that Record. The
 * playback position is kept in mSeekPosition across pause and recreation, and the fullscreen flag
 * set in onScaleChange changes what Back does.
 */
package com.dorderel.gaodeditu.ui.activity.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.entity.Position;
import com.dorderel.gaodeditu.data.entity.greendao.Record;
import com.dorderel.gaodeditu.greendao.RecordDao;
import com.dorderel.gaodeditu.socket.param.data.VideoAnchor;
import com.dorderel.gaodeditu.ui.widget.UniversalVideoView.UniversalMediaController;
import com.dorderel.gaodeditu.ui.widget.UniversalVideoView.UniversalVideoView;
import com.dorderel.gaodeditu.utils.AMapCorrectionUtils;
import com.dorderel.gaodeditu.utils.AMapUtil;
import com.dorderel.gaodeditu.utils.DirectionUtil;
import com.dorderel.gaodeditu.utils.StatusBarUtil;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.mvp.BasePresenter;
import com.dorderel.mvpframe.utils.T;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayActivity extends BaseActivity implements
        UniversalVideoView.VideoViewCallback, GeocodeSearch.OnGeocodeSearchListener {

    @BindView(R.id.video_layout)
    View mVideoLayout;
    @BindView(R.id.media_controller)
    UniversalMediaController mMediaController;
    @BindView(R.id.videoView)
    UniversalVideoView mVideoView;
    @BindView(R.id.iv_back)
    ImageButton ivBcak;
    @BindView(R.id.ll_video_info)
    LinearLayout llVideoInfo;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_direction)
    TextView tvDirection;
    @BindView(R.id.ll_datetime)
    LinearLayout llDateTime;
    @BindView(R.id.ll_direction)
    LinearLayout llDirection;

    private String videoPath;
    private String videoName;
    private String videoUrl;
    /**
     * Read from the intent in init and dereferenced without checks in init, onScaleChange and
     * getLocalAddress.
     */
    private VideoBean videoBean;

    /**
     * geocoding() calls this, so it must be created before any reverse-geocode request is made.
     */
    private GeocodeSearch geocoderSearch;
    /**
     * Written only by onScaleChange and read by onBackPressed.
     */
    private boolean isFullscreen;


    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";


    private String path = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";

    private MediaController mController;

    /**
     * Last captured playback position. 0 means nothing to restore, because onStart and the posted
     * runnable seek only when it is above 0.
     */
    private int mSeekPosition;
    private int mPositionWhenPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the position saved by onSaveInstanceState is restored here, before
        // init posts playback.
        if (savedInstanceState != null) {
            mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        }
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_video_play;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    protected void init() {
        // The activity requires this extra; if it is absent the cast yields null and the next line
        // throws.
        videoBean = (VideoBean) getIntent().getSerializableExtra("intent_video_data");
        videoPath = videoBean.getVideoPath();
        List<VideoAnchor> videoAnchors = videoBean.getVideoAnchorList();
        ArrayList<Integer> nodeList = new ArrayList<>();
        if (videoAnchors != null) {
            for (VideoAnchor anchor : videoAnchors) {
                // Anchors with no time are skipped, and every anchor is skipped when the video has
                // no name, since the start time comes from the name.
                if (StringUtils.isNullOrEmpty(anchor.getTime()) || StringUtils.isNullOrEmpty(videoBean.getVideoName())) {
                    continue;
                }
                long start = 0;
                String fileName = videoBean.getVideoName();
                // The start time comes from the name. If it contains a slash, the part after the
                // first one minus ".mp4" goes to formatVideoDuration: "a/b.mp4" gives "b".
                // Otherwise the whole name minus ".mp4" goes to formatDuration.
                int index = videoBean.getVideoName().indexOf("/");
                if (index != -1) {
                    start = TimeUtils.formatVideoDuration(fileName.substring(index + 1, fileName.length()).replace(".mp4", ""));
                } else {
                    start = TimeUtils.formatDuration(fileName.replace(".mp4", ""));
                }
                long end = TimeUtils.formatVideoDuration(anchor.getTime());
                // The node is the anchor time minus the start, cast to int: start 1000 and anchor
                // 4500 give 3500. Anchors at or before the start give 0 or less and are dropped.
                int mis = (int) (end - start);

                if (mis > 0) {
                    nodeList.add(mis);
                }
            }
        }
        // The controller and the nodes are set before setVideoAreaSize posts the call that starts
        // playback.
        mVideoView.setMediaController(mMediaController);
        mVideoView.setProgressNodeList(nodeList);
        setVideoAreaSize();
        mVideoView.setVideoViewCallback(this);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                T.showShort(mContext, getString(R.string.play_end));
            }
        });
        Position position = videoBean.getPosition();
        if (position != null) {
            // Both coordinates must be nonzero; a position exactly on the equator or prime
            // meridian counts as missing and hides the whole info bar.
            if (position.getLatitude() != 0.0f && position.getLongitude() != 0.0f) {
                //方向
                if (position.getDirection() != -1) {
                    tvDirection.setText(DirectionUtil.getDirectionTxt(position.getDirection()));
                } else {
                    llDirection.setVisibility(View.GONE);
                }
                // The position timestamp is divided by 1000 before formatting while dateTime is
                // passed as is, so the timestamp is in units 1000 times finer: 1500000000000
                // becomes 1500000000.
                if (position.getTimestamp() != 0L) {
                    tvDate.setText(TimeUtils.timeFormat(position.getTimestamp() / 1000));
                } else {
                    tvDate.setText(TimeUtils.timeFormat(videoBean.getDateTime()));
                }
                //地址
                if (!StringUtils.isNullOrEmpty(videoBean.getAddress())) {
                    tvAddress.setText(videoBean.getAddress());
                } else if (!StringUtils.isNullOrEmpty(getLocalAddress())) {
                    //本地录制
                    tvAddress.setText(getLocalAddress());
                } else {
                    geocoding();
                }
            } else {
                llVideoInfo.setVisibility(View.GONE);
            }
        } else {
            llVideoInfo.setVisibility(View.GONE);
        }
    }


    /**
     * 坐标转地址
     */
    private void geocoding() {
        if (videoBean != null && videoBean.getPosition() != null) {
            Double latitude = videoBean.getPosition().getLatitude();
            Double longitude = videoBean.getPosition().getLongitude();
            LatLng gpsPoint = new LatLng(latitude, longitude);
            // The raw position is converted by AMapCorrectionUtils before the query, which is why
            // the query declares GeocodeSearch.AMAP coordinates.
            LatLng convertPoint = AMapCorrectionUtils.convertAMap(mContext, gpsPoint);
            LatLonPoint latLonPoint = AMapUtil.convertToLatLonPoint(convertPoint);
            // 第一个参数表示一个Latlng(经纬度)，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            // Asynchronous; the answer arrives in onRegeocodeSearched.
            geocoderSearch.getFromLocationAsyn(query);
        }
    }

    private void setVideoAreaSize() {
        // Posting to the layout's queue delays setting the URI and starting playback until after
        // the pending layout work.
        mVideoLayout.post(new Runnable() {
            public void run() {
                mVideoView.setVideoURI(Uri.parse(videoPath));
                // setVideoURI clears any pending seek, so a position restored after recreation is
                // applied here.
                if (mSeekPosition > 0) {
                    mVideoView.seekTo(mSeekPosition);
                }
                mVideoView.requestFocus();
                mVideoView.start();
                mMediaController.setTitle(getString(R.string.video));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the activity comes back, playback resumes from the position captured in onPause. On
        // a fresh launch mSeekPosition is 0, so only the posted runnable starts playback.
        if (mVideoView != null && mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
            mVideoView.start();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // The position is captured only while playing, so a video already paused by the user keeps
        // the earlier saved value.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }


    @OnClick({R.id.iv_back})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, Back only leaves fullscreen; the activity finishes on the next Back.
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the position captured in onPause so a recreated activity can seek back to it.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }


    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (mVideoLayout != null) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            // Both modes set the layout to MATCH_PARENT; only the back button and info bar
            // visibility differ.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
            if (isFullscreen) {
                ivBcak.setVisibility(View.GONE);
                llVideoInfo.setVisibility(View.GONE);
            } else {
                ivBcak.setVisibility(View.VISIBLE);
                // The info bar is shown again only under the same nonzero-coordinate rule that
                // init uses.
                if (videoBean.getPosition() != null && videoBean.getPosition().getLongitude() != 0.0f && videoBean.getPosition().getLatitude() != 0.0f) {
                    llVideoInfo.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {

    }


    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only a success code with a non-empty formatted address changes anything; otherwise the
        // address text stays as it was.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                String address = result.getRegeocodeAddress().getFormatAddress();
                if (!StringUtils.isNullOrEmpty(address)) {
                    tvAddress.setText("" + address);
                    if (videoBean != null) {
                        videoBean.setAddress(address);
                        // Persisting the address lets the next opening of this video take it from
                        // getLocalAddress instead of geocoding again.
                        saveVideoAddress(videoBean);
                    }
                }
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }


    /**
     * 地址存数据库
     */
    private void saveVideoAddress(VideoBean data) {
        RecordDao recordDao = MainApplication.getInstance().getDaoSession().getRecordDao();
        // The Record is matched by the bean's id; if none exists nothing is saved.
        Record record = recordDao.queryBuilder().where(RecordDao.Properties.Id.eq(data.getId())).build().unique();
        if (record != null) {
            record.setAddress(data.getAddress());
            recordDao.update(record);
        }
    }


    private String getLocalAddress() {
        RecordDao recordDao = MainApplication.getInstance().getDaoSession().getRecordDao();
        Record record = recordDao.queryBuilder().where(RecordDao.Properties.Id.eq(videoBean.getId())).build().unique();
        // Returns an empty string when no Record matches. A stored null address is also possible,
        // and init's isNullOrEmpty check treats both as missing.
        return record != null ? record.getAddress() : "";
    }
}
