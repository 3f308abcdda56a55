/*
 * Checks the collision-warning upload screen. The switch and the picture/video choice are loaded
 * from the device, changed by clicks and sent only when Save is pressed, after which
 * DeviceServer's FID 17 setting is compared with the choice. Turning the upload on goes through a
 * warning dialog that can be declined. A refused save must leave the device's value untouched
 * until a later save succeeds.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.awaitToast;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.click;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.dialog;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.onDeviceWifi;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.save;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.ui.activity.account.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.device.DeviceServer;

/** E9: whether the device uploads its collision warnings, as a picture or a video (FID 17). */
@RunWith(RobolectricTestRunner.class)
public class FcwSettingsActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Reads a switch's or radio button's checked state; the view must be a CompoundButton or the
     * cast throws.
     */
    private static boolean checked(FcwSettingsActivity screen, int id) {
        return ((CompoundButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void showsTheDeviceChoiceAndSavesVideoInstead() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        FcwSettingsActivity screen = start(FcwSettingsActivity.class);
        // The switch and the picture choice arrive from the device after start, so the test waits
        // for both before clicking.
        TestSupport.waitFor(() -> checked(screen, R.id.switch_fcw) && checked(screen, R.id.rb_image));

        // Picking video alone sends nothing; only the save sends FID 17, after which the device
        // holds video true and picture false.
        click(screen.findViewById(R.id.rb_video));
        save(screen);
        awaitToast(R.string.tip_setting_success);
        assertTrue(device.setting(17).get("isUploadVideo").getAsBoolean());
        assertFalse(device.setting(17).get("isUploadPicture").getAsBoolean());
    }

    @Test
    public void uploadIsTurnedOnOnlyAfterTheDataWarningAndARefusalIsShown() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        FcwSettingsActivity screen = start(FcwSettingsActivity.class);
        TestSupport.waitFor(() -> checked(screen, R.id.switch_fcw));
        click(screen.findViewById(R.id.switch_fcw));
        // Turning the upload off hides the container holding the picture/video choice.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_switch_container).getVisibility());

        // Turning the upload on again asks first, and the dialog's negative button leaves the
        // switch off.
        click(screen.findViewById(R.id.switch_fcw));
        AlertDialog warning = (AlertDialog) dialog();
        click(warning.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(checked(screen, R.id.switch_fcw));

        click(screen.findViewById(R.id.switch_fcw));
        // The positive button turns the switch on, with picture preselected.
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(checked(screen, R.id.switch_fcw) && checked(screen, R.id.rb_image));

        device.failNext(17, 0);
        // The device's value is set to false before the failing save, so reading false afterwards
        // shows that the refused request stored nothing.
        device.setting(17).addProperty("isUploadPicture", false);
        save(screen);
        awaitToast(R.string.tip_setting_failed);
        assertFalse(device.setting(17).get("isUploadPicture").getAsBoolean());
        ShadowToast.reset();
        // The same save sent again, now with no failure, stores picture true.
        save(screen);
        awaitToast(R.string.tip_setting_success);
        assertTrue(device.setting(17).get("isUploadPicture").getAsBoolean());
    }
}
