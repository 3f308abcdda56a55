/*
 * Checks the recorder settings screen against DeviceServer. Each test puts the logged-in phone on
 * the device's Wi-Fi, opens the screen and waits for the card figures. It then clicks a resolution
 * button or the sound switch and compares the views with the value the device now holds for FID 18
 * or 14. A refusal is arranged with failNext before the click and must leave both the views and
 * the device as they were, and a card whose total is 0 must lead through a dialog to the device
 * check.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.awaitToast;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.click;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.dialog;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.onDeviceWifi;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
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

/** E8: resolution (FID 18), recorder sound (FID 14) and the SD card (FID 28). */
@RunWith(RobolectricTestRunner.class)
public class DvrSettingsActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Reads a view's current text; the view must be a TextView or the cast throws.
     */
    private static String text(DvrSettingsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The card fields are filled only after the screen has started, so waiting for tv_sdcard_total
     * to be non-empty means every later assertion reads loaded values rather than the layout's
     * empty ones.
     */
    private static DvrSettingsActivity open() {
        DvrSettingsActivity screen = start(DvrSettingsActivity.class);
        TestSupport.waitFor(() -> !text(screen, R.id.tv_sdcard_total).isEmpty());
        return screen;
    }

    @Test
    public void showsTheRecordingAndCardAndChangesTheResolution() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        DvrSettingsActivity screen = open();
        // With the device's settings as reset, the first resolution and the recorder sound are
        // both on; the refused-resolution test below shows that the device then holds
        // resolution_ratio 1.
        assertTrue(((CompoundButton) screen.findViewById(R.id.rb_ratio1)).isChecked());
        assertTrue(((CompoundButton) screen.findViewById(R.id.sw_record_sound)).isChecked());
        // 30436 of which 12288.5 free: 17.7 G used of 29.7 G, 17.1 h left at 480P
        assertEquals("17.7 G", text(screen, R.id.tv_sdcard_used));
        assertEquals("29.7 G", text(screen, R.id.tv_sdcard_total));
        // The bar shows used over total: 18147.5 / 30436 is 0.596, and 59 is expected, so the
        // percentage is cut rather than rounded up to 60.
        assertEquals(59, ((ProgressBar) screen.findViewById(R.id.pb_sdcard_capacity)).getProgress());
        assertEquals(screen.getString(R.string.record_tf_expect_val, "17.1" + screen.getString(R.string.hour)),
                text(screen, R.id.tv_sdcard_expect_val));

        // Choosing the second resolution sends FID 18 at once, with no Save. The device then holds
        // 2, and for the same free space the estimate drops from 17.1 h to 5.1 h.
        click(screen.findViewById(R.id.rb_ratio2));
        awaitToast(R.string.tip_setting_success);
        assertEquals(2, device.setting(18).get("resolution_ratio").getAsInt());
        assertEquals(screen.getString(R.string.record_tf_expect_val, "5.1" + screen.getString(R.string.hour)),
                text(screen, R.id.tv_sdcard_expect_val));

        // a second change within 15 s is refused on the phone and undone
        click(screen.findViewById(R.id.rb_ratio1));
        // Even after the dialog's positive button, the second resolution stays checked and the
        // device still holds 2, so the change back is never sent.
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(((CompoundButton) screen.findViewById(R.id.rb_ratio2)).isChecked());
        assertEquals(2, device.setting(18).get("resolution_ratio").getAsInt());

        // The sound change shows the same success text as the resolution change, so the latest
        // toast is cleared first; otherwise awaitToast would pass at once on the old toast.
        ShadowToast.reset();
        click(screen.findViewById(R.id.sw_record_sound));
        awaitToast(R.string.tip_setting_success);
        // The switch starts on, so one click sends status false under FID 14.
        assertEquals(false, device.setting(14).get("status").getAsBoolean());
    }

    @Test
    public void aRefusedResolutionIsUndone() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        DvrSettingsActivity screen = open();
        // The device answers the next FID 18 request with a failure. The screen must then put back
        // rb_ratio1 and the 17.1 h estimate, and the device stays at 1.
        device.failNext(18, 0);
        click(screen.findViewById(R.id.rb_ratio2));
        awaitToast(R.string.tip_setting_failed);
        assertTrue(((CompoundButton) screen.findViewById(R.id.rb_ratio1)).isChecked());
        assertEquals(1, device.setting(18).get("resolution_ratio").getAsInt());
        assertEquals(screen.getString(R.string.record_tf_expect_val, "17.1" + screen.getString(R.string.hour)),
                text(screen, R.id.tv_sdcard_expect_val));
    }

    @Test
    public void aRefusedSoundSettingSwitchesBack() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        DvrSettingsActivity screen = open();
        // After the refused FID 14 request, the switch must read checked again and the device must
        // still hold true.
        device.failNext(14, 0);
        click(screen.findViewById(R.id.sw_record_sound));
        awaitToast(R.string.tip_setting_failed);
        assertTrue(((CompoundButton) screen.findViewById(R.id.sw_record_sound)).isChecked());
        assertEquals(true, device.setting(14).get("status").getAsBoolean());
    }

    @Test
    public void aCardWithNoSpaceLeadsToTheDeviceCheck() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        // The card total of 0 is set before the screen opens, so the first card reading already
        // carries it and the fault dialog appears without any click.
        device.setting(28).addProperty("total", 0);
        DvrSettingsActivity screen = open();
        AlertDialog fault = (AlertDialog) dialog();
        // Confirming the fault dialog starts NicigoCheckActivity; getNextStartedActivity returns
        // that intent without running the screen.
        click(fault.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(NicigoCheckActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
