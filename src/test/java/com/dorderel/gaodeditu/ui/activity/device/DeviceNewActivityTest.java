/*
 * Drives the device list screen against BackendServer, with the seeded user logged in. Each test
 * resets the server before logging in. open() builds DeviceNewActivity and waits until the
 * screen's asynchronous load has stored the list in Global. row() forces a layout so the
 * RecyclerView has real child views to read, and text() reads a TextView from such a row. The
 * tests cover listing and opening the details screen, removal behind a confirmation dialog, and
 * activation by check code, which ends with the add button disabled.
 */
package com.dorderel.gaodeditu.ui.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.mvp.model.DeviceModelImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/**
 * My devices (D1, D4, D5, D7) against the backend stand-in, logged in as the seeded user with
 * 京A12345 (861000000000001, activated) and 京B67890 (861000000000002, not activated).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceNewActivityTest {

    /**
     * Set only by open(), so every test must call open() before using row() or the activity.
     */
    private DeviceNewActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Resetting first means binds, removals and activations from an earlier test never leak
        // in, and each test starts from the two seeded devices.
        BackendServer.reset();
        TestSupport.login();
    }

    private void open() {
        activity = Robolectric.buildActivity(DeviceNewActivity.class).setup().windowFocusChanged(true).get();
        list = activity.findViewById(R.id.recycler_view);
        // The screen fetches the list asynchronously, and Global holds null until the answer
        // arrives, so assertions made after open() see loaded rows rather than an empty adapter.
        TestSupport.waitFor(() -> Global.getDeviceList() != null);
    }

    private View row(int i) {
        // A RecyclerView creates child views only during layout, so each call measures at an exact
        // 1080x1920 and lays out again. getChildAt() indexes attached children, which match
        // adapter positions only while the list is unscrolled. Calling row() again after data
        // changes picks up the rebound rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // row lacks the id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheDevicesAndARowOpensTheDetails() {
        open();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("京A12345", text(row(0), R.id.device_carno));
        assertEquals("861000000000001", text(row(0), R.id.device_ser));
        assertEquals("Activated", text(row(0), R.id.device_isdefault));
        assertEquals("Not activated", text(row(1), R.id.device_isdefault));
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_device_verify).getVisibility());
        assertEquals(2, Global.getDeviceList().size());

        // Robolectric records the started intent instead of launching it, so the details screen is
        // built by hand from that intent to check which device the second row passed on.
        row(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceDetailsActivity.class.getName(), next.getComponent().getClassName());
        DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class, next).setup().get();
        assertEquals("京B67890", ((TextView) details.findViewById(R.id.tv_car_num)).getText().toString());
        assertEquals("861000000000002", ((TextView) details.findViewById(R.id.tv_ser_num)).getText().toString());
    }

    @Test
    public void removingADeviceAsksFirst() {
        open();
        row(1).findViewById(R.id.tv_device_delete).performClick();
        // Runs the main thread's pending work so the confirmation dialog exists before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Remove this device from your account?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Removal completes asynchronously; the stored list shrinking from two to one marks the
        // backend's answer.
        TestSupport.waitFor(() -> Global.getDeviceList().size() == 1);
        assertEquals("Device removed.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("京A12345", text(row(0), R.id.device_carno));
    }

    /** Activation asks for the device's check code; at five devices the add button turns off. */
    @Test
    public void activatingTakesTheCheckCodeAndFiveDevicesTurnOffAdding() {
        DeviceModelImpl model = new DeviceModelImpl();
        // Binds three more not-activated devices so the account holds five (two seeded plus
        // three). The plate ends in the serial's 15th character, e.g. 861000000000003 gives
        // 粤B00003.
        for (String ser : new String[]{"861000000000003", "861000000000004", "861000000000006"}) {
            Map<String, String> bind = new HashMap<>();
            bind.put("carNum", "粤B0000" + ser.charAt(14));
            bind.put("serNum", ser);
            bind.put("ifValid", "0");
            assertEquals("1", model.bindDeviceNew(bind).blockingFirst().getStatus());
        }
        open();
        assertEquals(5, list.getAdapter().getItemCount());
        // The button is still enabled with five devices bound; the test checks it disabled only
        // after the second activation below.
        assertTrue(activity.findViewById(R.id.tv_device_add).isEnabled());

        enterCode(row(1), "0000");
        TestSupport.waitFor(() -> "Wrong check code.".equals(ShadowToast.getTextOfLatestToast()));
        // the list's error view takes the rows' place until the user retries; the rows show again
        // at once, and the reload's answer (which refills the stored list) comes later
        assertEquals(1, list.getAdapter().getItemCount());
        // Clearing the stored list lets the wait below tell the reload's answer apart from the
        // list that is already stored.
        Global.setDeviceList(null);
        // With the adapter holding a single item, row 0 is the error view, so the retry button is
        // looked up there.
        row(0).findViewById(R.id.btn_tips_retry).performClick();
        TestSupport.waitFor(() -> Global.getDeviceList() != null);
        assertEquals(5, list.getAdapter().getItemCount());
        enterCode(row(1), "0002");
        TestSupport.waitFor(() -> "Activated".equals(text(row(1), R.id.device_isdefault)));
        assertTrue(((CheckBox) row(1).findViewById(R.id.cb_device_default)).isChecked());
        List<Device> stored = Global.getDeviceList();
        // The activation is checked in Global's stored list as well as in the row.
        assertEquals(1, stored.get(1).getIfValid());
        assertFalse(activity.findViewById(R.id.tv_device_add).isEnabled());
    }

    /**
     * Ticks a row's checkbox, which opens the check-code dialog, then types the code into that
     * dialog. No submit tap follows: setting the text and running the posted work is enough for
     * the tests to see the result. The pressed state is set around the click as a real touch would
     * leave it.
     */
    private void enterCode(View row, String code) {
        CheckBox box = row.findViewById(R.id.cb_device_default);
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        shadowOf(Looper.getMainLooper()).idle();
        TextView input = ShadowDialog.getLatestDialog().findViewById(R.id.vc_view);
        input.setText(code);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
