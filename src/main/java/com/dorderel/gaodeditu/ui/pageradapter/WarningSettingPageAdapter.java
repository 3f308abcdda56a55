/*
 * Supplies a two-tab warning-settings pager. Position 0 is a sensitivity settings fragment and
 * position 1 a warning-speed fragment. Each is created on first request and cached in an array
 * sized to the title list, which also supplies the tab titles.
 */
package com.dorderel.gaodeditu.ui.pageradapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.ui.fragment.warning.SensitivitySettingFragment;
import com.dorderel.gaodeditu.ui.fragment.warning.WarningSpeedFragment;
import com.dorderel.gaodeditu.ui.fragment.warning.WarningSpeedOldFragment;

import java.util.ArrayList;
import java.util.List;

public class WarningSettingPageAdapter extends FragmentStatePagerAdapter {
    private List<String> mTitleList = new ArrayList<>();// 页卡标题集合
    Fragment[] fragments;

    public WarningSettingPageAdapter(FragmentManager fm, List<String> titleList) {
        super(fm);
        mTitleList = titleList;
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
                    fragments[0] = new SensitivitySettingFragment();
                }
                fragment = fragments[0];
                break;
            case 1:
                if (fragments[1] == null) {
                    // The speed fragment class is chosen once, when first created. For example, a
                    // getApkVersion value of 319 gives WarningSpeedOldFragment and 320 gives
                    // WarningSpeedFragment. Later calls reuse whichever was cached, even if the
                    // value changes.
                    if (Global.getApkVersion() < 320) {
                        fragments[1] = new WarningSpeedOldFragment();
                    } else {
                        fragments[1] = new WarningSpeedFragment();
                    }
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
