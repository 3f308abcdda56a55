/*
 * Tests the trip list screen against the seeded backend. rows() keeps only the RecyclerView
 * children that have a track date, and every test reads the shown trips through it. The main test
 * checks the order, texts, row expansion, read marks, and the long-press delete with its
 * confirmation dialog; around the delete, the test registers itself on EventBus to see whether a
 * TrackDeleteChangeEvent is posted. Other tests follow a counter or a row into the map screens,
 * and check a visitor, an account without a device, and the toolbar link to the saved events. The
 * tall-screen qualifier gives enough height for all five trip rows to be laid out at once, which
 * the count of 5 depends on.
 */
package com.dorderel.gaodeditu.ui.activity.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.event.TrackDeleteChangeEvent;
import com.dorderel.gaodeditu.event.TrackReadStatusEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** H1: the trip list of the default device, expanding a row, deleting a trip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class TrackActivityTest {

    /**
     * Filled by onEvent only while this instance is registered; it stays empty unless a
     * TrackDeleteChangeEvent is posted during the delete.
     */
    private final List<Object> posted = new ArrayList<>();

    /**
     * EventBus finds this handler through the Subscribe annotation, so it must stay public and
     * take the event type as its one parameter.
     */
    @Subscribe
    public void onEvent(TrackDeleteChangeEvent event) {
        posted.add(event);
    }

    @Before
    public void seededBackend() {
        TestSupport.enableClicks();
        TestSupport.startStandIns();
        BackendServer.reset();
    }

    /** The trip rows shown (the list's rows that have a date). */
    static List<View> rows(TrackActivity activity) {
        // Only laid-out children are seen, and rows without a track_date, such as tip rows, are
        // skipped, so index 0 is always the first trip row on screen.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.track_date) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks and lets ButterKnife's click debouncer take clicks again. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TrackActivity openList() {
        // the app's dialogs show only on a focused window
        TrackActivity activity = Robolectric.buildActivity(TrackActivity.class).setup().windowFocusChanged(true).get();
        // Waits until at least one trip row is laid out, because the list fills only after the
        // backend answers.
        TestSupport.waitFor(() -> rows(activity).size() > 0);
        return activity;
    }

    @Test
    public void listsTheTripsNewestFirstExpandsARowAndDeletesATripAfterConfirming() {
        TestSupport.login();
        TrackActivity activity = openList();
        List<View> rows = rows(activity);
        // the five trips of the default device 861000000000001, newest (1 day ago) first
        assertEquals(5, rows.size());
        assertEquals("Tiananmen East, Dongcheng, Beijing", text(rows.get(0), R.id.track_start));
        assertEquals("Guomao, Chaoyang, Beijing", text(rows.get(0), R.id.track_end));
        assertEquals("88", text(rows.get(0), R.id.track_score));
        assertEquals("1", text(rows.get(0), R.id.track_hwt_num));
        assertEquals("1", text(rows.get(1), R.id.track_ttc_num));
        // the first row starts expanded with its map; the others show their divider; 1 is unread
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.track_image).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.track_image).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.iv_track_unread).getVisibility());
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.iv_track_unread).getVisibility());

        // Expanding row 1 shows its map image; the wait covers the rebind that follows the click.
        click(rows.get(1).findViewById(R.id.btn_expand));
        TestSupport.waitFor(() -> rows(activity).get(1).findViewById(R.id.track_image).getVisibility() == View.VISIBLE);

        // a trip opened elsewhere is marked read here
        EventBus.getDefault().post(new TrackReadStatusEvent(102L));
        TestSupport.waitFor(() -> rows(activity).get(1).findViewById(R.id.iv_track_unread).getVisibility() == View.GONE);

        // long press, confirm: the trip is deleted on the server and its row goes
        EventBus.getDefault().register(this);
        try {
            // performLongClick returns true when the long click is handled; here it opens the
            // delete confirmation dialog.
            assertTrue(rows(activity).get(1).findViewById(R.id.cv_track_item).performLongClick());
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.tip_delete), ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
            click(dialog.findViewById(R.id.tv_dialog_sure));
            // The row count drops to 4 only after the confirmed delete has gone through the
            // server.
            TestSupport.waitFor(() -> rows(activity).size() == 4);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(activity.getString(R.string.tip_delete_success), ShadowToast.getTextOfLatestToast());
        // The former third row moves up to index 1.
        assertEquals("Wangjing, Chaoyang, Beijing", text(rows(activity).get(1), R.id.track_start));
        // only deleting the first trip tells the home screen
        assertTrue(posted.isEmpty());

        // a new list has 4 trips left
        assertEquals(4, rows(openList()).size());
    }

    @Test
    public void aCounterOpensTheTripOnTheMapAtThatKindOfEvent() {
        TestSupport.login();
        TrackActivity activity = openList();
        // Row 1's ttc counter opens trip 102; the extras carry the trip id as a string, with 1 as
        // both the type and the status the map screen starts from.
        click(rows(activity).get(1).findViewById(R.id.track_ttc_num));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrackDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("102", intent.getStringExtra("intent_track_id"));
        assertEquals(1, intent.getIntExtra("intent_track_type", -1));
        assertEquals(1, intent.getIntExtra("intent_track_status", -1));

        // outside China the Google map opens where Play services exist, else a tip and the AMap
        Global.setCountryAndAreaName("2");
        click(rows(activity).get(0).findViewById(R.id.cv_track_item));
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrackDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Clicking the card rather than a counter sends type -1; without Play services it still
        // opens TrackDetailActivity and shows the install tip.
        assertEquals(-1, intent.getIntExtra("intent_track_type", 0));
        assertEquals(activity.getString(R.string.tip_install_google_service), ShadowToast.getTextOfLatestToast());
        // With Play services reported present, a click on the map image opens the Gmap screen;
        // finally restores SERVICE_MISSING so later tests keep the default.
        com.google.android.gms.common.GooglePlayServicesUtil.setPlayServicesStatus(com.google.android.gms.common.ConnectionResult.SUCCESS);
        try {
            click(rows(activity).get(0).findViewById(R.id.track_image));
            intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(TrackDetailGmapActivity.class.getName(), intent.getComponent().getClassName());
        } finally {
            com.google.android.gms.common.GooglePlayServicesUtil.setPlayServicesStatus(com.google.android.gms.common.ConnectionResult.SERVICE_MISSING);
        }
    }

    @Test
    public void aVisitorCannotDeleteAndAnAccountWithoutDeviceIsAskedToBindOne() {
        TestSupport.login();
        Global.setVisitor(true);
        TrackActivity activity = openList();
        // For a visitor, the long click is refused: it returns false, a toast explains why, and no
        // dialog is shown.
        assertFalse(rows(activity).get(0).findViewById(R.id.cv_track_item).performLongClick());
        assertEquals(activity.getString(R.string.tip_visitor_rights), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null);

        TestSupport.login("13900139000", "nicigo456");
        // Built directly instead of through openList, which would wait for trip rows that never
        // come; this list shows only a single tip row with a retry button.
        TrackActivity empty = Robolectric.buildActivity(TrackActivity.class).setup().get();
        TestSupport.waitFor(() -> empty.getString(R.string.tip_device_bind).equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = empty.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.btn_tips_retry) != null);
    }

    @Test
    public void theToolbarOpensTheSavedEvents() {
        TestSupport.login();
        TrackActivity activity = Robolectric.buildActivity(TrackActivity.class).setup().get();
        // The toolbar's right-hand text opens the saved-events list.
        click(activity.findViewById(R.id.toolbar_btn_right_text));
        assertEquals(EventDownloadedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
