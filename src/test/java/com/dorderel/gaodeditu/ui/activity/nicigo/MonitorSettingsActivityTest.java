/*
 * Loads the parking monitor's time and prompt sound from DeviceServer. It then sets a time by
 * button (FID 25) and toggles the sound (FID 24), checking each value on the device after the
 * success toast.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.awaitToast;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.click;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.onDeviceWifi;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.ui.activity.account.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.device.DeviceServer;

/** E11: the parking monitor's prompt sound (FID 24) and time (FID 25). */
@RunWith(RobolectricTestRunner.class)
public class MonitorSettingsActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void showsSoundAndTimeAndSetsThem() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        MonitorSettingsActivity screen = start(MonitorSettingsActivity.class);
        TextView time = screen.findViewById(R.id.tv_init_time);
        // The time is loaded from the device after start. The wait ends once the field shows the
        // device's 30, and only then is the sound switch read.
        TestSupport.waitFor(() -> time.getText().toString().startsWith("30"));
        CompoundButton sound = screen.findViewById(R.id.sw_sound);
        assertTrue(sound.isChecked());

        EditText seconds = screen.findViewById(R.id.et_set_time);
        seconds.setText("0");   // not a time: nothing is sent
        click(screen.findViewById(R.id.btn_set_time));
        seconds.setText("45");
        // 45 is a valid time, so it is sent as FID 25 and the device afterwards holds 45.
        click(screen.findViewById(R.id.btn_set_time));
        awaitToast(R.string.tip_setting_success);
        assertEquals(45, device.setting(25).get("time").getAsInt());
        // tv_result shows the device's raw reply, which names FunctionID 25.
        assertTrue(((TextView) screen.findViewById(R.id.tv_result)).getText().toString().contains("\"FunctionID\":25"));

        // The sound change ends in the same success toast, so the old toast is cleared first or
        // awaitToast would match it at once.
        ShadowToast.reset();
        click(sound);
        awaitToast(R.string.tip_setting_success);
        // The switch started on, so one click sends status false under FID 24.
        assertEquals(false, device.setting(24).get("status").getAsBoolean());
    }
}
