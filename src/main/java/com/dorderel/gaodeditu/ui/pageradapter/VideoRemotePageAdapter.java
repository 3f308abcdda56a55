/*
 * Supplies a three-tab remote-video pager, each fragment built through a newInstance factory with
 * a VideoType. Position 0 is a record fragment (RECORD), position 1 a dangerous-video fragment
 * (DANGEROUS) and position 2 the same class built for ONEKEY. Fragments are created on first
 * request and cached in an array sized to the title list, which also supplies the tab titles.
 */
package com.dorderel.gaodeditu.ui.pageradapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.ui.fragment.video.VideoDangerousFragment;
import com.dorderel.gaodeditu.ui.fragment.video.VideoRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoRemotePageAdapter extends FragmentStatePagerAdapter {
    private List<String> mTitleList = new ArrayList<>();// 页卡标题集合
    Fragment[] fragments;

    public VideoRemotePageAdapter(FragmentManager fm, List<String> titleList) {
        super(fm);
        mTitleList = titleList;
        // The cache length sets getCount, so only as many tabs appear as there are titles; with
        // two titles, position 2 is never requested.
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
                    fragments[0] = VideoRecordFragment.newInstance(VideoType.RECORD);
                }
                fragment= fragments[0];
                break;
            case 1:
                if (fragments[1] == null) {
                    fragments[1] = VideoDangerousFragment.newInstance(VideoType.DANGEROUS);
                }
                fragment= fragments[1];
                break;
            case 2:
                // Positions 1 and 2 share one fragment class; only the VideoType given to
                // newInstance tells the two tabs apart.
                if (fragments[2] == null) {
                    fragments[2] = VideoDangerousFragment.newInstance(VideoType.ONEKEY);
                }
                fragment= fragments[2];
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
