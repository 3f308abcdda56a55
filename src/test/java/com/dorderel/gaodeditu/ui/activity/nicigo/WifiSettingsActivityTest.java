/*
 * Robolectric tests for the device's Wi-Fi password screen. Values come from the device's setting
 * 6, and a changed password is kept in Global's Wi-Fi info. The first test changes the password
 * and expects the screen to close with the new value on the device and kept with the serial. The
 * second checks the empty and too-short cases and a refused write. The third shows that a kept
 * password wins over the device's own password only when its upTime is newer than the backend's
 * record.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.SERIAL;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.awaitToast;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.click;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.onDeviceWifi;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.ui.activity.account.Screens;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.device.DeviceServer;

/** E7: the device's Wi-Fi password (FID 6), kept on the phone until it is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class WifiSettingsActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    private static String text(WifiSettingsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewPasswordIsSetOnTheDeviceAndKeptForUpload() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        WifiSettingsActivity screen = start(WifiSettingsActivity.class);
        // Name, password and status are read from the device when the screen starts.
        assertEquals("Nicigo_0001", text(screen, R.id.now_wifi_name));
        assertEquals("nicigo2024", text(screen, R.id.now_pwd));
        assertEquals(screen.getString(R.string.wifi_connected), text(screen, R.id.tv_wifi_status));

        click(screen.findViewById(R.id.iv_pwd_edit));
        ((EditText) screen.findViewById(R.id.et_password)).setText("road-trip-77");
        click(screen.findViewById(R.id.btn_modify));
        TestSupport.waitFor(screen::isFinishing);
        // The screen finishes on success, so the toast is read as the latest one instead of being
        // awaited.
        assertEquals(screen.getString(R.string.tip_wifi_change_success), ShadowToast.getTextOfLatestToast());
        assertEquals("road-trip-77", device.setting(6).get("password").getAsString());
        Map<String, String> kept = Global.getWifiInfo();
        assertEquals(SERIAL, kept.get("serNum"));
        // The kept entry pairs the device serial with the new password under the keys serNum and
        // pwd.
        assertEquals("road-trip-77", kept.get("pwd"));
    }

    @Test
    public void aPasswordOf8To20IsSentAndARefusalKeepsNothing() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        WifiSettingsActivity screen = start(WifiSettingsActivity.class);
        click(screen.findViewById(R.id.iv_pwd_edit));
        click(screen.findViewById(R.id.btn_modify));
        // Clicking modify with nothing typed shows the input tip.
        assertEquals(screen.getString(R.string.tip_input_change_pwd), ShadowToast.getTextOfLatestToast());
        EditText password = screen.findViewById(R.id.et_password);
        password.setText("short");
        // "short" has 5 characters, under the 8 minimum, so the button is disabled rather than
        // showing an error.
        assertFalse(screen.findViewById(R.id.btn_modify).isEnabled());

        // "long-enough-1" has 13 characters, inside 8 to 20. With the next write to setting 6
        // failing, the device keeps its old password and nothing is kept in Global.
        device.failNext(6, 0);
        password.setText("long-enough-1");
        click(screen.findViewById(R.id.btn_modify));
        awaitToast(R.string.tip_wifi_change_failed);
        assertEquals("nicigo2024", device.setting(6).get("password").getAsString());
        assertNull(Global.getWifiInfo());
    }

    @Test
    public void aPasswordChangedHereIsShownUntilTheBackendHasANewerOne() throws Exception {
        onDeviceWifi(null);
        Map<String, String> kept = new HashMap<>();
        kept.put("serNum", SERIAL);
        kept.put("pwd", "changed-here");
        // the backend's record of the device's password is from 1500000000
        kept.put("upTime", "1500000001");
        Global.setWifiInfo(kept);
        // 1500000001 is one second after the backend's 1500000000, so the kept password is the
        // newer one and is shown.
        assertEquals("changed-here", text(start(WifiSettingsActivity.class), R.id.now_pwd));

        // 1400000000 is older than the backend's record, so the device's own password is shown
        // again.
        kept.put("upTime", "1400000000");
        Global.setWifiInfo(kept);
        assertEquals("nicigo2024", text(start(WifiSettingsActivity.class), R.id.now_pwd));
    }
}
