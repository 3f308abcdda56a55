package com.dorderel.gaodeditu.ui.activity.nicigo;

import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.awaitToast;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.click;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.dialog;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.find;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.onDeviceWifi;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.start;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.ui.activity.account.Screens;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.device.DeviceServer;

/** E10: the over-speed alarm and its threshold (FID 19). */
@RunWith(RobolectricTestRunner.class)
public class OverspeedActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void aPickedSpeedIsSetAndTheAlarmTurnedOff() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        OverspeedActivity screen = start(OverspeedActivity.class);
        TextView speed = screen.findViewById(R.id.btn_select_speed);
        // Waiting for the first label means the screen has loaded the device's values before
        // anything is clicked; 120km/h is the starting threshold the later steps change from.
        TestSupport.waitFor(() -> "120km/h".equals(speed.getText().toString()));
        CompoundButton alarm = screen.findViewById(R.id.sw_over_speed);
        assertEquals(true, alarm.isChecked());

        click(speed);
        Dialog picker = dialog();
        String[] speeds = screen.getResources().getStringArray(R.array.over_speed_values);
        // The index is looked up in the same resource array the picker uses, so the test follows
        // any reordering of that array; if "100" were absent, indexOf would give -1.
        find(picker, NumberPicker.class).setValue(Arrays.asList(speeds).indexOf("100"));
        // the picker's bar: cancel, title, confirm
        click(((ViewGroup) find(picker, Button.class).getParent()).getChildAt(2));
        awaitToast(R.string.tip_setting_success);
        assertEquals("100km/h", speed.getText().toString());
        // The device's setting 19 is read back as JSON, so this checks what was written, not just
        // what the label shows.
        assertEquals(100, device.setting(19).get("threshold").getAsInt());

        ShadowToast.reset();
        // With the next write to setting 19 made to fail, the toggle below must end with a failure
        // toast and status still 1.
        device.failNext(19, 0);
        click(alarm);
        awaitToast(R.string.tip_setting_failed);
        assertEquals(1, device.setting(19).get("status").getAsInt());

        ShadowToast.reset();
        click(alarm);   // on again, then off
        click(alarm);
        // The device value is polled here instead of a toast. The threshold check after it shows
        // that turning the alarm off leaves the picked 100 in place.
        TestSupport.waitFor(() -> device.setting(19).get("status").getAsInt() == 0);
        assertEquals(View.GONE, screen.findViewById(R.id.cv_speed_container).getVisibility());
        assertEquals(100, device.setting(19).get("threshold").getAsInt());
    }

    @Test
    public void offTheDevicesWifiTheAlarmSwitchStaysAsItWas() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        OverspeedActivity screen = start(OverspeedActivity.class);
        TextView speed = screen.findViewById(R.id.btn_select_speed);
        TestSupport.waitFor(() -> "120km/h".equals(speed.getText().toString()));
        CompoundButton alarm = screen.findViewById(R.id.sw_over_speed);

        // Joining a network named "home" takes the phone off the device's Wi-Fi before the switch
        // is touched.
        TestSupport.joinWifi("home");
        click(alarm);
        awaitToast(R.string.tip_connect_correct_nicigo_wifi);
        assertEquals(true, alarm.isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cv_speed_container).getVisibility());
        // Status still 1 on the device shows the refused toggle sent nothing, matching the switch
        // and the visible speed row above.
        assertEquals(1, device.setting(19).get("status").getAsInt());
    }
}
