/*
 * Tests the calibration menu and the installation parameter screen against a DeviceServer that is
 * started and reset for each test, with a logged-in user and a fixed phone device ID. The screen
 * loads the stored values, checks the entered fields one by one and, only on the device's Wi-Fi,
 * sends them scaled by ten, so device.setting(5) shows what the device kept. open waits for the
 * loaded width, because the values arrive asynchronously, and tearDown closes the screen.
 */
package com.dorderel.gaodeditu.ui.activity.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.ui.activity.account.Screens;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import standin.device.DeviceServer;

/**
 * The calibration menu (F1) and the installation parameters (F2): read from the device stand-in
 * (FID 5), written back, then the device's whole configuration (FID 10) goes to
 * device/deviceCalibrate on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ParameterSettingActivityTest {

    /**
     * setting(5) reads what this server stores for FID 5, and failNext makes it refuse a later
     * write.
     */
    private DeviceServer device;
    private ParameterSettingActivity activity;

    @Before
    public void setUp() throws IOException {
        BackendServer.reset();
        device = DeviceServer.start();
        device.reset();
        TestSupport.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Gives the phone a fixed device ID, which the permission granted just above makes
        // readable.
        shadowOf(phone).setDeviceId("356938035643809");
    }

    private void open() {
        activity = Screens.open(ParameterSettingActivity.class);
        // The width field fills only when the device's answer arrives, so an empty field means the
        // values are not in yet.
        TestSupport.waitFor(() -> text(R.id.et_vehicl_width).length() > 0);
    }

    /** Closing the screen closes its socket, whose late answers would reach the next test. */
    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills the four fields, presses next and runs the looper, so the checks and any toast have
     * happened before the method returns.
     */
    private void enter(String width, String distance, String height, String offset) {
        ((TextView) activity.findViewById(R.id.et_vehicl_width)).setText(width);
        ((TextView) activity.findViewById(R.id.et_vehicle_distance)).setText(distance);
        ((TextView) activity.findViewById(R.id.et_vehicle_hieght)).setText(height);
        ((TextView) activity.findViewById(R.id.et_center_distance)).setText(offset);
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMenuOpensBothSteps() {
        // Each step's tap is checked through the next started intent: step one opens the parameter
        // screen and step two opens the camera screen.
        CalibrationActivity menu = Robolectric.buildActivity(CalibrationActivity.class).setup().get();
        menu.findViewById(R.id.step_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ParameterSettingActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.step_two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CameraCalibrationActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheDevicesValuesAndSavesNewOnes() {
        TestSupport.joinWifi("Nicigo_0001");
        open();
        // The device's stored width of 1800 shows as 180, and the other fields follow the same
        // division by ten.
        assertEquals("180", text(R.id.et_vehicl_width));
        assertEquals("120", text(R.id.et_vehicle_distance));
        assertEquals("130", text(R.id.et_vehicle_hieght));
        assertEquals("0", text(R.id.et_center_distance));
        // The reset device has the A01 OBD type selected.
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_obd_a01)).isChecked());

        // Choosing no OBD makes the device store obdType 0.
        activity.findViewById(R.id.rb_obd_no).performClick();
        enter("175", "110", "140", "-5");
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast());
        JsonObject stored = device.setting(5);
        // Each entered value is stored times ten: 175 becomes 1750, and -5 becomes -50.
        assertEquals(1750, stored.get("carWidth").getAsInt());
        assertEquals(1100, stored.get("distanceFromHead").getAsInt());
        assertEquals(1400, stored.get("fixedHeight").getAsInt());
        assertEquals(-50, stored.get("fixedCenterOffset").getAsInt());
        assertEquals(0, stored.get("obdType").getAsInt());
    }

    @Test
    public void checksTheRangesAndTheDevicesWifiBeforeSending() {
        open();
        // The Wi-Fi check comes before the field checks, so even valid values are refused here.
        enter("175", "110", "140", "0");
        assertEquals("Connect to the device's Wi-Fi first.", ShadowToast.getTextOfLatestToast());

        TestSupport.joinWifi("Nicigo_0001");
        enter("", "110", "140", "0");
        assertEquals("Enter the vehicle width.", ShadowToast.getTextOfLatestToast());
        // Each later entry keeps the earlier fields at a bound (300, 0, 100) so that only the next
        // field fails, which also shows the bounds are inclusive.
        enter("99", "110", "140", "0");
        assertEquals("The vehicle width must be 100 to 300 cm.", ShadowToast.getTextOfLatestToast());
        enter("300", "301", "140", "0");
        assertEquals("The distance to the front must be 0 to 300 cm.", ShadowToast.getTextOfLatestToast());
        enter("300", "0", "301", "0");
        assertEquals("The device's height must be 100 to 300 cm.", ShadowToast.getTextOfLatestToast());
        enter("300", "0", "100", "-31");
        assertEquals("The offset from the centre must be -30 to 30 cm.", ShadowToast.getTextOfLatestToast());
        // After the reset, the next assertion can only pass on a new toast, so a lone minus sign
        // is shown to fail the offset range check.
        ShadowToast.reset();
        enter("300", "0", "100", "-");
        assertEquals("The offset from the centre must be -30 to 30 cm.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No refused entry reached the device: its width is still the reset value of 1800.
        assertEquals(1800, device.setting(5).get("carWidth").getAsInt());

        // the device refuses the setting
        device.failNext(5, 0);
        // With the next FID 5 write refused, even a valid entry at the upper bounds ends in the
        // failure toast.
        enter("300", "0", "100", "30");
        TestSupport.waitFor(() -> "Could not save the setting.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // After the failure, the latest dialog is no longer showing and the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The refused write left the stored width unchanged.
        assertEquals(1800, device.setting(5).get("carWidth").getAsInt());
    }

    @Test
    public void theObdExampleOpensItsPicture() {
        open();
        activity.findViewById(R.id.iv_obd_sample).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ObdExampleActivity.class.getName(), next.getComponent().getClassName());
        // The example screen is built from the started intent itself, so it gets whatever extras
        // the parameter screen sent.
        ObdExampleActivity example = Robolectric.buildActivity(ObdExampleActivity.class, next).setup().get();
        // A drawable in the image view shows that the example picture was set.
        assertNotNull(((ImageView) example.findViewById(R.id.iv_obd_example)).getDrawable());
    }
}
