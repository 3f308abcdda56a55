/*
 * Hosts two video pages, local and remote, in a ViewPager that is kept in step with a
 * SlidingTabLayout. The toolbar has a normal mode and a selection mode. Its clicks post
 * CheckChangeEvent over EventBus: CHECKABLE when entering selection mode, CHECKED for select-all
 * and NOCHECK when cancelling. An incoming ToolBarChangeEvent sets whether the right-hand buttons
 * are visible and puts the toolbar back into normal mode. The first page shown depends on whether
 * Wi-Fi is connected.
 */
package com.dorderel.gaodeditu.ui.activity.video;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.enums.CheckStatus;
import com.dorderel.gaodeditu.event.CheckChangeEvent;
import com.dorderel.gaodeditu.event.ToolBarChangeEvent;
import com.dorderel.gaodeditu.ui.pageradapter.VideoPageAdapter;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.mvpframe.mvp.BasePresenter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:VideoActivity 视频信息
 */
public class VideoActivity extends BaseActivity {

    @BindView(R.id.toolbar_btn_left_img)
    ImageView toolbarBtnLeftImg;
    @BindView(R.id.toolbar_btn_left_text)
    TextView toolbarBtnLeftText;
    @BindView(R.id.toolbar_btn_right_text)
    TextView toolbarBtnRightText;
    @BindView(R.id.toolbar_btn_right_cancle)
    TextView toolbarBtnRightCancle;
    @BindView(R.id.toolbar_btn_right_container)
    LinearLayout llRightContainer;

    @BindView(R.id.video_tab)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.video_viewpager)
    ViewPager mViewPager;
    private List<String> mTitleList;
    private VideoPageAdapter videoPageAdapter;

    /**
     * Normal mode shows the left image and the right select text. Selection mode shows the left
     * select-all text and the right cancel text. The handlers below switch between these two
     * pairs.
     */
    @OnClick({R.id.toolbar_btn_left_img, R.id.toolbar_btn_left_text, R.id.toolbar_btn_right_text, R.id.toolbar_btn_right_cancle})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_btn_left_img:// 点击左边图片
                this.finish();
                break;

            // Select-all leaves the toolbar as it is, so the screen stays in selection mode.
            case R.id.toolbar_btn_left_text:// 点击左边全选
                //全选
                EventBus.getDefault().post(new CheckChangeEvent(CheckStatus.CHECKED));
                break;

            // Enters selection mode by swapping both button pairs, then tells listeners that items
            // can now be checked.
            case R.id.toolbar_btn_right_text:// 点击右边选择
                toolbarBtnLeftImg.setVisibility(View.GONE);
                toolbarBtnLeftText.setVisibility(View.VISIBLE);
                toolbarBtnRightText.setVisibility(View.GONE);
                toolbarBtnRightCancle.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new CheckChangeEvent(CheckStatus.CHECKABLE));
                break;

            // Returns to normal mode, the reverse of the select case, and tells listeners to drop
            // check state.
            case R.id.toolbar_btn_right_cancle:// 点击右边取消
                toolbarBtnLeftImg.setVisibility(View.VISIBLE);
                toolbarBtnLeftText.setVisibility(View.GONE);
                toolbarBtnRightText.setVisibility(View.VISIBLE);
                toolbarBtnRightCancle.setVisibility(View.GONE);
                EventBus.getDefault().post(new CheckChangeEvent(CheckStatus.NOCHECK));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_video;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void init() {
        // List order sets the tab order: index 0 is video_local and index 1 is video_remote. The
        // Wi-Fi choice at the end of init relies on this order.
        mTitleList = new ArrayList<>();
        mTitleList.add(getResources().getString(R.string.video_local));
        mTitleList.add(getResources().getString(R.string.video_remote));

        videoPageAdapter = new VideoPageAdapter(getSupportFragmentManager(), mTitleList);
        mViewPager.setAdapter(videoPageAdapter);
        // There are only two pages, so a limit of 2 keeps both fragments alive when switching
        // pages.
        mViewPager.setOffscreenPageLimit(2);
        // The array is sized for the two titles added above.
        mTabLayout.setViewPager(mViewPager, mTitleList.toArray(new String[2]));

        // A tab tap moves the pager here, and a page change moves the tab in the listener below.
        // Together they keep the tabs and pages in sync in both directions.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //判断网络情况
        if (NetUtil.isConnectWifi(mContext)) {
            // On Wi-Fi the remote page (index 1) opens first; otherwise the local page (index 0).
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Delivered on the main thread because it changes views. isVisible controls the whole right
     * container. In both branches the buttons return to normal mode, which ends selection mode
     * here without posting NOCHECK.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void toolBarChangeEvent(ToolBarChangeEvent event) {
        if (event.isVisible) {
            llRightContainer.setVisibility(View.VISIBLE);
        } else {
            llRightContainer.setVisibility(View.GONE);
        }
        toolbarBtnLeftImg.setVisibility(View.VISIBLE);
        toolbarBtnLeftText.setVisibility(View.GONE);
        toolbarBtnRightText.setVisibility(View.VISIBLE);
        toolbarBtnRightCancle.setVisibility(View.GONE);
    }

}
