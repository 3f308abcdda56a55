/*
 * Hosts a two-page pager with the local video page first and the remote video page second, and
 * keeps the sliding tab strip and the pager in step both ways. The toolbar buttons switch
 * selection mode by posting CheckChangeEvent on EventBus, and the child pages react to it.
 * ToolBarChangeEvent, which the child pages also post, decides whether the right-hand button group
 * shows. Visibility changes are forwarded to the child on the current page. Leaving the fragment
 * resets selection and hides the toolbar.
 */
package com.dorderel.gaodeditu.ui.fragment.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.data.enums.CheckStatus;
import com.dorderel.gaodeditu.event.CheckChangeEvent;
import com.dorderel.gaodeditu.event.MainTabChangeEvent;
import com.dorderel.gaodeditu.event.ToolBarChangeEvent;
import com.dorderel.gaodeditu.ui.fragment.video.VideoLocalFragment;
import com.dorderel.gaodeditu.ui.fragment.video.VideoRemoteFragment;
import com.dorderel.gaodeditu.ui.pageradapter.VideoPageAdapter;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.gaodeditu.utils.StatusBarUtil;
import com.dorderel.mvpframe.base.BaseFragment;
import com.dorderel.mvpframe.mvp.IBasePresenter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * @file VideoFragment.java
 * @brief 影像页面
 */

public class VideoFragment extends BaseFragment {

    /**
     * Tab strip whose titles come from mTitleList; selecting a tab moves the pager.
     */
    @BindView(R.id.video_tab)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.video_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.toolbar_btn_left_text)
    TextView toolbarBtnLeftText;
    @BindView(R.id.toolbar_btn_right_text)
    TextView toolbarBtnRightText;
    @BindView(R.id.toolbar_btn_right_cancle)
    TextView toolbarBtnRightCancle;
    @BindView(R.id.toolbar_btn_right_container)
    LinearLayout llRightContainer;
    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    /**
     * Built in init() over the same title list; onVisible asks it for the page fragment at mPos.
     */
    private VideoPageAdapter videoPageAdapter;
    private List<String> mTitleList;
    /**
     * Index of the last selected page, set only from onPageSelected. It stays 0 if the pager opens
     * on page 0 and never changes page.
     */
    private int mPos;

    /**
     * 点击事件响应
     *
     * @param view
     */
    @OnClick({R.id.toolbar_btn_left_text, R.id.toolbar_btn_right_text, R.id.toolbar_btn_right_cancle})
    void onClick(View view) {
        // The three buttons form a small state machine: right text enters selection mode, left
        // text then asks for all items to be selected, and cancel returns to the idle layout.
        switch (view.getId()) {
            case R.id.toolbar_btn_left_text:
                // CHECKED is posted without changing button visibility, so the user stays in
                // selection mode with cancel still shown.
                EventBus.getDefault().post(new CheckChangeEvent(CheckStatus.CHECKED));
                break;
            case R.id.toolbar_btn_right_text:
                toolbarBtnLeftText.setVisibility(View.VISIBLE);
                toolbarBtnRightText.setVisibility(View.GONE);
                toolbarBtnRightCancle.setVisibility(View.VISIBLE);
                // Entering selection mode swaps the right text for cancel and reveals the left
                // text, so only buttons that fit the new mode can be tapped.
                EventBus.getDefault().post(new CheckChangeEvent(CheckStatus.CHECKABLE));
                break;
            case R.id.toolbar_btn_right_cancle:
                toolbarBtnLeftText.setVisibility(View.GONE);
                toolbarBtnRightText.setVisibility(View.VISIBLE);
                toolbarBtnRightCancle.setVisibility(View.GONE);
                // NOCHECK restores the idle layout and tells the visible child page to clear its
                // selection.
                EventBus.getDefault().post(new CheckChangeEvent(CheckStatus.NOCHECK));
                break;
            default:
                break;
        }
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.fragment_video;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Sizes the placeholder view to the status bar height so the toolbar sits below it.
        StatusBarUtil.setFragmentStatusBarHeight(fakeStatusBar, mContext);
    }

    @Override
    protected void init() {
        mTitleList = new ArrayList<>();
        mTitleList.add(getResources().getString(R.string.video_local));
        // The order here fixes page order: index 0 is local and index 1 is remote, which onVisible
        // and the Wi-Fi check depend on.
        mTitleList.add(getResources().getString(R.string.video_remote));

        videoPageAdapter = new VideoPageAdapter(getChildFragmentManager(), mTitleList);
        mViewPager.setAdapter(videoPageAdapter);
        // With only two pages, a limit of 2 keeps both children alive, so switching tabs does not
        // rebuild either page or reload its list.
        mViewPager.setOffscreenPageLimit(2);
        // The array is sized 2 to match the two titles added above.
        mTabLayout.setViewPager(mViewPager, mTitleList.toArray(new String[2]));
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab to pager direction of the sync; the pager then reports back through
                // onPageSelected.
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
                // Recording the index here lets onVisible pick the matching child without asking
                // the pager.
                mPos = position;
                // Pager to tab direction, so a swipe also moves the tab indicator.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // On Wi-Fi the remote page opens first, otherwise the local page.
        if (NetUtil.isConnectWifi(mContext)) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }

    }


    @Override
    public void onVisible() {
        super.onVisible();
        // Index 1 is the remote page and any other index is treated as local, matching the title
        // order built in init().
        if (mPos == 1) {
            VideoRemoteFragment videoRemoteFragment = (VideoRemoteFragment) videoPageAdapter.getItem(mPos);
            videoRemoteFragment.onVisible();
        } else {
            VideoLocalFragment videoLocalFragment = (VideoLocalFragment) videoPageAdapter.getItem(mPos);
            videoLocalFragment.onVisible();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Posting NOCHECK first makes the child page leave selection mode before the toolbar group
        // is hidden by the second event.
        EventBus.getDefault().post(new CheckChangeEvent(CheckStatus.NOCHECK));
        EventBus.getDefault().post(new ToolBarChangeEvent(false));
    }

    //工具栏显示状态改变事件
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void toolBarChangeEvent(ToolBarChangeEvent toolBarChangeEvent) {
        // The flag only decides whether the right-hand group shows; the button states below are
        // reset either way.
        if (toolBarChangeEvent.isVisible) {
            llRightContainer.setVisibility(View.VISIBLE);
        } else {
            llRightContainer.setVisibility(View.GONE);
        }
        // Always returns to the idle layout (right text shown, left text and cancel hidden), so a
        // toolbar change also cancels any half-finished selection in the buttons.
        toolbarBtnLeftText.setVisibility(View.GONE);
        toolbarBtnRightText.setVisibility(View.VISIBLE);
        toolbarBtnRightCancle.setVisibility(View.GONE);
    }

    //主页tab切换事件，切到远程影像页
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void mainTabChangeEvent(MainTabChangeEvent mainTabChangeEvent) {
        // The event's contents are not read; any MainTabChangeEvent switches to page 1, the remote
        // page.
        mViewPager.setCurrentItem(1);
    }
}
