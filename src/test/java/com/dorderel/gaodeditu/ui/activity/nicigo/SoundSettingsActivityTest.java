/*
 * Robolectric tests for the sound screen, checked against the device's setting 1. The first test
 * waits for the device's values to show, then taps English. It checks that the whole setting
 * object is sent with the other two fields unchanged. It then makes the next write fail and
 * expects the voice type to stay as it was. The second test passes the version "v3.2.0" and
 * expects the language row to be hidden.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.awaitToast;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.onDeviceWifi;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.start;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.tap;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RadioButton;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.ui.activity.account.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.device.DeviceServer;

/** E3: voice type, volume and language of the device (FID 1). */
@RunWith(RobolectricTestRunner.class)
public class SoundSettingsActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void showsTheDeviceSoundAndSendsTheLanguageTheUserPicks() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        SoundSettingsActivity screen = start(SoundSettingsActivity.class);
        RadioButton electronic = screen.findViewById(R.id.rbtn_type_electronic);
        // The electronic radio turning checked is the sign that the device's answer has reached
        // the screen.
        TestSupport.waitFor(electronic::isChecked);
        RadioButton zh = screen.findViewById(R.id.rbtn_language_zh);
        assertEquals(true, zh.isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_language).getVisibility());

        tap(screen.findViewById(R.id.rbtn_language_en));
        // After the success toast, the setting is compared below as one JSON string, so the test
        // also depends on the key order group, level, language_type.
        awaitToast(R.string.tip_setting_success);
        // the other two values go with it as the device gave them
        assertEquals("{\"group\":1,\"level\":4,\"language_type\":1}", device.setting(1).toString());

        ShadowToast.reset();
        // With the next write to setting 1 made to fail, tapping the person voice must leave group
        // at 1 and show the failure toast.
        device.failNext(1, 0);
        tap(screen.findViewById(R.id.rbtn_type_person));
        awaitToast(R.string.tip_setting_failed);
        assertEquals(1, device.setting(1).get("group").getAsInt());
    }

    @Test
    public void aDeviceBelowApk330HasNoLanguageRow() throws Exception {
        // The version string given here is what puts the screen below the apk 330 case named in
        // the test.
        onDeviceWifi("v3.2.0");
        SoundSettingsActivity screen = start(SoundSettingsActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_language).getVisibility());
    }
}
