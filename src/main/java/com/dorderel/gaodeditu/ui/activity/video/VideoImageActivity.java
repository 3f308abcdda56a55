/*
 * Shows a swipeable full-screen gallery of the VideoBean list passed in the intent, starting at
 * the given index, with the current item's address, time and share and delete buttons. Paging
 * updates fileBean and currentPostion through onPageSelected, and every other action reads those
 * two fields. When the shown item has no address, one asynchronous reverse geocode is started for
 * it, and the result is written back into that bean. Deleting removes the local file and its
 * database record, drops the item from the list shared with the pager adapter and posts a
 * VideoLocalDeleteEvent. It then rebuilds the pages, or closes the screen when none remain.
 */
package com.dorderel.gaodeditu.ui.activity.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.entity.ShareData;
import com.dorderel.gaodeditu.data.enums.DownloadStatus;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.event.VideoLocalDeleteEvent;
import com.dorderel.gaodeditu.greendao.RecordDao;
import com.dorderel.gaodeditu.ui.view.HackyViewPager;
import com.dorderel.gaodeditu.utils.AMapCorrectionUtils;
import com.dorderel.gaodeditu.utils.AMapUtil;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.dorderel.gaodeditu.utils.ShareUtils;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.dorderel.mvpframe.utils.L;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Description：图片详情界面
 */

public class VideoImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        GeocodeSearch.OnGeocodeSearchListener {
    @BindView(R.id.view_pager)
    HackyViewPager mPager;
    @BindView(R.id.vpg_indicator)
    TextView indicator;


    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_datetime)
    TextView tvDatetime;

    @BindView(R.id.imgb_delete)
    ImageButton imgbDelete;
    @BindView(R.id.imgb_shared)
    ImageButton imgbShared;
    @BindView(R.id.imgb_download)
    ImageButton imgbDownload;
    /**
     * Index of the shown page in fileBeanList. deleteImage removes the entry at this index, so it
     * must stay in step with the pager.
     */
    private int currentPostion;

    /**
     * The same list object is handed to SimplePagerAdapter, so removals here change what the
     * adapter counts and draws.
     */
    private List<VideoBean> fileBeanList;

    /**
     * Bean of the page on screen. Share, delete and the geocode result check all read it.
     */
    private VideoBean fileBean;
    /**
     * Bean whose reverse geocode request is pending. While it is non-null, geocoding() starts
     * nothing new. It is cleared when any result arrives.
     */
    private VideoBean geoFileBean;
    /**
     * Created in init(Bundle). geocoding() calls it, so it must exist before any page without an
     * address is shown.
     */
    private GeocodeSearch geocoderSearch;
    private SimplePagerAdapter simplePagerAdapter;

    /**
     * 绑定视图中的控件点击事件
     */
    @OnClick({R.id.imgb_shared, R.id.imgb_download, R.id.imgb_delete, R.id.btn_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgb_shared:
                sharedFirend();
                break;
            case R.id.imgb_delete:
                deleteImage();
                break;
            case R.id.btn_back:
                finish();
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
        return R.layout.activity_event_detail_image;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // 实例化地址搜索对象
        geocoderSearch = new GeocodeSearch(mContext);
        // 绑定逆地址搜索监听器
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    protected void init() {
        fileBeanList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra the start index is 0. The list from the intent then replaces the
            // empty one, and initView indexes it with currentPostion, so the index must lie inside
            // it.
            currentPostion = getIntent().getIntExtra("intent_index", 0);
            fileBeanList = (List<VideoBean>) getIntent().getSerializableExtra("intent_video_list");
        }

        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        simplePagerAdapter = new SimplePagerAdapter(fileBeanList);
        mPager.setAdapter(simplePagerAdapter);

        // The indicator starts as page 1 of N. For a non-zero start index, setCurrentItem below
        // changes the page, and onPageSelected, registered just before, rewrites this text.
        CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        mPager.addOnPageChangeListener(this);

        // For index 0 the pager does not change page, so no onPageSelected arrives. The lines
        // below fill the fields for the first bean directly.
        mPager.setCurrentItem(currentPostion);
        fileBean = fileBeanList.get(currentPostion);

        // 设置事件地址
        tvAddress.setText(fileBean.getAddress());
        // 设置事件日期
        tvDatetime.setText(TimeUtils.timeFormat(fileBean.getDateTime()));

        // Delete and share work on the local file path, so both are hidden when the bean has none.
        if (!StringUtils.isNullOrEmpty(fileBean.getVideoPath())) {
            imgbDelete.setVisibility(View.VISIBLE);
            imgbShared.setVisibility(View.VISIBLE);
        } else {
            imgbDelete.setVisibility(View.GONE);
            imgbShared.setVisibility(View.GONE);
        }

        //如果事件地址为空，开始进行编码
        if (StringUtils.isNullOrEmpty(fileBean.getAddress())) {
            geocoding();
        }
    }

    /**
     * 执行逆地址编码
     */
    private void geocoding() {
        // Only one request is kept in flight: while geoFileBean is set, later calls do nothing.
        // Example: page A with no address starts a request. Swiping to page B, also without an
        // address, starts none. When A's result arrives it is stored in A only, and B gets its own
        // request only when it is selected again.
        if (geoFileBean == null && fileBean.getPosition() != null) {
            geoFileBean = fileBean;
            //如果获取事件坐标为空，则不处理
            if (geoFileBean.getPosition() != null) {
                Double latitude = geoFileBean.getPosition().getLatitude();
                Double longitude = geoFileBean.getPosition().getLongitude();
                // 位置变化
                LatLng latLng = new LatLng(latitude, longitude);
                // 坐标纠正
                LatLng newLatLng = AMapCorrectionUtils.convertAMap(mContext, latLng);

                // 经纬度转化为LatLonPoint
                LatLonPoint latLonPoint = AMapUtil.convertToLatLonPoint(newLatLng);
                // 200 is the search radius of the query. GeocodeSearch.AMAP marks the point as
                // being in AMap coordinates, which is why the position is converted first.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Also called directly by deleteImage to refresh the fields after a removal.
        currentPostion = position;
        fileBean = fileBeanList.get(position);
        CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
        indicator.setText(text);

        // 设置事件地址
        tvAddress.setText(fileBean.getAddress());
        // 设置事件日期
        tvDatetime.setText(TimeUtils.timeFormat(fileBean.getDateTime()));

        if (StringUtils.isNullOrEmpty(fileBean.getVideoPath())) {
            imgbDelete.setVisibility(View.GONE);
            imgbShared.setVisibility(View.GONE);
        } else {
            imgbDelete.setVisibility(View.VISIBLE);
            imgbShared.setVisibility(View.VISIBLE);
        }

        //如果事件地址为空，开始进行编码
        if (StringUtils.isNullOrEmpty(fileBean.getAddress())) {
            geocoding();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 获取地址信息回调
     *
     * @param regeocodeResult
     * @param rCode           1000代表成功
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 1000 is the success code. Other codes leave the address untouched.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();

                //当事件对象不为空的时候更新地址并清除标记
                if (geoFileBean != null) {
                    // The bean is the same object held in fileBeanList, so the address is still
                    // there when the user comes back to this page.
                    geoFileBean.setAddress(address);
                    // 设置没有更新过的事件地址
                    if (geoFileBean == fileBean) {
                        tvAddress.setText(address);
                    }
                    geoFileBean = null;
                }
            }
        }
        // Cleared on every outcome, failures included, so the next page without an address can
        // start a request. A failed item is tried again the next time it is selected.
        geoFileBean = null;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 删除图片
     */
    private void deleteImage() {
        if (fileBean != null) {
            new AlertDialog.Builder(mContext)
                    .setMessage(mContext.getString(R.string.tip_video_local_delete))
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The listener reads fileBean and currentPostion when confirm is
                            // tapped, not when the dialog was built.
                            File file = new File(fileBean.getVideoPath());
                            if (file.exists()) {
                                file.delete();
                            }

                            RecordDao recordDao = MainApplication.getInstance().getDaoSession().getRecordDao();
                            recordDao.deleteByKey(fileBean.getId());

                            // Removal shifts later items down by one. The removed bean is still
                            // posted below, with its id cleared and its download state reset.
                            fileBeanList.remove(currentPostion);
                            fileBean.setId(null);
                            fileBean.setDownloadProgress(DownloadStatus.UNDOWNLOAD.getStatus());

                            //发送图片删除消息
                            VideoType videoType = fileBean.getVideoType();
                            // Picture and video subtypes are folded into their parent type, so the
                            // event carries DANGEROUS or ONEKEY. Other types are posted unchanged.
                            if (videoType == VideoType.DANGEROUS_PICTURE || videoType == VideoType.DANGEROUS_VIDEO) {
                                videoType = VideoType.DANGEROUS;
                            } else if (videoType == VideoType.ONEKEY_PICTURE || videoType == VideoType.ONEKEY_VIDEO) {
                                videoType = VideoType.ONEKEY;
                            }
                            EventBus.getDefault().post(new VideoLocalDeleteEvent(videoType, fileBean));

                            if (fileBeanList.size() > 0) {
                                // Makes the adapter answer POSITION_NONE for every live page, so
                                // they are rebuilt from the shortened list.
                                simplePagerAdapter.notifyDataSetChanged();
                                // If the last item was deleted, the index now equals the size and
                                // steps back one. Example: with 3 items, deleting index 2 leaves
                                // size 2, so the index becomes 1. Deleting index 0 of 3 instead
                                // keeps the index at 0, which now shows the former second item.
                                if (currentPostion == fileBeanList.size()) {
                                    currentPostion -= 1;
                                }
                                fileBean = fileBeanList.get(currentPostion);
                                CharSequence text = getString(R.string.viewpager_indicator,
                                        currentPostion + 1, fileBeanList.size());
                                indicator.setText(text);
                                // Called directly because the data update may not report a page
                                // change. The address, date, buttons and geocode must still follow
                                // the new bean.
                                onPageSelected(currentPostion);

                            } else {
                                finish();
                            }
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

    /**
     * 分享当前图片
     */
    private void sharedFirend() {
        /**
         * 添加分享内容
         */
        ShareData shareData = new ShareData();

        // 填入图片保存的位置
        shareData.imagePath = fileBean.getVideoPath();
        // Only reachable through the share button, which is visible only when the bean has a local
        // path.
        ShareUtils.showShare(mContext, shareData, null, true);
    }

    /**
     * 详细事件列表Adapter
     */
    private class SimplePagerAdapter extends PagerAdapter {
        private List<VideoBean> fileList;
        /**
         * Number of upcoming getItemPosition calls that must answer POSITION_NONE.
         */
        private int mChildCount = 0;

        public SimplePagerAdapter(List<VideoBean> files) {
            this.fileList = files;
        }

        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // After a data change the ViewPager asks about each live page. Answering POSITION_NONE
            // makes it destroy and re-create the page, since each view was built for the item
            // formerly at its position. Once the count is used up, the default answer applies
            // again.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void notifyDataSetChanged() {
            // Set before the base call, because that call is where the pager queries
            // getItemPosition.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // 初始化界面中数据
            VideoBean eventFile = fileBeanList.get(position);
            PhotoView photoView = new PhotoView(container.getContext());

            L.d(VideoImageActivity.class, eventFile.getVideoPath());
            // A missing or empty path, or a file no longer on disk, shows the error image without
            // involving Picasso.
            if (!StringUtils.isNullOrEmpty(eventFile.getVideoPath()) && FileUtils.isFileExists(eventFile.getVideoPath())) {
                Picasso.with(mContext)
                        .load(new File(eventFile.getVideoPath()))
                        .placeholder(R.mipmap.img_loading)
                        .error(R.mipmap.img_load_error)
                        .into(photoView);
            } else {
                photoView.setImageResource(R.mipmap.img_load_error);
            }

            // The view itself is both added to the container and returned as the page key, which
            // is what isViewFromObject compares.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
