/*
 * Robolectric tests for the two-tab warning settings screen, checked against the device's setting
 * 4. The tab helper selects a tab only when it is not current, then returns the view of that
 * page's fragment from the pager's adapter. The first test reads levels and speeds, turns lane
 * departure off, saves both tabs and checks the stored values. The second passes "v3.1.0" and
 * expects the older speed fragment and a refused save that changes nothing. The third only logs
 * in, off the device's Wi-Fi, and expects the notification bar with its tip.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.awaitToast;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.click;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.onDeviceWifi;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.ui.activity.account.Screens;
import com.dorderel.gaodeditu.ui.fragment.warning.WarningSpeedOldFragment;
import com.dorderel.gaodeditu.ui.pageradapter.WarningSettingPageAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.DeviceServer;

/** E6: the sensitivity (FID 7) and warning-speed (FID 16, or 8 below apk 320) tabs. */
@RunWith(RobolectricTestRunner.class)
public class WarningSettingsActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    private static View tab(WarningSettingsActivity screen, int page) {
        ViewPager pager = screen.findViewById(R.id.profile_viewpager);
        // Selecting the current tab is skipped; otherwise the TabLayout switches the pager before
        // the fragment's view is read.
        if (pager.getCurrentItem() != page) {
            ((TabLayout) screen.findViewById(R.id.profile_tab)).getTabAt(page).select();
            TestSupport.waitFor(() -> true);
        }
        // The fragment comes from the adapter by position, so page 0 is the sensitivity tab and
        // page 1 the speed tab.
        Fragment fragment = ((WarningSettingPageAdapter) pager.getAdapter()).getItem(page);
        return fragment.getView();
    }

    private static boolean checked(View page, int id) {
        return ((CompoundButton) page.findViewById(id)).isChecked();
    }

    @Test
    public void showsTheDeviceLevelsAndSpeedsAndSavesTheChanges() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        WarningSettingsActivity screen = start(WarningSettingsActivity.class);
        // On the device's Wi-Fi the notification bar stays hidden, in contrast with
        // offTheDeviceWifiABarSaysSo.
        assertEquals(View.GONE, screen.findViewById(R.id.li_notification).getVisibility());
        View levels = tab(screen, 0);
        // forward medium, pedestrian high, lane medium
        TestSupport.waitFor(() -> checked(levels, R.id.sens_radio_btn_1) && checked(levels, R.id.sens_radio_btn_5));
        assertTrue(checked(levels, R.id.sens_radio_btn_7));

        click(levels.findViewById(R.id.sens_switch_2));   // lane departure off
        // Turning the switch off hides that warning's level choices.
        assertEquals(View.GONE, levels.findViewById(R.id.sens_radio_group_2).getVisibility());
        click(levels.findViewById(R.id.btn_save));
        awaitToast(R.string.tip_setting_success);
        // The switched-off warning is saved as level 0, while pcw_level keeps 3, matching
        // "pedestrian high" above.
        assertEquals(0, device.setting(4).get("ldw_level").getAsInt());
        assertEquals(3, device.setting(4).get("pcw_level").getAsInt());

        View speeds = tab(screen, 1);
        TestSupport.waitFor(() -> checked(speeds, R.id.speed_radio_btn_1) && checked(speeds, R.id.speed_radio_btn_5));
        click(speeds.findViewById(R.id.speed_radio_btn_3));   // pedestrian from the lowest speed
        click(speeds.findViewById(R.id.btn_save));
        // The speed save is checked by polling the device value. fcw_speed stays 1, so only the
        // changed warning's speed moved.
        TestSupport.waitFor(() -> device.setting(4).get("pcw_speed").getAsInt() == 0);
        assertEquals(1, device.setting(4).get("fcw_speed").getAsInt());
    }

    @Test
    public void belowApk320TheOldSpeedsAreUsedAndARefusalIsShown() throws Exception {
        DeviceServer device = onDeviceWifi("v3.1.0");
        WarningSettingsActivity screen = start(WarningSettingsActivity.class);
        ViewPager pager = screen.findViewById(R.id.profile_viewpager);
        // Below apk 320 the adapter's second page is WarningSpeedOldFragment, the one that writes
        // setting 8.
        assertTrue(((WarningSettingPageAdapter) pager.getAdapter()).getItem(1) instanceof WarningSpeedOldFragment);
        View speeds = tab(screen, 1);
        // four speeds a warning: pedestrian speed 2 is the third of its four
        TestSupport.waitFor(() -> checked(speeds, R.id.speed_radio_btn_6));

        // With the next write to setting 8 made to fail, saving a new lane speed must show the
        // failure toast and leave ldw_speed at 1.
        device.failNext(8, 0);
        click(speeds.findViewById(R.id.speed_radio_btn_11));
        click(speeds.findViewById(R.id.btn_save));
        awaitToast(R.string.tip_setting_failed);
        assertEquals(1, device.setting(4).get("ldw_speed").getAsInt());
    }

    @Test
    public void offTheDeviceWifiABarSaysSo() throws Exception {
        // Logging in without joining the device's Wi-Fi is what brings up the bar.
        TestSupport.login();
        WarningSettingsActivity screen = start(WarningSettingsActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.li_notification).getVisibility());
        assertEquals(screen.getString(R.string.tip_connect_nicigo_wifi), ((TextView) screen.findViewById(R.id.tip)).getText().toString());
    }
}
