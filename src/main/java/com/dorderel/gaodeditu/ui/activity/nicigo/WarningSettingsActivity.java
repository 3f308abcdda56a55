/*
 * Sets up a two-tab pager, warning sensitivity and warning speed, whose pages come from
 * WarningSettingPageAdapter. It also shows a notice bar when the phone isn't on the device's
 * Wi-Fi. The activity has no presenter and reads or writes no settings itself.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.base.BaseActivity;
import com.dorderel.gaodeditu.ui.pageradapter.WarningSettingPageAdapter;
import com.dorderel.gaodeditu.utils.NetUtil;
import com.dorderel.mvpframe.mvp.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 预警设置：灵敏度和预警速度两个标签页（WarningSettingPageAdapter），各页自己连接设备读写。
 */
public class WarningSettingsActivity extends BaseActivity {
    @BindView(R.id.li_notification)
    LinearLayout li_notification;
    @BindView(R.id.profile_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.profile_tab)
    TabLayout mTabLayout;
    @BindView(R.id.tip)
    TextView tip;

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_warning_settings;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        // The Wi-Fi check comes first: on the device's Wi-Fi it makes that device the current one,
        // whose apk version picks the speed page. Off it, the bar says why nothing can be saved.
        if (NetUtil.isConnectWifiNicigo(mContext)) {
            li_notification.setVisibility(View.GONE);
        } else {
            tip.setText(R.string.tip_connect_nicigo_wifi);
            li_notification.setVisibility(View.VISIBLE);
        }
        // The titles are handed to the adapter in tab order: sensitivity first, speed second.
        // Reordering them changes the labels the pages get.
        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.warning_sensitivity));
        titleList.add(getString(R.string.warning_speed));
        mViewPager.setAdapter(new WarningSettingPageAdapter(getSupportFragmentManager(), titleList));
        // The tabs are linked after the adapter is set, so they are created from the pager's
        // pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
