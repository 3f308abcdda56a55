/*
 * Shows MenuDialog over a bare Activity while logged in and on the first valid device's Wi-Fi,
 * taps one shortcut through tap() and checks what started, which toast appeared and whether the
 * dialog closed. tap() shows the dialog anew each time, so one test can try a shortcut several
 * times. Find car is refused for a system version below 3.30, for one too short to read, and for a
 * visitor; of these refusals only the visitor one leaves the dialog open.
 */
package com.dorderel.gaodeditu.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.ui.activity.findcar.NearFindCarActivity;
import com.dorderel.gaodeditu.ui.activity.nicigo.OnekeyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MenuDialog's shortcuts: the one-key recorder, find car, and the three that are not open yet. */
@RunWith(RobolectricTestRunner.class)
public class MenuDialogTest {

    private Activity activity;
    private MenuDialog menu;

    /**
     * The Wi-Fi joined is the first valid device's own network, which the one-key recorder needs
     * to open.
     */
    @Before
    public void setUp() {
        TestSupport.enableClicks();
        TestSupport.login();
        TestSupport.joinWifi(Global.getValidDeviceList().get(0).getWifiName());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.windowFocusChanged(true);
        activity = controller.get();
        menu = new MenuDialog(activity);
    }

    /**
     * Shows the dialog, takes the newest dialog Robolectric saw and clicks the view with this id,
     * draining the main looper after each step; the dialog is returned so callers can check
     * whether it closed.
     */
    private Dialog tap(int id) {
        menu.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void theOneKeyRecorderOpensOnTheDevicesWifi() {
        Dialog shown = tap(R.id.btn_onekey_record);
        assertEquals(OnekeyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(shown.isShowing());
    }

    @Test
    public void findCarNeedsAnAccountAndADeviceSystemNewEnough() {
        Device device = Global.getValidDeviceList().get(0);
        // a system older than 3.30 is refused
        device.setRomVersion("MCN0.RV.V3.16");
        // Set again after each version change, so the menu checks the version just written.
        Global.setDevice(device);
        Dialog shown = tap(R.id.btn_find_car);
        assertEquals(activity.getString(R.string.tip_rom_rights), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(shown.isShowing());

        // a system version too short to read is refused too
        ShadowToast.reset();
        device.setRomVersion("MCN0.RV.V3");
        Global.setDevice(device);
        shown = tap(R.id.btn_find_car);
        assertEquals(activity.getString(R.string.tip_rom_rights), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(shown.isShowing());

        // the seeded device's system (MCN0.RV.V3.30)
        Global.setDevice(Global.getValidDeviceList().get(0));
        tap(R.id.btn_find_car);
        assertEquals(NearFindCarActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A visitor is refused with its own toast, and unlike the version refusals the dialog
        // stays open.
        Global.setVisitor(true);
        shown = tap(R.id.btn_find_car);
        assertEquals(activity.getString(R.string.tip_visitor_rights), ShadowToast.getTextOfLatestToast());
        assertTrue(shown.isShowing());
    }

    @Test
    public void theShortcutsNotOpenYetSaySoAndClose() {
        Dialog shown = tap(R.id.btn_remote_monitor);
        assertEquals(activity.getString(R.string.tip_not_open), ShadowToast.getTextOfLatestToast());
        assertFalse(shown.isShowing());
    }
}
