/*
 * Shows find-car history photos full screen in a swipeable pager, with a horizontal thumbnail
 * strip and the date and address of the current record. The record list and starting index come
 * from the intent extras "intent_findcar_history" and "intent_index". The pager, the strip and the
 * labels all read the same findHistoryList. Selecting a page updates findHistory, the labels and
 * the strip position. Tapping a thumbnail moves the pager, which leads back into that same
 * page-selection handling. The toolbar's right button shares the image file of whichever record is
 * current.
 */
package com.dorderel.gaodeditu.ui.activity.findcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.entity.ShareData;
import com.dorderel.gaodeditu.data.entity.greendao.FindHistory;
import com.dorderel.gaodeditu.mvp.presenter.FindCarHistoryPresenter;
import com.dorderel.gaodeditu.mvp.presenter.FindCarHistoryPresenterImpl;
import com.dorderel.gaodeditu.mvp.view.IFindCarHistoryView;
import com.dorderel.gaodeditu.ui.adapter.FindCarImageGridAdapter;
import com.dorderel.gaodeditu.ui.view.HackyViewPager;
import com.dorderel.gaodeditu.ui.view.ToolBarView;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.BaseViewHolder;
import com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter.CommonAdapter;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.dorderel.gaodeditu.utils.ShareUtils;
import com.dorderel.gaodeditu.utils.StringUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class FindCarImageActivity extends BaseActivity<FindCarHistoryPresenter> implements IFindCarHistoryView, ViewPager.OnPageChangeListener, CommonAdapter.OnItemClickListener {

    @BindView(R.id.toolbar)
    ToolBarView toolBarView;
    @BindView(R.id.view_pager)
    HackyViewPager mPager;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    FindCarImageGridAdapter findCarImageGridAdapter;

    List<FindHistory> findHistoryList;
    /**
     * Record currently on screen; the share button reads it at click time, so sharing follows the
     * page being viewed.
     */
    FindHistory findHistory;

    SimplePagerAdapter simplePagerAdapter;
    /**
     * Index of the page being viewed, taken from the intent and then kept in step by
     * onPageSelected.
     */
    private int currentPostion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_find_car_image;
    }

    @Override
    protected FindCarHistoryPresenter initPresenter() {
        return new FindCarHistoryPresenterImpl(mContext);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void init() {
        findHistoryList = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to the first record when no index extra is given.
            currentPostion = intent.getIntExtra("intent_index", 0);
            List<FindHistory> findHistors = (ArrayList<FindHistory>) intent.getSerializableExtra("intent_findcar_history");
            if (findHistors != null) {
                findHistoryList.addAll(findHistors);
            }
        }
        simplePagerAdapter = new SimplePagerAdapter(findHistoryList);
        mPager.setAdapter(simplePagerAdapter);
        mPager.addOnPageChangeListener(this);
        mPager.setCurrentItem(currentPostion);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        findCarImageGridAdapter = new FindCarImageGridAdapter(findHistoryList);
        findCarImageGridAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(findCarImageGridAdapter);
        recyclerView.scrollToPosition(currentPostion);

        // Requires at least one record and an index within the list; get throws
        // IndexOutOfBoundsException otherwise.
        findHistory = findHistoryList.get(currentPostion);

        tvDate.setText(TimeUtils.timeFormat(findHistory.getDateTime()) + ", " + TimeUtils.formatWeek(findHistory.getDateTime()));
        tvAddress.setText(findHistory.getAddress());

        // With a single record the thumbnail strip has nothing to switch between, so it is hidden.
        if (findHistoryList.size() == 1) {
            recyclerView.setVisibility(View.GONE);
        }

        toolBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareData shareData = new ShareData();
                shareData.imagePath = findHistory.getFilePath();
                ShareUtils.showShare(mContext, shareData, null, true);
            }
        });
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void setFindCarHistory(List<FindHistory> findHistoryList, boolean isHasMore) {
        // Appends the delivered records and refreshes both adapters; the labels show the first
        // record of the new batch, not the page the pager is on.
        if (findHistoryList != null && findHistoryList.size() > 0) {
            findHistory = findHistoryList.get(0);
            this.findHistoryList.addAll(findHistoryList);
            simplePagerAdapter.notifyDataSetChanged();
            findCarImageGridAdapter.notifyDataSetChanged();
            tvDate.setText(TimeUtils.timeFormat(findHistory.getDateTime()) + ", " + TimeUtils.formatWeek(findHistory.getDateTime()));
            tvAddress.setText(findHistory.getAddress());
        }
    }

    @Override
    public void deleteSuccess() {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * This method will be invoked when a new page becomes selected. Animation is not
     * necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        // Keeps the current record in step with the pager so the labels, the strip and the share
        // action all use the page just selected.
        currentPostion = position;
        findHistory = findHistoryList.get(position);

        tvDate.setText(TimeUtils.timeFormat(findHistory.getDateTime()) + ", " + TimeUtils.formatWeek(findHistory.getDateTime()));
        tvAddress.setText(findHistory.getAddress());

        recyclerView.scrollToPosition(currentPostion);
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user
     * begins dragging, when the pager is automatically settling to the current page,
     * or when it is fully stopped/idle.
     *
     * @param state The new scroll state.
     * @see ViewPager#SCROLL_STATE_IDLE
     * @see ViewPager#SCROLL_STATE_DRAGGING
     * @see ViewPager#SCROLL_STATE_SETTLING
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Backed by the activity's own list; getItemPosition is overridden so that a data change
     * rebuilds pages that already exist.
     */
    private class SimplePagerAdapter extends PagerAdapter {
        /**
         * Number of upcoming getItemPosition calls that should report POSITION_NONE.
         */
        private int mChildCount = 0;
        private List<FindHistory> findHistories;

        public SimplePagerAdapter(List<FindHistory> files) {
            // Holds the reference rather than a copy, so records the activity appends are seen by
            // getCount.
            this.findHistories = files;
        }

        @Override
        public int getCount() {
            return findHistories.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // After notifyDataSetChanged, the next mChildCount calls return POSITION_NONE so the
            // pager destroys and recreates those pages. With 5 records the next 5 calls return
            // NONE, and later calls fall back to the default.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void notifyDataSetChanged() {
            // Set before the superclass call, because the superclass call queries getItemPosition
            // for each existing page.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            FindHistory findHistory = findHistories.get(position);
            PhotoView photoView = new PhotoView(container.getContext());
            // The image loads only when the path is non-empty and the file exists; otherwise the
            // error image is set directly without calling Picasso.
            if (!StringUtils.isNullOrEmpty(findHistory.getFilePath()) && FileUtils.isFileExists(findHistory.getFilePath())) {
                Picasso.with(mContext)
                        .load(new File(findHistory.getFilePath()))
                        .placeholder(R.mipmap.img_loading)
                        .error(R.mipmap.img_load_error)
                        .into(photoView);
            } else {
                photoView.setImageResource(R.mipmap.img_load_error);
            }
            // The returned PhotoView serves as the page key, matched by identity in
            // isViewFromObject and removed again in destroyItem.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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

    @Override
    public void onItemClick(View view, BaseViewHolder holder, int position) {
        // Moving the pager triggers onPageSelected, which updates the labels and scrolls the
        // strip.
        if (position == (findHistoryList.size() - 1)) {
            mPager.setCurrentItem(position);
        } else {
            mPager.setCurrentItem(position);
        }
    }

}
