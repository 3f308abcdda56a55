/*
 * Hosts TrackFragment in an AppCompatActivity after a backend reset and login, and waits for five
 * trip rows. It checks that the toolbar title reads no_device and that the switch button becomes
 * visible. It then opens the switcher dialog from the toolbar and picks the second device. It ends
 * once the success toast appears and the list reloads to one trip, checking that trip's start text
 * and that the dialog has closed.
 */
package com.dorderel.gaodeditu.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** H1 on the home's trips tab: the trip list with the device switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class TrackFragmentTest {

    /**
     * Reads only the rows currently attached to the RecyclerView and skips any child without a
     * track_start view. Rows scrolled off screen are not counted, which is why the class runs on a
     * 3000dp-tall screen so that all five rows fit.
     */
    static List<String> starts(View tab) {
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        List<String> starts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView start = list.getChildAt(i).findViewById(R.id.track_start);
            if (start != null) {
                starts.add(start.getText().toString());
            }
        }
        return starts;
    }

    @Test
    public void listsTheDefaultDevicesTripsAndSwitchesToAnotherDevice() {
        TestSupport.enableClicks();
        BackendServer.reset();
        TestSupport.login();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().windowFocusChanged(true).get();
        TrackFragment fragment = new TrackFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View tab = fragment.getView();
        // waitFor re-runs starts on each poll, so it sees the rows as the list lays them out once
        // the trips arrive.
        TestSupport.waitFor(() -> starts(tab).size() == 5);
        // the phone is on no device's Wi-Fi
        assertEquals(host.getString(R.string.no_device), ((TextView) tab.findViewById(R.id.track_toolbar_title)).getText().toString());
        // two devices: the bar offers the switch
        TestSupport.waitFor(() -> tab.findViewById(R.id.track_toolbar_btn_switch).getVisibility() == View.VISIBLE);

        tab.findViewById(R.id.ll_track_toolbar_content).performClick();
        // Runs the tasks posted to the main looper, so the dialog opened by the click exists
        // before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog switcher = ShadowDialog.getLatestDialog();
        RecyclerView devices = switcher.findViewById(R.id.rv_device_list);
        assertEquals(2, devices.getChildCount());
        devices.getChildAt(1).findViewById(R.id.item_main).performClick();
        TestSupport.waitFor(() -> host.getString(R.string.tip_default_device_success).equals(ShadowToast.getTextOfLatestToast()));
        // the other device's only trip
        TestSupport.waitFor(() -> starts(tab).size() == 1);
        assertEquals("Xizhimen, Xicheng, Beijing", starts(tab).get(0));
        assertEquals(false, switcher.isShowing());
    }
}
