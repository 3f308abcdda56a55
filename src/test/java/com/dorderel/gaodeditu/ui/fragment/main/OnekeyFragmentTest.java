/*
 * Resets the device server, logs in and joins the first valid device's Wi-Fi, then presses the
 * shoot bar of OnekeyFragment and polls until its grid adapter holds two entries. Clicking the
 * first row must then start VideoImageActivity, and the first entry of its "intent_video_list"
 * extra must name a non-empty file. Each step waits for the asynchronous work of the one before
 * it.
 */
package com.dorderel.gaodeditu.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.ui.activity.video.VideoImageActivity;
import com.dorderel.gaodeditu.ui.adapter.OnekeyGridAdapter;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.device.DeviceServer;

/** E15 from the home tab: a tap takes a photo on the device; a tap on it downloads and opens it. */
@RunWith(RobolectricTestRunner.class)
public class OnekeyFragmentTest {

    @Test
    public void aTapTakesAPhotoAndATapOnItDownloadsAndOpensIt() throws Exception {
        TestSupport.enableClicks();
        DeviceServer.start().reset();
        TestSupport.login();
        // get(0) needs at least one valid device after login; an empty list throws
        // IndexOutOfBoundsException here.
        TestSupport.joinWifi(Global.getValidDeviceList().get(0).getWifiName());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OnekeyFragment fragment = new OnekeyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // a tap within the first second of the tab is dropped
        Thread.sleep(1100);

        View bar = fragment.getView().findViewById(R.id.cpb_onekey_shoot);
        long down = SystemClock.uptimeMillis();
        // Both events share one timestamp, so the press lasts zero milliseconds at point 10,10 of
        // the bar. Sending raw touch events, not a click, lets the bar's own touch handling see
        // both the down and the up.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, 10, 10, 0));
        RecyclerView grid = fragment.getView().findViewById(R.id.recycler_view);
        // The list is read once. The waitFor below re-checks its size on each poll, so it only
        // passes if the adapter fills this same list object rather than swapping in a new one.
        List<VideoBean> photos = ((OnekeyGridAdapter) grid.getAdapter()).getDataList();
        TestSupport.waitFor(() -> photos.size() == 2);

        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.rl_video_grid_item).performClick();
        TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoImageActivity.class.getName(), viewer.getComponent().getClassName());
        VideoBean opened = ((List<VideoBean>) viewer.getSerializableExtra("intent_video_list")).get(0);
        // File.length() is 0 for a missing file, so a positive length shows the download was
        // written and is not empty.
        assertTrue(new File(opened.getVideoPath()).length() > 0);
    }
}
