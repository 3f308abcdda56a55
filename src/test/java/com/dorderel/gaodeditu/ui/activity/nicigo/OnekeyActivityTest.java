/*
 * Drives the one-key shoot bar with raw touch events: a down and an up together take a photo,
 * while holding until the bar's progress is full records a video. Photos appear in the grid's
 * adapter list with thumbnails loaded from the device, and tapping one downloads it before the
 * viewer opens. setUp puts the phone on the device's Wi-Fi and builds the screen. The tests then
 * read the adapter list, dialogs and toasts to see the device's answer, including refusals set
 * with failNext.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.ui.activity.video.VideoActivity;
import com.dorderel.gaodeditu.ui.activity.video.VideoImageActivity;
import com.dorderel.gaodeditu.ui.adapter.OnekeyGridAdapter;
import com.dorderel.gaodeditu.ui.view.CameraProgressBar;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.device.DeviceServer;

/**
 * E15: one-key photo (tap) and video (hold) on the device (FID 26), the photo's thumbnail from the
 * device (FID 23) and its download (FID 27) into the picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class OnekeyActivityTest {

    /**
     * Set in setUp for every test: the device, arranged per test with failNext, and the
     * already-built one-key screen.
     */
    private DeviceServer device;
    private OnekeyActivity activity;

    @Before
    public void setUp() throws Exception {
        device = DeviceScreens.onDeviceWifi(null);
        activity = Robolectric.buildActivity(OnekeyActivity.class).setup().get();
        // a tap within the first second of the screen is dropped
        Thread.sleep(1100);
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.recycler_view);
    }

    /**
     * The adapter's list is the grid's data; it holds one entry before any photo is taken, and a
     * new photo goes first.
     */
    private List<VideoBean> photos() {
        return ((OnekeyGridAdapter) grid().getAdapter()).getDataList();
    }

    /**
     * Each event of one gesture shares the down time, is sent at (10,10) and uses the current
     * uptime as its event time.
     */
    private void touch(int action, long downTime) {
        CameraProgressBar bar = activity.findViewById(R.id.cpb_onekey_shoot);
        bar.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    private void hold() {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down);
        // a long press, then the bar fills in 20 ticks of 50 ms and the video is asked for
        CameraProgressBar bar = activity.findViewById(R.id.cpb_onekey_shoot);
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return bar.getProgress() == 20;
        });
        // Releasing after the bar is full ends the recording, and the bar goes back to empty.
        touch(MotionEvent.ACTION_UP, down);
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void aTapTakesAPhotoShownWithTheDevicesThumbnailAndATapOnItDownloadsAndOpensIt() {
        // DOWN and UP with nothing between them make a tap, so a photo is taken over FID 26 and
        // the list grows from 1 to 2 entries.
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down);
        touch(MotionEvent.ACTION_UP, down);
        TestSupport.waitFor(() -> photos().size() == 2);

        VideoBean photo = photos().get(0);
        // The new photo is first in the list and is named by its time, as two-digit hours, minutes
        // and seconds followed by .jpg.
        assertTrue(photo.getVideoName().matches("\\d\\d:\\d\\d:\\d\\d\\.jpg"));
        View cell = grid().getLayoutManager().findViewByPosition(0);
        ImageView thumb = cell.findViewById(R.id.iv_video_thumb);
        // the device's picture, decoded by Glide (it may have come before the list was read)
        TestSupport.waitFor(() -> thumb.getDrawable() instanceof GlideBitmapDrawable);

        // Tapping the cell downloads the photo over FID 27 before opening the viewer, so the test
        // waits for the start. The viewer's list carries a local path to a file with bytes.
        cell.findViewById(R.id.rl_video_grid_item).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoImageActivity.class.getName(), viewer.getComponent().getClassName());
        VideoBean opened = ((List<VideoBean>) viewer.getSerializableExtra("intent_video_list")).get(0);
        assertTrue(new File(opened.getVideoPath()).length() > 0);

        // The see button opens VideoActivity.
        activity.findViewById(R.id.btn_onekey_see).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void holdingRecordsAVideoAndAnotherWithinTwentySecondsIsRefused() {
        // The first hold ends in the success dialog, which is dismissed so that the next dialog
        // shown is the refusal.
        hold();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.tip_onekey_video_success), message());
        ShadowDialog.getLatestDialog().dismiss();

        // A second hold within twenty seconds is refused on the phone with the
        // shooting-in-progress message.
        hold();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.tip_onekey_video_shooting), message());
    }

    private static String message() {
        // The text is read from the dialog's android.R.id.message view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aRefusedPhotoSaysItFailedAndAddsNothing() {
        // The refused FID 26 request ends in the failed toast, and the list keeps its single
        // entry.
        device.failNext(26, 0);
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down);
        touch(MotionEvent.ACTION_UP, down);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.tip_onekey_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, photos().size());
    }
}
