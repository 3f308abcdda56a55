/*
 * Shows the event photos passed in the launching intent as a swipeable, zoomable gallery, with an
 * address, a timestamp and a page indicator for the selected photo, and lets the user save, delete
 * or share that photo. Before anything is shown, each photo is matched against stored Record rows.
 * A row whose file still exists fills the bean with its local path and metadata, and a row whose
 * file is gone is deleted. The pager callback, the buttons and the geocoder all work on
 * eventFileBean, the bean of the selected page. A missing address starts one reverse-geocode
 * request, and the reply is written back into the bean it was made for. Saving and deleting both
 * change the file on disk and its Record row, then post an EventFileChangeEvent.
 */
package com.dorderel.gaodeditu.ui.activity.track;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.EventFileBean;
import com.dorderel.gaodeditu.data.entity.ShareData;
import com.dorderel.gaodeditu.data.entity.greendao.Record;
import com.dorderel.gaodeditu.data.entity.greendao.UserInfo;
import com.dorderel.gaodeditu.data.enums.FileType;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.event.EventFileChangeEvent;
import com.dorderel.gaodeditu.greendao.RecordDao;
import com.dorderel.gaodeditu.greendao.UserInfoDao;
import com.dorderel.gaodeditu.ui.view.HackyViewPager;
import com.dorderel.gaodeditu.utils.AMapCorrectionUtils;
import com.dorderel.gaodeditu.utils.AMapUtil;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.dorderel.gaodeditu.utils.ShareUtils;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.mvp.BasePresenter;
import com.dorderel.mvpframe.utils.T;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * @Description : 事件照片预览
 */

public class EventDetailImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    @BindView(R.id.view_pager)
    HackyViewPager mPager;
    @BindView(R.id.tv_address)
    TextView tvEventAddress;
    @BindView(R.id.tv_datetime)
    TextView tvEventDatetime;
    @BindView(R.id.vpg_indicator)
    TextView indicator;
    @BindView(R.id.imgb_download)
    ImageButton imgbDownload;
    @BindView(R.id.imgb_shared)
    ImageButton imgbShared;
    @BindView(R.id.imgb_delete)
    ImageButton imgbDelete;

    /**
     * Bundle key under which the selected pager position is saved and restored.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * The adapter is given this same list object, so address and path updates made to these beans
     * are seen by both the pager and this activity.
     */
    private List<EventFileBean> eventFiles;
    /**
     * Index of the selected page; it starts from the "image_index" extra and is kept in step by
     * onPageSelected.
     */
    private int currentPostion;

    private GeocodeSearch geocoderSearch;

    /**
     * Bean whose reverse-geocode reply is pending; while it is non-null, geocoding() sends no new
     * request.
     */
    private EventFileBean geoEventFileBean;
    /**
     * Bean of the page on screen; the download, delete and share actions and the address text all
     * read it.
     */
    private EventFileBean eventFileBean;

    private Target downloadTarget;

    @OnClick({R.id.imgb_download, R.id.imgb_delete, R.id.imgb_shared})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgb_shared:
                sharedFirend();
                break;
            case R.id.imgb_download:
                downloadImage();
                break;
            case R.id.imgb_delete:
                deleteImage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_event_detail_image;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Replies to queries sent through this geocoder arrive in onRegeocodeSearched because this
        // activity is the listener.
        geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(this);


    }

    @Override
    protected void init() {
        // Defaults to page 0; the "image_urls" extra holds parcelable beans, and a null list is
        // replaced with an empty one in initData.
        currentPostion = getIntent().getIntExtra("image_index", 0);
        eventFiles = getIntent().getParcelableArrayListExtra("image_urls");

        // initData must run first, because the adapter and the button visibility read the file
        // paths it sets or clears.
        initData();
        initView();
    }

    private void initData() {

        if (eventFiles == null) {
            eventFiles = new ArrayList<>();
        }

        RecordDao recordDao = MainApplication.getInstance().getDaoSession().getRecordDao();
        // Each bean is looked up by file name and date-time together; unique() expects at most one
        // matching row.
        for (EventFileBean eventFileBean : eventFiles) {
            //判断有没有下载
            Record eventRecord = recordDao.queryBuilder()
                    .where(RecordDao.Properties.FileName.eq(eventFileBean.getFileName()))
                    .where(RecordDao.Properties.DateTime.eq(eventFileBean.getDateTime()))
                    .build()
                    .unique();
            if (eventRecord != null) {
                if (FileUtils.isFileExists(eventRecord.getFilePath())) {
                    eventFileBean.setId(eventRecord.getId());
                    eventFileBean.setUId(eventRecord.getUId());
                    eventFileBean.setCarNum(eventRecord.getCarNum());
                    eventFileBean.setFileName(eventRecord.getFileName());
                    eventFileBean.setFileUrl(eventRecord.getFileUrl());
                    eventFileBean.setFilePath(eventRecord.getFilePath());
                    eventFileBean.setFileSize(eventRecord.getFileSize());
                    eventFileBean.setFileType(eventRecord.getFileType());
                    eventFileBean.setAddress(eventRecord.getAddress());
                    // The record stores coordinates as Double and the bean as String, so 31.25
                    // becomes "31.25".
                    eventFileBean.setLatitude(eventRecord.getLatitude().toString());
                    eventFileBean.setLongitude(eventRecord.getLongitude().toString());
                    eventFileBean.setDateTime(eventRecord.getDateTime());
                    eventFileBean.setCreateTime(eventRecord.getCreateTime());
                } else {
                    // A row whose file is gone is dropped, and the cleared path makes the page
                    // load from the URL and show the download button.
                    recordDao.deleteByKey(eventRecord.getId());
                    eventFileBean.setFilePath(null);
                }
            }
        }
    }

    private void initView() {
        mPager.setAdapter(new SimplePagerAdapter(eventFiles));
        // The indicator is first filled for page 1 out of the adapter count; onPageSelected
        // rewrites it when another page is reported.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter()
                .getCount());
        indicator.setText(text);
        // 更新下标
        mPager.addOnPageChangeListener(this);
        // currentPostion must be a valid index into eventFiles, because the get below reads it
        // directly.
        mPager.setCurrentItem(currentPostion);

        eventFileBean = eventFiles.get(currentPostion);
        tvEventAddress.setText(eventFileBean.getAddress());
        tvEventDatetime.setText(TimeUtils.timeFormat(eventFileBean.getDateTime()));

        // A non-empty path means the photo is saved locally, so delete is shown instead of
        // download; onPageSelected, download and delete keep this same rule.
        if (!StringUtils.isNullOrEmpty(eventFileBean.getFilePath())) {
            imgbDownload.setVisibility(View.GONE);
            imgbDelete.setVisibility(View.VISIBLE);
        } else {
            imgbDownload.setVisibility(View.VISIBLE);
            imgbDelete.setVisibility(View.GONE);
        }

        // The address is reverse-geocoded only when the bean has none.
        if (StringUtils.isNullOrEmpty(eventFileBean.getAddress())) {
            geocoding();
        }

    }

    private void geocoding() {
        // Only one request runs at a time; onRegeocodeSearched clears the field to allow the next
        // one.
        if (geoEventFileBean == null) {
            geoEventFileBean = eventFileBean;
            Double eventLatitude = Double.valueOf(geoEventFileBean.getLatitude());
            Double eventLongitude = Double.valueOf(geoEventFileBean.getLongitude());
            LatLng mLatLongNotConvert = new LatLng(eventLatitude, eventLongitude);
            // Raw coordinates are first converted to the AMap system, which is why the query below
            // is marked GeocodeSearch.AMAP.
            LatLng mLatLongConvert = AMapCorrectionUtils.convertAMap(mContext, mLatLongNotConvert);
            LatLonPoint latLonPoint = AMapUtil.convertToLatLonPoint(mLatLongConvert);
            // 第一个参数表示一个LatLonPoint，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                    GeocodeSearch.AMAP);
            // Asynchronous; the result is delivered to onRegeocodeSearched.
            geocoderSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If no position was saved, the pager returns to currentPostion.
        mPager.setCurrentItem(savedInstanceState.getInt(STATE_POSITION, currentPostion));
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        currentPostion = position;
        eventFileBean = eventFiles.get(position);

        // Converts the 0-based page to 1-based for display, so position 2 of 5 pages passes 3 and
        // 5.
        CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter()
                .getCount());
        indicator.setText(text);


        tvEventAddress.setText(eventFileBean.getAddress());
        tvEventDatetime.setText(TimeUtils.timeFormat(eventFileBean.getDateTime()));

        if (StringUtils.isNullOrEmpty(eventFileBean.getFilePath())) {
            imgbDownload.setVisibility(View.VISIBLE);
            imgbDelete.setVisibility(View.GONE);
        } else {
            imgbDownload.setVisibility(View.GONE);
            imgbDelete.setVisibility(View.VISIBLE);
        }

        // If a request for another page is still pending, geocoding() does nothing, and this page
        // keeps its empty address until it is selected again after that reply.
        if (StringUtils.isNullOrEmpty(eventFileBean.getAddress())) {
            geocoding();
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * geoEventFileBean is cleared on every reply. On code 1000 with a formatted address, the
     * address is stored in the bean, so returning to that page does not geocode again.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        String addressName = "";
        // 1000 is the success code of AMap searches; any other code leaves the bean unchanged, but
        // the pending marker below is still cleared.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = result.getRegeocodeAddress().getFormatAddress()
                        + "";
                if (geoEventFileBean != null) {
                    geoEventFileBean.setAddress(addressName);
                    // The text is changed only if the geocoded page is still on screen; otherwise
                    // the stored address appears when that page is selected.
                    if (geoEventFileBean == eventFileBean) {
                        tvEventAddress.setText(addressName);
                    }
                }
            }
        }
        geoEventFileBean = null;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    private void downloadImage() {
        // With no URL, the download button does nothing.
        if (!StringUtils.isNullOrEmpty(eventFileBean.getFileUrl())) {
            // Captured at tap time so that the callback saves into the bean that was tapped, even
            // if the user has swiped to another page since.
            final EventFileBean downloadFile = eventFileBean;
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    EventFileBean eventFile = downloadFile;
                    File file = null;
                    try {
                        // The file is named after the event file name in the danger-image folder;
                        // any file of that name is replaced.
                        file = new File(MainApplication.DIR_IMAGE_DANGER, eventFile.getFileName());
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();

                        FileOutputStream ostream = new FileOutputStream(file);
                        try {
                            // PNG is lossless, so the quality 100 has no effect; a false result is
                            // turned into an exception so that the catch below deletes the file.
                            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream)) {
                                throw new IOException("compress failed");
                            }
                        } finally {
                            ostream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A partly written file would look downloaded, so it is removed.
                        if (file != null) {
                            file.delete();
                        }
                        return;
                    }

                    // The logged-in user is looked up by name; if none matches, the file is kept
                    // and the bean is marked saved, but no Record row is written, so a later
                    // initData finds nothing for it.
                    UserInfo userInfo = MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder()
                            .where(UserInfoDao.Properties.NicigoName.eq(Global.getUserName()))
                            .build()
                            .unique();

                    //写入数据库
                    if (userInfo != null) {
                        RecordDao recordDao = MainApplication.getInstance().getDaoSession().getRecordDao();
                        Record eventRecord = new Record();
                        // A null id lets greenDAO assign the key; insert returns it, and it is
                        // stored on the bean so that delete can remove the row by key.
                        eventRecord.setId(null);
                        eventRecord.setUId(userInfo.getId());
                        eventRecord.setCarNum(eventFile.getCarNum());
                        eventRecord.setFileName(eventFile.getFileName());
                        eventRecord.setFileUrl(eventFile.getFileUrl());
                        eventRecord.setFilePath(file.getPath());
                        eventRecord.setFileSize(eventFile.getFileSize());
                        eventRecord.setFileType(FileType.IMAGE.getType());
                        eventRecord.setVideoType(VideoType.DANGEROUS.getType());
                        eventRecord.setAddress(eventFile.getAddress());
                        eventRecord.setLatitude(Double.valueOf(eventFile.getLatitude()));
                        eventRecord.setLongitude(Double.valueOf(eventFile.getLongitude()));
                        eventRecord.setFileDate(TimeUtils.timeFormatDate(eventFile.getDateTime()));
                        eventRecord.setDateTime(eventFile.getDateTime());
                        eventRecord.setUpdateTime(TimeUtils.time());
                        eventRecord.setCreateTime(TimeUtils.time());

                        long eventID = recordDao.insert(eventRecord);
                        eventFile.setId(eventID);
                    }

                    // Set on the bean even without a row, so the pager and buttons treat the photo
                    // as saved.
                    eventFile.setFilePath(file.getPath());
                    // The buttons are switched only if the saved photo is still the one on screen.
                    if (eventFile == eventFileBean) {
                        imgbDownload.setVisibility(View.GONE);
                        imgbDelete.setVisibility(View.VISIBLE);
                    }
                    // Tells other subscribers that the set of saved files has changed.
                    EventBus.getDefault().post(new EventFileChangeEvent());
                    T.showShort(mContext, R.string.tip_save_success);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // Picasso holds its Target only weakly, so this field keeps the callback alive until
            // the bitmap arrives.
            downloadTarget = target;
            Picasso.with(mContext).load(downloadFile.getFileUrl()).into(target);
        }
    }

    private void deleteImage() {
        if (eventFileBean != null) {
            new AlertDialog.Builder(mContext)
                    .setTitle(mContext.getString(R.string.delete))
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads eventFileBean when the user confirms; the delete button is
                            // only visible when its path is non-empty.
                            File file = new File(eventFileBean.getFilePath());
                            if (file.exists()) {
                                file.delete();
                            }

                            RecordDao recordDao = MainApplication.getInstance().getDaoSession().getRecordDao();
                            // Removes the row by the id taken from initData or from the download
                            // insert.
                            recordDao.deleteByKey(eventFileBean.getId());
                            // With the path cleared, this page shows download again and loads from
                            // the URL when it is rebuilt.
                            eventFileBean.setFilePath(null);

                            imgbDownload.setVisibility(View.VISIBLE);
                            imgbDelete.setVisibility(View.GONE);
                            // Same notification as after a download, so listeners see the removal.
                            EventBus.getDefault().post(new EventFileChangeEvent());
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
    }

    private void sharedFirend() {
        ShareData shareData = new ShareData();
        shareData.title = "";
        // Shares the remote URL, not the local copy.
        shareData.imageUrl = eventFileBean.getFileUrl();

        ShareUtils.showShare(mContext, shareData, null, true);
    }

    private class SimplePagerAdapter extends PagerAdapter {

        private List<EventFileBean> fileList;

        public SimplePagerAdapter(List<EventFileBean> eventFiles) {
            this.fileList = eventFiles;
        }

        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Reads the outer eventFiles, which is the same list object as fileList.
            EventFileBean eventFile = eventFiles.get(position);

            PhotoView photoView = new PhotoView(container.getContext());

            // The local copy is used only if the path is set and the file still exists; otherwise
            // the remote URL is loaded, with the same placeholder and error images.
            if (!StringUtils.isNullOrEmpty(eventFile.getFilePath()) && FileUtils.isFileExists(eventFile.getFilePath())) {
                Picasso.with(mContext).load(new File(eventFile.getFilePath()))
                        .placeholder(R.mipmap.img_loading)
                        .error(R.mipmap.img_load_error)
                        .into(photoView);
            } else {
                Picasso.with(mContext).load(eventFile.getFileUrl())
                        .placeholder(R.mipmap.img_loading)
                        .error(R.mipmap.img_load_error)
                        .into(photoView);
            }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so identity is the
            // match.
            return view == object;
        }

    }
}
