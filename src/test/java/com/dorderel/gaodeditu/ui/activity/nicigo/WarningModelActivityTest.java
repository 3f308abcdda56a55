package com.dorderel.gaodeditu.ui.activity.nicigo;

import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.SERIAL;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.awaitToast;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.click;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.onDeviceWifi;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.save;
import static com.dorderel.gaodeditu.ui.activity.nicigo.DeviceScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.ui.activity.account.Screens;
import com.google.gson.JsonObject;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import standin.device.DeviceServer;

/** E4 and E5: warning modes, set on the device (FID 4, or 7 then 16) and uploaded to the backend. */
@RunWith(RobolectricTestRunner.class)
public class WarningModelActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    /** The banner page of the mode with this name, paged to with the arrows. */
    private static View page(WarningModelActivity screen, String name, int arrow) {
        // Four tries cover the four modes in pagerIndex's list; each miss clicks the arrow once,
        // so from index 2 "Small bird" (index 0) is reached after two previous clicks.
        for (int i = 0; i < 4; i++) {
            // The ViewPager is taken as the first child of the banner's first child, so this
            // depends on that layout inside ConvenientBanner.
            ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.cb_warning_model)).getChildAt(0)).getChildAt(0);
            View shown = null;
            // Every attached child is scanned because the pager keeps pages beside the current one
            // attached too.
            for (int c = 0; c < pager.getChildCount(); c++) {
                View child = pager.getChildAt(c);
                if (name.equals(((TextView) child.findViewById(R.id.tv_model_name)).getText().toString())) shown = child;
            }
            // A matching name alone may belong to a neighbouring page, so the pager's current item
            // must also equal the mode's index.
            if (shown != null && pager.getCurrentItem() == pagerIndex(name)) return shown;
            click(screen.findViewById(arrow));
        }
        // Reached when four arrow clicks have not brought the page up, or when the name is not one
        // of the four.
        throw new AssertionError("no page " + name);
    }

    private static int pagerIndex(String name) {
        // Order of the four modes; a name outside the list gives -1, which no current item
        // matches, so page then fails.
        return java.util.Arrays.asList("Small bird", "Young man", "Old driver", "Custom").indexOf(name);
    }

    private static boolean inUse(View page) {
        // A mode counts as in use when its page shows the selected marker.
        return page.findViewById(R.id.tv_model_selected).getVisibility() == View.VISIBLE;
    }

    /** Waits until the device's answer has turned the banner to the mode it matched. */
    private static void awaitShown(WarningModelActivity screen, int mode) {
        ConvenientBanner banner = screen.findViewById(R.id.cb_warning_model);
        // mode is a banner index in pagerIndex's order: 2 is "Old driver", 3 is "Custom".
        TestSupport.waitFor(() -> banner.getCurrentItem() == mode);
    }

    private static WarningModelActivity openOnOldDriver() {
        WarningModelActivity screen = start(WarningModelActivity.class);
        // the device's shipped values are the "old driver" preset
        awaitShown(screen, 2);
        // The next arrow is passed, but the check at the top of page returns at once if "Old
        // driver" is already current.
        assertTrue(inUse(page(screen, "Old driver", R.id.iv_model_next)));
        return screen;
    }

    @Test
    public void aPresetIsSetOnTheDeviceAndUploaded() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        WarningModelActivity screen = openOnOldDriver();
        assertEquals("High", ((TextView) screen.findViewById(R.id.model_pcw_level)).getText().toString());

        // Pressing select on the preset's own page writes it straight to the device, unlike
        // "Custom", which opens an editor.
        click(page(screen, "Small bird", R.id.iv_model_previous).findViewById(R.id.tv_model_select));
        awaitToast(R.string.tip_setting_success);
        JsonObject adas = device.setting(4);
        assertEquals(3, adas.get("fcw_level").getAsInt());
        assertEquals(3, adas.get("ldw_level").getAsInt());
        assertEquals(0, adas.get("fcw_speed").getAsInt());
        assertTrue(inUse(page(screen, "Small bird", R.id.iv_model_previous)));
        // The upload finishes after the toast, so the backend is polled before its record is read.
        TestSupport.waitFor(() -> BackendServer.driveMode(SERIAL) != null);
        Map<String, Object> mode = BackendServer.driveMode(SERIAL);
        assertEquals("Small bird", mode.get("dmName"));
        // dmType is sent as a string: "1" for this preset, "0" for custom and "2" for "Young man"
        // in the tests below.
        assertEquals("1", mode.get("dmType"));
        assertEquals(3, ((JsonObject) mode.get("adasData")).get("pcwLevel").getAsInt());
        // Nothing is kept in Global's model info after an upload the backend accepted, in contrast
        // with aFailedUploadIsKeptForLater.
        assertNull(Global.getModelInfo());
    }

    @Test
    public void customValuesAreSavedOnTheDeviceAndUploadedAsTheCustomMode() throws Exception {
        DeviceServer device = onDeviceWifi(null);
        WarningModelActivity screen = openOnOldDriver();
        click(page(screen, "Custom", R.id.iv_model_next).findViewById(R.id.tv_model_select));
        // Selecting "Custom" starts WarningCustomActivity instead of writing to the device; the
        // captured intent is then used to start it.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(WarningCustomActivity.class.getName(), edit.getComponent().getClassName());

        WarningCustomActivity custom = start(WarningCustomActivity.class, edit);
        click(custom.findViewById(R.id.sens_radio_btn_3));   // forward collision: high
        click(custom.findViewById(R.id.sens_radio_btn_8));   // pedestrian collision: off
        save(custom);
        // The editor finishes once saving is done, and only then is setting 4 read.
        TestSupport.waitFor(custom::isFinishing);
        JsonObject adas = device.setting(4);
        assertEquals(3, adas.get("fcw_level").getAsInt());
        assertEquals(0, adas.get("pcw_level").getAsInt());
        assertEquals(1, adas.get("pcw_speed").getAsInt());
        TestSupport.waitFor(() -> BackendServer.driveMode(SERIAL) != null);
        assertEquals("0", BackendServer.driveMode(SERIAL).get("dmType"));
        // Back on the banner, the custom page is now marked in use.
        assertTrue(inUse(page(screen, "Custom", R.id.iv_model_next)));
    }

    @Test
    public void belowApk330LevelsThenSpeedsAreSetAndARefusalChangesNothing() throws Exception {
        DeviceServer device = onDeviceWifi("v3.2.0");
        WarningModelActivity screen = start(WarningModelActivity.class);
        // the shipped values are no preset of this apk: they are the custom mode
        awaitShown(screen, 3);
        assertTrue(inUse(page(screen, "Custom", R.id.iv_model_next)));

        // With the next write to setting 7 made to fail, selecting "Young man" must leave
        // ldw_level at its starting 2 and upload nothing.
        device.failNext(7, 0);
        click(page(screen, "Young man", R.id.iv_model_previous).findViewById(R.id.tv_model_select));
        awaitToast(R.string.tip_setting_failed);
        assertEquals(2, device.setting(4).get("ldw_level").getAsInt());
        assertNull(BackendServer.driveMode(SERIAL));

        ShadowToast.reset();
        // The same selection is retried with no failure armed, and this time the levels and speeds
        // reach setting 4.
        click(page(screen, "Young man", R.id.iv_model_previous).findViewById(R.id.tv_model_select));
        awaitToast(R.string.tip_setting_success);
        JsonObject adas = device.setting(4);
        assertEquals(1, adas.get("ldw_level").getAsInt());
        assertEquals(2, adas.get("ldw_speed").getAsInt());
        assertEquals(1, adas.get("pcw_speed").getAsInt());
        TestSupport.waitFor(() -> BackendServer.driveMode(SERIAL) != null);
    }

    @Test
    public void aFailedUploadIsKeptForLater() throws Exception {
        onDeviceWifi(null);
        // a device the backend does not count as this user's
        Device current = Global.getDevice();
        // The changed serial is written back with setDevice so the screen uploads under it.
        current.setSerNum("861000000000003");
        Global.setDevice(current);
        WarningModelActivity screen = openOnOldDriver();
        click(page(screen, "Young man", R.id.iv_model_previous).findViewById(R.id.tv_model_select));
        // The refused upload is kept in Global's model info with this serial and dmType "2" for
        // "Young man".
        TestSupport.waitFor(() -> Global.getModelInfo() != null);
        assertEquals("861000000000003", Global.getModelInfo().get("serialNumber"));
        assertEquals("2", Global.getModelInfo().get("dmType"));
    }
}
