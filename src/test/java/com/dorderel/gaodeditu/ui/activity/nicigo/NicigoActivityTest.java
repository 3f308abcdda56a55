/*
 * Checks the device hub and the more-settings menu in two ways. Tests click rows and read which
 * screen, if any, each click starts, and they confirm a restart through its dialog. Each gate is
 * read from the phone's state at click time: the device's apk version, the visitor flag and which
 * Wi-Fi the phone is on. A refused row ends in its own toast instead of a started screen.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.awaitToast;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.click;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.dialog;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.onDeviceWifi;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.ui.activity.account.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.device.DeviceServer;

/** E1, E2 and E14: the device hub and the more-settings menu, their restart and their gates. */
@RunWith(RobolectricTestRunner.class)
public class NicigoActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    /** The screen a menu row opens, or null. */
    private static String opens(Activity menu, int row) {
        click(menu.findViewById(row));
        android.content.Intent next = shadowOf(menu).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees only what its
        // own click started. The regex drops everything through the last dot, so
        // .ui.activity.nicigo.DvrSettingsActivity becomes DvrSettingsActivity.
        return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /**
     * A restart needs the row click and then the confirm dialog's positive button; the request is
     * sent only after both.
     */
    private static void restart(Activity menu) {
        click(menu.findViewById(R.id.ll_nicigo_restart));
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void theHubShowsTheDeviceAndItsDataAndOpensItsScreens() throws Exception {
        onDeviceWifi(null);
        NicigoActivity hub = start(NicigoActivity.class);
        assertEquals("861000000000001", ((TextView) hub.findViewById(R.id.device_id)).getText().toString());
        // The gauge's fields are read by reflection. content is what is left of the plan (1024 −
        // 236.5 = 787.5 M), and unit is the total with one decimal after the total label.
        Object gauge = hub.findViewById(R.id.flow_info);
        // 1024 M on the plan, 236.5 M used
        assertEquals("787.5 M", ReflectionHelpers.getField(gauge, "content"));
        assertEquals(hub.getString(R.string.total) + " 1024.0 M", ReflectionHelpers.getField(gauge, "unit"));

        // With the apk version as the backend reports it, each row here opens its screen.
        assertEquals("SoundSettingsActivity", opens(hub, R.id.ll_sound_setting));
        assertEquals("WarningModelActivity", opens(hub, R.id.ll_warning_model));
        assertEquals("WifiSettingsActivity", opens(hub, R.id.ll_wifi_setting));
        assertEquals("DvrSettingsActivity", opens(hub, R.id.ll_dvr_setting));
        assertEquals("NicigoCheckActivity", opens(hub, R.id.ll_nicigo_check));
        assertEquals("NicigoSettingsActivity", opens(hub, R.id.ll_more_settings));
    }

    @Test
    public void bothMenusRestartTheDeviceOnceConfirmedAndShowARefusal() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        NicigoActivity hub = start(NicigoActivity.class);
        restart(hub);
        awaitToast(R.string.tip_restart_success);

        ShadowToast.reset();
        // The next FID 15 request is refused, so the same confirmed restart ends in the failure
        // toast.
        device.failNext(15, 0);
        restart(hub);
        awaitToast(R.string.tip_restart_failed);

        ShadowToast.reset();
        // The more-settings menu has its own restart row and confirm dialog, which must reach the
        // device the same way.
        restart(start(NicigoSettingsActivity.class));
        awaitToast(R.string.tip_restart_success);
    }

    @Test
    public void anOlderDeviceGetsOnlyWhatItsApkAllows() throws Exception {
        onDeviceWifi("v3.2.0");
        NicigoActivity hub = start(NicigoActivity.class);
        // A refused row starts nothing, so opens returns null, and the reason shows as the latest
        // toast.
        assertNull(opens(hub, R.id.ll_dvr_setting));
        assertEquals(hub.getString(R.string.tip_apk_rights), ShadowToast.getTextOfLatestToast());
        assertEquals("NicigoCheckActivity", opens(hub, R.id.ll_nicigo_check));

        NicigoSettingsActivity more = start(NicigoSettingsActivity.class);
        assertNull(opens(more, R.id.ll_overspeed_setting));
        assertNull(opens(more, R.id.ll_dvr_setting));
        assertEquals("FcwSettingsActivity", opens(more, R.id.ll_ttc_uplaod));
        assertEquals("SoundSettingsActivity", opens(more, R.id.ll_sound_setting));

        // A second setup swaps the version to v3.1.0 while hub and more stay open. The FCW row
        // that opened under v3.2.0 now refuses, so each gate reads the current device when its row
        // is clicked.
        onDeviceWifi("v3.1.0");
        assertNull(opens(more, R.id.ll_ttc_uplaod));
        assertNull(opens(more, R.id.ll_nicigo_check));
        assertNull(opens(hub, R.id.ll_nicigo_restart));
        assertEquals("WarningModelActivity", opens(more, R.id.ll_warning_model));
    }

    @Test
    public void visitorsAndAPhoneOffTheDeviceWifiGetNoScreen() throws Exception {
        onDeviceWifi(null);
        // A visitor is refused the device screens but may still open the more-settings menu
        // itself.
        Global.setVisitor(true);
        NicigoActivity hub = start(NicigoActivity.class);
        assertNull(opens(hub, R.id.ll_wifi_setting));
        assertEquals(hub.getString(R.string.tip_visitor_rights), ShadowToast.getTextOfLatestToast());
        assertNull(opens(start(NicigoSettingsActivity.class), R.id.ll_warning_model));
        assertEquals("NicigoSettingsActivity", opens(hub, R.id.ll_more_settings));

        Global.setVisitor(false);
        // Off the device's Wi-Fi, the hub refuses with the connect-to-device toast. This is
        // checked after the visitor flag is cleared, so the toast is not the visitor one.
        com.dorderel.gaodeditu.TestSupport.joinWifi("HomeNetwork");
        assertNull(opens(hub, R.id.ll_sound_setting));
        assertEquals(hub.getString(R.string.tip_connect_correct_nicigo_wifi), ShadowToast.getTextOfLatestToast());
    }
}
