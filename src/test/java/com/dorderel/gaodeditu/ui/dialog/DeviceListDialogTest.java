/*
 * Checks DeviceListDialog hosted by a bare Activity: the logged-in account's devices are put in
 * Global, the dialog is shown, its RecyclerView is measured and laid out by hand so its rows
 * exist, and each row's plate number and default mark are read. The test registers itself on the
 * default EventBus to collect the DeviceChangeEvent posts in events, and tearDown unregisters it
 * so later tests post to no leftover subscriber.
 */
package com.dorderel.gaodeditu.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.event.DeviceChangeEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/**
 * The device switcher of the home and trips screens (C3): it lists Global's devices, marks the
 * main one, and a tap on a row posts DeviceChangeEvent(4) with that device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListDialogTest {

    public final List<DeviceChangeEvent> events = new ArrayList<>();

    /**
     * EventBus calls this for every DeviceChangeEvent posted while the test is registered.
     */
    @Subscribe
    public void onEvent(DeviceChangeEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void listsTheDevicesAndATapPicksOne() {
        // the home screen's device-list load leaves the account's devices in Global
        BackendServer.reset();
        Global.setDeviceList(TestSupport.login().getDeviceList());
        EventBus.getDefault().register(this);
        // windowFocusChanged(true) gives the host window focus before the dialog is shown over it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();

        new DeviceListDialog(activity, R.style.DialogFullscreen).showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        RecyclerView list = dialog.findViewById(R.id.rv_device_list);
        // The rows only exist after layout; a 1000 by 1000 box is enough for both devices' rows to
        // be created.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getChildCount());
        View main = list.getChildAt(0);
        View other = list.getChildAt(1);
        assertEquals("京A12345", ((TextView) main.findViewById(R.id.tv_car_num)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_device_default).getVisibility());
        assertEquals("京B67890", ((TextView) other.findViewById(R.id.tv_car_num)).getText().toString());
        assertEquals(View.GONE, other.findViewById(R.id.iv_device_default).getVisibility());

        // Tapping the second row's main view posts type 4 carrying that row's device.
        other.findViewById(R.id.item_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        assertEquals(4, events.get(0).type);
        assertEquals("861000000000002", events.get(0).device.getSerNum());

        // The dismiss icon closes the dialog.
        dialog.findViewById(R.id.iv_dialog_dismiss).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
    }
}
