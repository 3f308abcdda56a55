/*
 * Supplies the main screen's pages: the page count and tab titles come from the title list.
 * Positions 0 to 4 create DataFragment, TrackFragment, VideoFragment, OnekeyFragment and
 * UserFragment on first request and reuse them afterwards.
 */
package com.dorderel.gaodeditu.ui.pageradapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorderel.gaodeditu.ui.fragment.main.DataFragment;
import com.dorderel.gaodeditu.ui.fragment.main.OnekeyFragment;
import com.dorderel.gaodeditu.ui.fragment.main.TrackFragment;
import com.dorderel.gaodeditu.ui.fragment.main.UserFragment;
import com.dorderel.gaodeditu.ui.fragment.main.VideoFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPageAdapter extends FragmentStatePagerAdapter {

    private List<String> mTitleList = new ArrayList<>();
    Fragment[] fragments;

    public MainPageAdapter(FragmentManager fm, List<String> list) {
        super(fm);
        // The list is kept by reference, so later edits change the titles but not the count, which
        // is fixed by the array size below.
        mTitleList = list;
        // One slot per title; title i labels the page at position i.
        fragments = new Fragment[mTitleList.size()];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position){
            case 0:
                // Caching means that a position asked for again, after the pager dropped its page,
                // gets the same instance rather than a new one.
                if(fragments[0] == null){
                    fragments[0] = new DataFragment();
                }
                fragment = fragments[0];
                break;
            case 1:
                if(fragments[1] == null){
                    fragments[1] = new TrackFragment();
                }
                fragment = fragments[1];
                break;
            case 2:
                if(fragments[2] == null){
                    fragments[2] = new VideoFragment();
                }
                fragment = fragments[2];
                break;
            case 3:
                if(fragments[3] == null){
                    fragments[3] = new OnekeyFragment();
                }
                fragment = fragments[3];
                break;
            case 4:
                if(fragments[4] == null){
                    fragments[4] = new UserFragment();
                }
                fragment = fragments[4];
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be below the list size.
        String tabTitle = mTitleList.get(position);
        return  tabTitle;
    }
}
