/*
 * Supplies a two-tab video pager. Position 0 is a local-video fragment and position 1 a
 * remote-video fragment. Each is created on first request and kept in an array for later requests.
 * The title list passed in sets the page count and gives each tab its title.
 */
package com.dorderel.gaodeditu.ui.pageradapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorderel.gaodeditu.ui.fragment.video.VideoLocalFragment;
import com.dorderel.gaodeditu.ui.fragment.video.VideoRemoteFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoPageAdapter extends FragmentStatePagerAdapter {
    private List<String> mTitleList = new ArrayList<>();// 页卡标题集合
    Fragment[] fragments;

    public VideoPageAdapter(FragmentManager fm, List<String> titleList) {
        super(fm);
        mTitleList = titleList;
        // The array length, and so getCount, equals the number of titles. getItem returns null for
        // any position past 1.
        fragments = new Fragment[mTitleList.size()];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (fragments[0] == null) {
                    fragments[0] = new VideoLocalFragment();
                }
                fragment = fragments[0];
                break;
            case 1:
                if (fragments[1] == null) {
                    fragments[1] = new VideoRemoteFragment();
                }
                fragment = fragments[1];
                break;
            default:
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tabTitle = mTitleList.get(position);
        return tabTitle;
    }
}
