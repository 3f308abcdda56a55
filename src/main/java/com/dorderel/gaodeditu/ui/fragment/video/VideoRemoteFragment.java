/*
 * Hosts three tabbed pages in a ViewPager kept in step with a SlidingTabLayout: a tap on a tab
 * moves the pager, and swiping moves the tab indicator. mPos tracks the selected page, and
 * visibility changes are passed to that page only. The first page shown comes from
 * MainApplication.currentTab, which is then reset to 0. A MainTabChangeEvent jumps to the third
 * page.
 */
package com.dorderel.gaodeditu.ui.fragment.video;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseFragment;
import com.dorderel.gaodeditu.event.MainTabChangeEvent;
import com.dorderel.gaodeditu.ui.pageradapter.VideoRemotePageAdapter;
import com.dorderel.mvpframe.mvp.BasePresenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class VideoRemoteFragment extends BaseFragment {

	private static final String TAG = "VideoRemoteFragment";

	@BindView(R.id.video_remote_tab)
	SlidingTabLayout mTabLayout;

	@BindView(R.id.video_remote_viewpager)
	ViewPager mViewPager;

	/**
	 * The order of these titles sets the tab order, and the adapter builds its pages from the same
	 * list.
	 */
	private List<String> mTitleList;

	/**
	 * Updated only in onPageSelected and starts at 0; the visibility forwarding below depends on
	 * it.
	 */
	public int mPos;

	private VideoRemotePageAdapter videoRemotePageAdapter;

	@Override
	protected int setLayoutResource() {
		return R.layout.fragment_video_remote;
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
		mTitleList = new ArrayList<>();
		mTitleList.add(getResources().getString(R.string.video_record));
		mTitleList.add(getResources().getString(R.string.video_danger));
		mTitleList.add(getResources().getString(R.string.title_report));

		videoRemotePageAdapter = new VideoRemotePageAdapter(getChildFragmentManager(),mTitleList);
		mViewPager.setAdapter(videoRemotePageAdapter);
		// With three pages and a limit of 2 on each side of the current page, the ViewPager keeps
		// every page alive while switching.
		mViewPager.setOffscreenPageLimit(2);

		mTabLayout.setViewPager(mViewPager, mTitleList.toArray(new String[mTitleList.size()]));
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
				mPos = position;
					mTabLayout.setCurrentTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Opens the page index held in MainApplication.currentTab.
		mViewPager.setCurrentItem(MainApplication.currentTab);
		// Reset to 0 so that any later setup starts on the first page unless currentTab is set
		// again.
		MainApplication.currentTab = 0;
	}

	/**
	 * Passes the visibility change on to the currently selected page.
	 */
	@Override
	public void onVisible() {
		super.onVisible();
		// Page 0 is cast to VideoRecordFragment and every other index to VideoDangerousFragment
		// before forwarding the call.
		if(mPos == 0){
			VideoRecordFragment fragment = (VideoRecordFragment) videoRemotePageAdapter.getItem(mPos);
			fragment.onVisible();
		}else {
			VideoDangerousFragment fragment = (VideoDangerousFragment) videoRemotePageAdapter.getItem(mPos);
			fragment.onVisible();
		}
	}

	@Override
	public void onInvisible() {
		super.onInvisible();
		// Picks the page the same way as onVisible, so that page can leave selection mode when it
		// is hidden.
		if(mPos == 0){
			VideoRecordFragment fragment = (VideoRecordFragment) videoRemotePageAdapter.getItem(mPos);
			fragment.onInvisible();
		}else {
			VideoDangerousFragment fragment = (VideoDangerousFragment) videoRemotePageAdapter.getItem(mPos);
			fragment.onInvisible();
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void mainTabChangeEvent(MainTabChangeEvent event){
		// Index 2 is the third entry in mTitleList, the title_report tab.
		mViewPager.setCurrentItem(2);
	}
}
