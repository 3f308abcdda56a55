/*
 * Drives the device add screen in add mode and in edit mode as a logged-in user, against a reset
 * BackendServer whose account starts with two devices. save taps the save button and then either
 * finds no dialog, meaning a field check stopped the save, or types the check code into the dialog
 * that opened. Results are read back through DeviceModelImpl as the current user. A bind or a
 * replacement finishes the screen with a toast, while a refusal only shows a toast.
 */
package com.dorderel.gaodeditu.ui.activity.device;

import static com.dorderel.gaodeditu.ui.activity.account.Screens.tap;
import static com.dorderel.gaodeditu.ui.activity.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.mvp.model.DeviceModelImpl;
import com.dorderel.gaodeditu.mvp.model.LoginModelImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/**
 * Binding a device (D2) and replacing the device on a plate (D3) against the backend stand-in.
 * Free devices there: 861000000000003 (check code 0003), 861000000000004 (not launched),
 * 861000000000006 (0006).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddNewActivityTest {

    private DeviceAddNewActivity activity;

    @Before
    public void setUp() {
        BackendServer.reset();
        TestSupport.login();
    }

    private void open(Intent intent) {
        // Window focus is given so the check-code dialog can show when save is tapped.
        activity = Robolectric.buildActivity(DeviceAddNewActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    /** Saves and, when the check-code dialog opens, enters the code. */
    private void save(String checkCode) {
        // Clearing the recorded dialogs means the dialog read below can only be one that this tap
        // opened.
        ShadowDialog.reset();
        tap(activity, R.id.btn_save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (checkCode == null) {
            assertNull("no check code is asked", dialog);
            return;
        }
        ((TextView) dialog.findViewById(R.id.vc_view)).setText(checkCode);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Device> devices() {
        // blockingFirst waits for the first list the backend returns, so callers see the server's
        // state rather than the screen's.
        return new DeviceModelImpl().getDeviceList().blockingFirst().getData();
    }

    @Test
    public void bindsADeviceWithAPickedPlateAndItsCheckCode() {
        open(new Intent());
        // The plate prefix is chosen in a dialog, and its two pickers and its button are found by
        // type through collect.
        tap(activity, R.id.btn_vehicle_plate);
        List<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        List<NumberPicker> columns = new ArrayList<>();
        Button ok = null;
        for (View v : views) {
            if (v instanceof NumberPicker) columns.add((NumberPicker) v);
            else if (v instanceof Button) ok = (Button) v;
        }
        assertEquals(2, columns.size());
        columns.get(0).setValue(25); // 粤
        columns.get(1).setValue(1);  // B
        ok.performClick();
        assertEquals("粤 B", ((TextView) activity.findViewById(R.id.btn_vehicle_plate)).getText().toString());

        // The number is typed in lower case; the stored plate below is upper case and has no
        // space.
        type(activity, R.id.et_vehicle_plate, "c7788");
        type(activity, R.id.edit_ser_num, "861000000000003");
        // Ticking activation makes the device be stored with ifValid 1.
        tap(activity, R.id.cb_device_activation);
        save("0003");

        TestSupport.waitFor(activity::isFinishing);
        assertEquals("Device added.", ShadowToast.getTextOfLatestToast());
        // Index 2 is the device added after the account's two existing ones.
        Device added = devices().get(2);
        assertEquals("粤BC7788", added.getCarNum());
        assertEquals("861000000000003", added.getSerNum());
        assertEquals(1, added.getIfValid());
    }

    @Test
    public void checksThePlateAndTheSerialBeforeAskingForTheCode() {
        open(new Intent());
        type(activity, R.id.edit_ser_num, "861000000000003");
        // Each check stops the save before the code dialog, in this order: empty plate, a length
        // of 5 to 6 for a normal plate (C77 has 3), then the characters (C77中8 has 5, but one is
        // not a letter or digit).
        save(null);
        assertEquals("Enter the car number.", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_vehicle_plate, "C77");
        save(null);
        assertEquals("5 to 6 letters or digits", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_vehicle_plate, "C77中8");
        save(null);
        assertEquals("Enter a valid car number.", ShadowToast.getTextOfLatestToast());

        // A special plate hides the prefix button and allows 4 to 8 characters; AB1 has only 3.
        tap(activity, R.id.rb_special_plate);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_vehicle_plate).getVisibility());
        type(activity, R.id.et_vehicle_plate, "AB1");
        save(null);
        assertEquals("4 to 8 letters or digits", ShadowToast.getTextOfLatestToast());

        // WJ1234 passes the special plate check, so the serial is checked next: first empty, then
        // 14 digits against the 15 required.
        type(activity, R.id.et_vehicle_plate, "WJ1234");
        type(activity, R.id.edit_ser_num, "");
        save(null);
        assertEquals("Enter the device serial number.", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edit_ser_num, "86100000000000");
        save(null);
        assertEquals("The serial number has 15 characters.", ShadowToast.getTextOfLatestToast());
        // No refused save reached the backend, so the account still has two devices.
        assertEquals(2, devices().size());
    }

    @Test
    public void showsWhyTheBackendRefusesABinding() {
        open(new Intent());
        type(activity, R.id.et_vehicle_plate, "C7788");
        // 861000000000001 is already bound, so the backend refuses it even with its own check
        // code.
        type(activity, R.id.edit_ser_num, "861000000000001");
        save("0001");
        TestSupport.waitFor(() -> "The car or the device is already bound.".equals(ShadowToast.getTextOfLatestToast()));

        type(activity, R.id.edit_ser_num, "861000000000003");
        // 0000 is not the check code of 861000000000003, which is 0003.
        save("0000");
        TestSupport.waitFor(() -> "Wrong check code.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // a fifth device on the account, and the visitor's device set free
        String visitorToken = new LoginModelImpl().visitorLogin().blockingFirst().getData().getToken();
        // 861000000000005 sits on the visitor's account, so the visitor token is set as the UID to
        // delete it there; the user's token is then restored so that later calls act for the user.
        String token = MainApplication.getUid();
        MainApplication.setUid(visitorToken);
        assertEquals("1", new DeviceModelImpl().deleteDevice("861000000000005").blockingFirst().getStatus());
        MainApplication.setUid(token);
        int n = 0;
        // Three binds with ifValid 0 and plates ending in 00000, 00001 and 00002 raise the account
        // from two devices to five.
        for (String ser : new String[]{"861000000000003", "861000000000004", "861000000000006"}) {
            Map<String, String> bind = new HashMap<>();
            bind.put("carNum", "粤B0000" + n++);
            bind.put("serNum", ser);
            bind.put("ifValid", "0");
            assertEquals("1", new DeviceModelImpl().bindDeviceNew(bind).blockingFirst().getStatus());
        }
        // Adding a sixth device is refused, and the count stays at five.
        type(activity, R.id.edit_ser_num, "861000000000005");
        save("0005");
        TestSupport.waitFor(() -> "At most five devices can be added.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, devices().size());
    }

    @Test
    public void editModeKeepsThePlateAndReplacesTheDevice() {
        // Edit mode receives the plate, the serial and the validity through these extras.
        Intent edit = new Intent().putExtra("carno", "京B67890").putExtra("ser", "861000000000002").putExtra("isValid", 0);
        open(edit);
        // The plate is split between the prefix button and the number field, and the field is
        // disabled so that only the device can change.
        assertEquals("京 B", ((TextView) activity.findViewById(R.id.btn_vehicle_plate)).getText().toString());
        assertEquals("67890", ((TextView) activity.findViewById(R.id.et_vehicle_plate)).getText().toString());
        assertFalse(activity.findViewById(R.id.et_vehicle_plate).isEnabled());

        type(activity, R.id.edit_ser_num, "861000000000006");
        save("0006");
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("Device updated.", ShadowToast.getTextOfLatestToast());
        // Index 1 is the device that held 861000000000002; it keeps its plate and now has the new
        // serial.
        Device changed = devices().get(1);
        assertEquals("京B67890", changed.getCarNum());
        assertEquals("861000000000006", changed.getSerNum());
    }

    @Test
    public void aScannedCodeFillsTheSerial() {
        // Camera permission is granted before the screen opens, so the scan tap starts the
        // scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open(new Intent());
        tap(activity, R.id.iv_scan_qr);
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The scan intent resolves, so the capture activity is declared for the app.
        assertNotNull(activity.getPackageManager().resolveActivity(scan, 0));
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.getComponent().getClassName());

        // The scanner's result comes back in the SCAN_RESULT extra and is written into the serial
        // field.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "861000000000006"));
        assertEquals("861000000000006", ((TextView) activity.findViewById(R.id.edit_ser_num)).getText().toString());
    }

    /**
     * Walks the view tree depth first but treats a NumberPicker as a leaf, so each picker counts
     * once and its inner views are not collected.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
