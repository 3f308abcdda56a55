/*
 * Hosts a five-page main screen, a NoScrollViewPager kept in sync with a CommonTabLayout in both
 * directions. Each tab carries a title plus a selected and an unselected icon. init builds the
 * title and fragment lists and the adapter, then initTab builds the tab entries and the two
 * listeners that mirror position changes. EventBus subscribers let other components jump to page 2
 * or show and hide the bottom toolbar. The delete button only posts a VideoDeleteEvent for others
 * to handle.
 */
package com.dorderel.gaodeditu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.data.entity.TabEntity;
import com.dorderel.gaodeditu.data.enums.CheckStatus;
import com.dorderel.gaodeditu.event.CheckChangeEvent;
import com.dorderel.gaodeditu.event.MainTabChangeEvent;
import com.dorderel.gaodeditu.event.VideoDeleteEvent;
import com.dorderel.gaodeditu.ui.fragment.main.DataFragment;
import com.dorderel.gaodeditu.ui.fragment.main.OnekeyFragment;
import com.dorderel.gaodeditu.ui.fragment.main.TrackFragment;
import com.dorderel.gaodeditu.ui.fragment.main.UserFragment;
import com.dorderel.gaodeditu.ui.fragment.main.VideoFragment;
import com.dorderel.gaodeditu.ui.pageradapter.MainPageAdapter;
import com.dorderel.gaodeditu.ui.view.NoScrollViewPager;
import com.dorderel.gaodeditu.utils.StatusBarUtil;
import com.dorderel.mvpframe.mvp.IBasePresenter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class MainNewActivity extends BaseActivity {

    @BindView(R.id.vp_main)
    NoScrollViewPager vpMainPager;
    @BindView(R.id.tab_main)
    CommonTabLayout tlMainTab;
    @BindView(R.id.ll_toolbar_bottom_container)
    LinearLayout llToolBarContainer;
    //fragments数组
    private ArrayList<Fragment> mFragments;
    private MainPageAdapter mainPageAdapter;
    //tab相关
    private ArrayList<CustomTabEntity> mTabEntities;
    private ArrayList<String> mTitleList;
    //未选中时的Icon
    private int mIconUnselectIds[] = {R.mipmap.ic_tab_index, R.mipmap.ic_tab_track,
            R.mipmap.ic_tab_video, R.mipmap.ic_tab_record, R.mipmap.ic_tab_user};
    //选中时的Icon
    private int mIconSelectIds[] = {R.mipmap.ic_tab_index_select, R.mipmap.ic_tab_track_select,
            R.mipmap.ic_tab_video_select, R.mipmap.ic_tab_record_select, R.mipmap.ic_tab_user_select};

    @OnClick(R.id.btn_main_video_delete)
    void onClick() {
        // Only broadcasts; any deletion is done by subscribers of VideoDeleteEvent, not here.
        EventBus.getDefault().post(new VideoDeleteEvent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_main_new;
    }

    @Override
    protected IBasePresenter initPresenter() {
        // This screen uses no presenter and returns null.
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    //初始化view
    @Override
    protected void init() {
        //初始化tab标签的文字
        mTitleList = new ArrayList<>();
        mTitleList.add(getResources().getString(R.string.tab_index));
        mTitleList.add(getResources().getString(R.string.tab_track));
        mTitleList.add(getResources().getString(R.string.tab_video));
        mTitleList.add(getResources().getString(R.string.tab_onkey));
        mTitleList.add(getResources().getString(R.string.tab_user));
        //初始化fragment数组
        mFragments = new ArrayList<>();
        mFragments.add(new DataFragment());
        mFragments.add(new TrackFragment());
        mFragments.add(new VideoFragment());
        mFragments.add(new OnekeyFragment());
        mFragments.add(new UserFragment());
        //初始化适配器
        mainPageAdapter = new MainPageAdapter(getSupportFragmentManager(), mTitleList);
        //viewpager设置适配器
        vpMainPager.setAdapter(mainPageAdapter);
        // There are five pages, so any page has at most four others. A limit of 5 therefore keeps
        // every fragment alive instead of rebuilding it on a tab switch.
        vpMainPager.setOffscreenPageLimit(5);
        // Must run after mTitleList is filled, because initTab reads titles by index.
        initTab();
    }

    private void initTab() {
        //从ids的集合中,取出ID,逐一放到新的CustomEntity的数组中统一管理
        mTabEntities = new ArrayList<>();
        // Loops over the length of mIconSelectIds, which is 5. mTitleList must have at least that
        // many entries, or get throws IndexOutOfBoundsException.
        for (int i = 0; i < mIconSelectIds.length; i++) {
            mTabEntities.add(new TabEntity(mTitleList.get(i), mIconSelectIds[i], mIconUnselectIds[i]));
        }
        //为Tab绑定数据
        tlMainTab.setTabData(mTabEntities);

        //tablayout点击监听,设置当前为那一页
        tlMainTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager, whose onPageSelected then calls setCurrentTab with
                // the same position.
                vpMainPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        //页面滑动,切换tab
        vpMainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Fires for every page change, including setCurrentItem from a tab tap or from
                // mainTabChangeEvent, so the tab strip follows the pager.
                tlMainTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void mainTabChangeEvent(MainTabChangeEvent event) {
        // Ignores the event's content and always jumps to index 2, which in init's order is the
        // VideoFragment page.
        vpMainPager.setCurrentItem(2);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void selectChangeEvent(CheckChangeEvent event) {
        // Only NOCHECK hides the bottom toolbar; every other status shows it. GONE also frees the
        // toolbar's layout space.
        if (event.checkStatus == CheckStatus.NOCHECK) {
            llToolBarContainer.setVisibility(View.GONE);
        } else {
            llToolBarContainer.setVisibility(View.VISIBLE);
        }
    }

}
