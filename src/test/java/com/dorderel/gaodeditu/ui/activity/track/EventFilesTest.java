/*
 * Tests an event's files from end to end under Robolectric. collision() fetches trip 102's detail
 * through TrackDetailPresenter and takes its first Fcw2 event. The tests hand that event, or its
 * video file bean alone, to EventDetailActivity or EventDetailVideoActivity. Downloads land in
 * MainApplication's DIR_IMAGE_DANGER or DIR_VIDEO_DANGER and are recorded as greenDAO Records;
 * saved() reads those back, and EventDownloadedActivity lists and deletes them. The tests also
 * cover sharing the picture, playing a saved video, refusing to download offline, asking before
 * streaming on mobile data, and dropping a record whose file has vanished.
 */
package com.dorderel.gaodeditu.ui.activity.track;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.data.entity.TrackDetail;
import com.dorderel.gaodeditu.data.entity.TrackEvent;
import com.dorderel.gaodeditu.data.entity.greendao.Record;
import com.dorderel.gaodeditu.mvp.presenter.TrackDetailPresenter;
import com.dorderel.gaodeditu.mvp.view.ITrackDetailView;

import cn.sharesdk.framework.Platform;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** H4, H5: an event's picture and video from the server, saved, listed among the saved events, deleted. */
@RunWith(RobolectricTestRunner.class)
public class EventFilesTest {

    /**
     * Runs before each test, so every test clicks with clicks enabled, sees the same seeded trip
     * 102, and is logged in before any presenter or screen requests data.
     */
    @Before
    public void seededBackend() {
        TestSupport.enableClicks();
        BackendServer.reset();
        TestSupport.login();
    }

    /** Trip 102's collision event (a picture and a video), as the trip screen gets it. */
    static TrackEvent collision() {
        // A one-element array lets the anonymous view hand the result out of its callback; a plain
        // local variable would have to be effectively final.
        final TrackDetail[] detail = new TrackDetail[1];
        // The presenter is given a plain started Activity; only the trip data it delivers to the
        // view below is used.
        TrackDetailPresenter presenter = new TrackDetailPresenter(Robolectric.buildActivity(Activity.class).setup().get());
        presenter.onCreate();
        // The view is attached before getTrackDetailInfo because the result is delivered through
        // its setTrackDetailInfo.
        presenter.onAttach(new ITrackDetailView() {
            // Progress and error callbacks are ignored, so an error would leave detail[0] null and
            // the wait below would never be satisfied.
            public void showProgress() {
            }

            public void dissProgress() {
            }

            public void showError(String message) {
            }

            public void setTrackDetailInfo(TrackDetail trackDetail) {
                detail[0] = trackDetail;
            }
        });
        presenter.getTrackDetailInfo(102L);
        TestSupport.waitFor(() -> detail[0] != null);
        // The first Fcw2 event of trip 102; the tests rely on its files being a picture at index 0
        // and a video at index 1.
        TrackEvent event = detail[0].getTravelAdas().getFcw2List().get(0);
        event.setAddress("");
        return event;
    }

    /**
     * Idles the main looper after the click so posted work, such as UI updates started by the
     * click, runs before the next assertion.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the newest platform AlertDialog; the cast means the
     * confirmation must be an android.app.AlertDialog.
     */
    static void confirm() {
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<Record> saved() {
        // Clearing the DAO session drops its cached entities, so loadAll reflects the database
        // rather than objects deleted through another path.
        MainApplication.getInstance().getDaoSession().clear();
        return MainApplication.getInstance().getDaoSession().getRecordDao().loadAll();
    }

    static byte[] served(String name) throws Exception {
        // Reads the exact bytes the server offers for a file, so the downloaded copy can be
        // compared byte for byte.
        try (InputStream in = new URL("http://msapp.carmaker.example:9099/files/" + name).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aPictureIsSavedListedAmongTheSavedEventsAndDeletedThere() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class)
                .putExtra("intent_event_data", collision());
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        RecyclerView grid = detail.findViewById(R.id.recycler_view);
        // The grid has one cell per event file, so a count of 2 means both the picture and the
        // video cells are bound.
        TestSupport.waitFor(() -> grid.getChildCount() == 2);
        click(grid.getChildAt(0));
        // getNextStartedActivity only returns the recorded intent; the viewer is then built from
        // that intent by hand.
        intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(EventDetailImageActivity.class.getName(), intent.getComponent().getClassName());

        EventDetailImageActivity viewer = Robolectric.buildActivity(EventDetailImageActivity.class, intent).setup().get();
        // The indicator reads 1/2 because the viewer opens on the first of the two pages.
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.vpg_indicator)).getText().toString());
        click(viewer.findViewById(R.id.imgb_download));
        TestSupport.waitFor(() -> viewer.getString(R.string.tip_save_success).equals(ShadowToast.getTextOfLatestToast()));
        // The picture is saved under the event's file name in the danger-image directory.
        File picture = new File(MainApplication.DIR_IMAGE_DANGER, "event_102.jpg");
        assertTrue(picture.exists());
        // After a save, the delete button replaces the download button.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.imgb_delete).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.imgb_download).getVisibility());
        Record record = saved().get(0);
        assertEquals(picture.getPath(), record.getFilePath());
        // The record must point at the saved file and carry video type 6.
        assertEquals(6, (int) record.getVideoType());

        // share: the platform page, a platform gets the picture's address on the server
        click(viewer.findViewById(R.id.imgb_shared));
        // The share dialog's content holds a GridView of platforms as its first child; getView
        // builds the first platform's cell so it can be clicked.
        GridView platforms = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        click(platforms.getAdapter().getView(0, null, platforms));
        // Platform.lastShared holds the parameters of the latest share, which shows the picture is
        // shared by its server address rather than the local file.
        assertEquals("http://msapp.carmaker.example:9099/files/event_102.jpg", Platform.lastShared.get("imageUrl"));
        assertEquals(viewer.getString(R.string.share_completed), ShadowToast.getTextOfLatestToast());

        // the saved events: a day and the picture; delete mode, tick, delete, confirm
        EventDownloadedActivity list = Robolectric.buildActivity(EventDownloadedActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> rows.getChildCount() == 2);
        // The header text is the record's date formatted with TimeUtils.timeFormatDate.
        assertEquals(com.dorderel.gaodeditu.utils.TimeUtils.timeFormatDate(record.getDateTime()),
                ((TextView) rows.getChildAt(0).findViewById(R.id.item_section_name)).getText().toString());
        click(rows.getChildAt(1).findViewById(R.id.item_event_img));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(EventDetailImageActivity.class.getName(), open.getComponent().getClassName());

        // The toolbar's right-hand text switches the list into delete mode, which shows the delete
        // button.
        click(list.findViewById(R.id.toolbar_btn_right_text));
        TestSupport.waitFor(() -> list.findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE);
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.item_evnet_check)).setChecked(true);
        click(list.findViewById(R.id.btn_delete));
        confirm();
        // The empty-list tip appears once the last record is removed; after that, the file, the
        // record and the delete button must all be gone.
        TestSupport.waitFor(() -> list.findViewById(R.id.ll_event_download_tips).getVisibility() == View.VISIBLE);
        assertFalse(picture.exists());
        assertTrue(saved().isEmpty());
        assertEquals(View.GONE, list.findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void aVideoIsDownloadedOnWifiPlayedFromThePhoneAndDeleted() throws Exception {
        // Joining Wi-Fi lets the video download go ahead without the mobile-data question that the
        // third test checks.
        TestSupport.joinWifi("home");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class)
                .putExtra("intent_event_data", collision());
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        RecyclerView grid = detail.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> grid.getChildCount() == 2);
        click(grid.getChildAt(1));
        intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(EventDetailVideoActivity.class.getName(), intent.getComponent().getClassName());
        EventDetailVideoActivity viewer = Robolectric.buildActivity(EventDetailVideoActivity.class, intent).setup().get();
        // Before any download, the start button shows, so playing the video from the server needs
        // a press.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ibtn_start).getVisibility());
        click(viewer.findViewById(R.id.btn_download));
        TestSupport.waitFor(() -> viewer.getString(R.string.tip_downlod_success).equals(ShadowToast.getTextOfLatestToast()));
        File video = new File(MainApplication.DIR_VIDEO_DANGER, "event_102.mp4");
        // The local file must equal the server's bytes exactly.
        assertArrayEquals(served("event_102.mp4"), java.nio.file.Files.readAllBytes(video.toPath()));
        assertEquals(1, saved().size());
        // the saved copy plays at once: no start button
        assertEquals(View.GONE, viewer.findViewById(R.id.ibtn_start).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btn_delete).getVisibility());

        click(viewer.findViewById(R.id.btn_delete));
        confirm();
        assertFalse(video.exists());
        assertTrue(saved().isEmpty());
        // After deleting, the screen returns to its not-downloaded state, with the download and
        // start buttons shown again.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btn_download).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ibtn_start).getVisibility());
    }

    @Test
    public void offlineNothingLoadsAndOnMobileDataTheUserIsAskedFirst() {
        // The video screen gets only the file bean at index 1, the video, under image_urls rather
        // than the whole event.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailVideoActivity.class)
                .putExtra("image_urls", collision().getEventFiles().get(1));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the download press gives the net-error toast and no dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        EventDetailVideoActivity viewer = Robolectric.buildActivity(EventDetailVideoActivity.class, intent).setup().get();
        click(viewer.findViewById(R.id.btn_download));
        assertEquals(viewer.getString(R.string.tip_net_error), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestDialog() == null);

        // A connected mobile network: pressing start asks first with event_net_message, and
        // nothing is saved.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        click(viewer.findViewById(R.id.ibtn_start));
        assertEquals(viewer.getString(R.string.event_net_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(saved().isEmpty());
    }

    @Test
    public void aSavedEventWhoseFileIsGoneLeavesTheList() throws Exception {
        TestSupport.joinWifi("home");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailVideoActivity.class)
                .putExtra("image_urls", collision().getEventFiles().get(1));
        EventDetailVideoActivity viewer = Robolectric.buildActivity(EventDetailVideoActivity.class, intent).setup().get();
        click(viewer.findViewById(R.id.btn_download));
        // The wait is for the record itself, because the download finishes asynchronously.
        TestSupport.waitFor(() -> saved().size() == 1);
        // delete() must return true, so the file is really gone before the list opens.
        assertTrue(new File(saved().get(0).getFilePath()).delete());

        EventDownloadedActivity list = Robolectric.buildActivity(EventDownloadedActivity.class).setup().get();
        TestSupport.waitFor(() -> list.findViewById(R.id.ll_event_download_tips).getVisibility() == View.VISIBLE);
        assertTrue(saved().isEmpty());
    }
}
