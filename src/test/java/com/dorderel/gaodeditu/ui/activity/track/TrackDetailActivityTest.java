/*
 * Opens the trip detail screens on AMap and on the Google map with a trip id and a starting tab,
 * then inspects what the map objects hold by reflection. onMap reads their declared markers,
 * polylines or map fields. markers() filters markers by the type of the TrackEvent attached to
 * each one. tap() turns a marker's icon rectangle into a touch down and up on the map view, so the
 * screen's own click handling runs. The tests cover the route, tab badges and tab filtering, the
 * info window and event pop-ups, the read event posted on EventBus, the locate button with and
 * without a fix, and an unknown trip.
 */
package com.dorderel.gaodeditu.ui.activity.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.data.bean.EventFileBean;
import com.dorderel.gaodeditu.data.entity.TrackEvent;
import com.dorderel.gaodeditu.event.TrackReadStatusEvent;
import com.flyco.tablayout.CommonTabLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** H2, H3: a trip on the map (AMap and Google), its event tabs, the event pop-ups. */
@RunWith(RobolectricTestRunner.class)
public class TrackDetailActivityTest {

    /**
     * Collects the ids of TrackReadStatusEvents received while this instance is registered in the
     * first test.
     */
    private final List<Long> readTrips = new ArrayList<>();

    @Subscribe
    public void onEvent(TrackReadStatusEvent event) {
        readTrips.add(event.trackId);
    }

    /**
     * Each test starts with clicks enabled, the seeded trips, and a logged-in user, because the
     * screens request the trip as soon as they are set up.
     */
    @Before
    public void seededBackend() {
        TestSupport.enableClicks();
        BackendServer.reset();
        TestSupport.login();
    }

    /**
     * Sends the trip id as a string and the tab as an int, the same extras the list screen sends;
     * window focus is given so the screens' dialogs can show.
     */
    static <T extends Activity> T open(Class<T> screen, String tripId, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("intent_track_id", tripId).putExtra("intent_track_type", type);
        return Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
    }

    /** What a map stand-in holds (its markers or lines; the Google MapView's map). */
    @SuppressWarnings("unchecked")
    static <T> T onMap(Object map, String what) {
        // Only fields declared on the object's own class are found; a missing field fails the test
        // with an AssertionError.
        try {
            Field field = map.getClass().getDeclaredField(what);
            field.setAccessible(true);
            return (T) field.get(map);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The map markers' events of one type (10 start, 11 end, 0-6 the tabs). */
    static List<Object> markers(Object map, int eventType) {
        List<Object> found = new ArrayList<>();
        for (Object marker : TrackDetailActivityTest.<List<Object>>onMap(map, "markers")) {
            try {
                // AMap markers hold their event through getObject and the others through getTag;
                // the cast means every marker on the map must carry a TrackEvent.
                Object event = marker.getClass().getMethod(map instanceof com.amap.api.maps.AMap ? "getObject" : "getTag").invoke(marker);
                if (((TrackEvent) event).getEventType() == eventType) {
                    found.add(marker);
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return found;
    }

    /** A finger tap on the marker's icon. */
    static void tap(View mapView, Object map, Object marker) throws Exception {
        // markerRect is looked up with the marker's exact class as its parameter type; the centre
        // of the returned rectangle is the tap point in the map view's coordinates.
        Method rect = map.getClass().getDeclaredMethod("markerRect", marker.getClass());
        rect.setAccessible(true);
        RectF icon = (RectF) rect.invoke(map, marker);
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, icon.centerX(), icon.centerY(), 0));
        // Down and up at the same point, 50 ms apart, form a tap rather than a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, icon.centerX(), icon.centerY(), 0));
        TestSupport.waitFor(() -> true);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void drawsTheRouteAndTheCollisionEventsAndTheirPopupOpensThePictures() throws Exception {
        // Registered before the screen opens, because the read event for an unread trip may be
        // posted during setup; readTrips must end up holding only trip 102.
        EventBus.getDefault().register(this);
        TrackDetailActivity activity;
        try {
            // trip 102 (unread), opened on its collision tab
            activity = open(TrackDetailActivity.class, "102", 1);
            Object map = ((com.amap.api.maps.MapView) activity.findViewById(R.id.a_mapview)).getMap();
            // Waits for the single collision marker; the start (10) and end (11) markers must each
            // appear exactly once.
            TestSupport.waitFor(() -> markers(map, 1).size() == 1);
            assertEquals(1, markers(map, 10).size());
            assertEquals(1, markers(map, 11).size());
            // The first polyline carries all 10 route points of the trip.
            assertEquals(10, ((com.amap.api.maps.model.Polyline) TrackDetailActivityTest.<List<Object>>onMap(map, "polylines").get(0)).getOptions().getPoints().size());
            assertEquals(Collections.singletonList(102L), readTrips);

            assertEquals("6.3", text(activity, R.id.tv_distance));
            assertEquals("55.3", text(activity, R.id.tv_track_highest_speed));
            // a badge with the count on the tabs with events: collision, braking, fatigue
            CommonTabLayout tabs = activity.findViewById(R.id.track_tab_layout);
            int[] counts = {0, 1, 0, 0, 1, 0, 1};
            // Index i is tab i; a badge must be visible only where the count is above zero, and
            // the collision tab's badge reads "1".
            for (int i = 0; i < counts.length; i++) {
                assertEquals("tab " + i, counts[i] > 0 ? View.VISIBLE : View.GONE, tabs.getMsgView(i).getVisibility());
            }
            assertEquals("1", tabs.getMsgView(1).getText().toString());

            // the start marker's window: which end, when, where (this phone's geocoder knows no
            // address)
            View mapView = activity.findViewById(R.id.a_mapview);
            // Taps the start marker; its info window is added to the view tree, so the wait checks
            // that the address view exists before reading it.
            tap(mapView, map, markers(map, 10).get(0));
            TestSupport.waitFor(() -> activity.findViewById(R.id.tv_event_address) != null
                    && text(activity, R.id.tv_event_address).equals(activity.getString(R.string.nofind_address)));
            assertEquals(activity.getString(R.string.start_point), text(activity, R.id.tv_event_name));
            assertTrue(text(activity, R.id.tv_event_date).endsWith("18:30:00"));

            // a tap beside the markers closes the window
            long now = SystemClock.uptimeMillis();
            // A tap at (2, 2), near the view's corner and away from every marker, closes the info
            // window, which removes its views.
            mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
            mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 2, 2, 0));
            TestSupport.waitFor(() -> activity.findViewById(R.id.tv_event_address) == null);

            // the collision marker (a picture and a video): its pop-up shows the forward distance
            // in metres (8400 mm) and opens the event's files
            tap(mapView, map, markers(map, 1).get(0));
            Dialog popup = ShadowDialog.getLatestDialog();
            assertEquals("44.8", ((TextView) popup.findViewById(R.id.tv_event_instant_speed)).getText().toString());
            // 8400 mm divided by 1000 gives the 8.4 m shown.
            assertEquals("8.4", ((TextView) popup.findViewById(R.id.tv_evnet_forward_distance)).getText().toString());
            // Clicked directly rather than through click(); the wait that follows lets the start
            // of the next activity run.
            popup.findViewById(R.id.btn_check_picture).performClick();
            TestSupport.waitFor(() -> true);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(EventDetailActivity.class.getName(), intent.getComponent().getClassName());
            // The event arrives as a Parcelable extra, and its files must survive the trip in
            // order: the picture (type 0), then the video (type 1) with its server address.
            TrackEvent event = intent.getParcelableExtra("intent_event_data");
            List<EventFileBean> files = event.getEventFiles();
            assertEquals(2, files.size());
            assertEquals("event_102.jpg", files.get(0).getFileName());
            assertEquals(0, (int) files.get(0).getFileType());
            assertEquals("event_102.mp4", files.get(1).getFileName());
            assertEquals(1, (int) files.get(1).getFileType());
            assertEquals("http://msapp.carmaker.example:9099/files/event_102.mp4", files.get(1).getFileUrl());

            // another tab: only its markers show
            ((View) ((View) tabs.getMsgView(4).getParent())).performClick();
            TestSupport.waitFor(() -> markers(map, 4).size() == 1);
            assertEquals(0, markers(map, 1).size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void theGoogleMapShowsTheTripAndAHeadwayEventsPopup() throws Exception {
        // a trip already read, tab bar closed: no markers until the bar opens on its first tab
        TrackDetailGmapActivity activity = open(TrackDetailGmapActivity.class, "103", -1);
        Object map = onMap(activity.findViewById(R.id.goo_mapview), "map");
        TestSupport.waitFor(() -> markers(map, 10).size() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.track_tab_layout_container).getVisibility());
        // Only the start and end markers exist while the tab bar is closed.
        assertEquals(2, TrackDetailActivityTest.<List<Object>>onMap(map, "markers").size());
        // The tab button opens the tab bar.
        activity.findViewById(R.id.track_tab_btn).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.track_tab_layout_container).getVisibility());

        // Trip 101 opened on tab 0 shows one type-0 marker; tapping it opens the pop-up with that
        // event's instant speed.
        activity = open(TrackDetailGmapActivity.class, "101", 0);
        Object map101 = onMap(activity.findViewById(R.id.goo_mapview), "map");
        TestSupport.waitFor(() -> markers(map101, 0).size() == 1);
        tap(activity.findViewById(R.id.goo_mapview), map101, markers(map101, 0).get(0));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("52.4", ((TextView) popup.findViewById(R.id.tv_event_instant_speed)).getText().toString());
    }

    @Test
    public void theLocateButtonMarksThePhoneOrSaysWhenItCannot() {
        TrackDetailActivity activity = open(TrackDetailActivity.class, "101", -1);
        Object map = ((com.amap.api.maps.MapView) activity.findViewById(R.id.a_mapview)).getMap();
        TestSupport.waitFor(() -> markers(map, 11).size() == 1);
        // With no permission granted and no fix, pressing locate shows the failure toast.
        activity.findViewById(R.id.btn_track_location).performClick();
        TestSupport.waitFor(() -> activity.getString(R.string.tip_location_failed).equals(ShadowToast.getTextOfLatestToast()));

        // Grants fine location, enables GPS and feeds a fix through the shadow LocationManager;
        // the second press adds the phone's marker to the route's two markers, for three in all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.915);
        here.setLongitude(116.404);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        activity.findViewById(R.id.btn_track_location).performClick();
        TestSupport.waitFor(() -> TrackDetailActivityTest.<List<Object>>onMap(map, "markers").size() == 3);
    }

    @Test
    public void aTripThatIsGoneShowsNoDataAndNoMarkers() {
        // For a trip id the backend does not have, the screen shows the no-data toast and leaves
        // the map without markers.
        TrackDetailActivity activity = open(TrackDetailActivity.class, "999", 0);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.tip_no_data), ShadowToast.getTextOfLatestToast());
        assertTrue(TrackDetailActivityTest.<List<Object>>onMap(((com.amap.api.maps.MapView) activity.findViewById(R.id.a_mapview)).getMap(), "markers").isEmpty());
    }
}
