/*
 * Stand-in for ConvenientBanner (com.bigkoo:convenientbanner 2.0.x, not served here): a banner of
 * pages on a (support) ViewPager, one page per data item, made by the Holders of a
 * CBViewHolderCreator. It loops (turning past the last page comes back to the first) unless
 * setCanLoop(false), turns by itself after startTurning (and not while touched), and shows a row of
 * page indicator images. Positions given to listeners are positions in the data list.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends LinearLayout {

    /** Pages of a looping banner: the data repeated this many times, starting in the middle. */
    private static final int LOOP_COPIES = 300;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicators;
    private final List<ImageView> mIndicatorViews = new ArrayList<>();
    private CBViewHolderCreator<? extends Holder<T>> mHolderCreator;
    private List<T> mData = new ArrayList<>();
    private int[] mIndicatorIds;
    private boolean mCanLoop = true;
    private boolean mTurning;
    private boolean mCanTurn;
    private long mTurningTime;
    private OnItemClickListener mItemClickListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (!mTurning || mViewPager.getAdapter() == null) return;
            int next = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(next < mViewPager.getAdapter().getCount() ? next : 0);
            postDelayed(this, mTurningTime);
        }
    };

    /**
     * Only the view tree is built here; custom XML attributes in attrs, such as canLoop, are not
     * read, unlike the library's banner.
     */
    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout frame = new FrameLayout(context);
        mViewPager = new ViewPager(context);
        frame.addView(mViewPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicators = new LinearLayout(context);
        int margin = Math.round(10 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = margin;
        frame.addView(mIndicators, lp);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicators();
                if (mPageChangeListener != null) mPageChangeListener.onPageSelected(realPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageChangeListener != null) mPageChangeListener.onPageScrollStateChanged(state);
            }
        });
    }

    /** Shows one page per item of data (the list is kept, not copied). */
    public ConvenientBanner setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> data) {
        mHolderCreator = holderCreator;
        mData = data;
        resetAdapter(0);
        if (mIndicatorIds != null) setPageIndicator(mIndicatorIds);
        return this;
    }

    /** Indicator images: [0] for the other pages, [1] for the current one. */
    public ConvenientBanner setPageIndicator(int[] indicatorIds) {
        mIndicatorIds = indicatorIds;
        mIndicators.removeAllViews();
        mIndicatorViews.clear();
        int padding = Math.round(3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mData.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, 0, padding, 0);
            mIndicators.addView(dot);
            mIndicatorViews.add(dot);
        }
        updateIndicators();
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        int current = getCurrentItem();
        mCanLoop = canLoop;
        resetAdapter(Math.max(current, 0));
    }

    /** Turns to the next page every autoTurningTime ms. */
    public ConvenientBanner startTurning(long autoTurningTime) {
        stopTurning();
        mCanTurn = true;
        mTurning = true;
        mTurningTime = autoTurningTime;
        postDelayed(mTurnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        mCanTurn = false;
        mTurning = false;
        removeCallbacks(mTurnTask);
    }

    /** Turns to the page of the data item at index. */
    public void setcurrentitem(int index) {
        mViewPager.setCurrentItem(firstItem() + index);
    }

    /** The position in the data list of the page shown, -1 without pages. */
    public int getCurrentItem() {
        return mData.isEmpty() ? -1 : realPosition(mViewPager.getCurrentItem());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCanTurn) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mTurning = false;
                removeCallbacks(mTurnTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startTurning(mTurningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            removeCallbacks(mTurnTask);
            postDelayed(mTurnTask, mTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    private boolean looping() {
        return mCanLoop && mData.size() > 1;
    }

    private int firstItem() {
        return looping() ? mData.size() * (LOOP_COPIES / 2) : 0;
    }

    private int realPosition(int position) {
        return mData.isEmpty() ? 0 : position % mData.size();
    }

    private void resetAdapter(int realItem) {
        mViewPager.setAdapter(new BannerAdapter());
        mViewPager.setCurrentItem(firstItem() + realItem, false);
        updateIndicators();
    }

    private void updateIndicators() {
        if (mIndicatorIds == null) return;
        int current = getCurrentItem();
        for (int i = 0; i < mIndicatorViews.size(); i++) {
            mIndicatorViews.get(i).setImageResource(mIndicatorIds[i == current ? 1 : 0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return looping() ? mData.size() * LOOP_COPIES : mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = realPosition(position);
            Holder<T> holder = mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), realPosition, mData.get(realPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) mItemClickListener.onItemClick(realPosition);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
