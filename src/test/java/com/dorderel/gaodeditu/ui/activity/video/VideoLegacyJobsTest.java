/*
 * A Robolectric test that walks the older recording browser with the device server reset and the
 * phone joined to the device's Wi-Fi. VideoMainActivity lists the device's days, and a tapped day
 * starts VideoListActivity, which groups that day's clips under sticky hour headers. Tapping a
 * clip downloads it to the user's record folder and writes one Record row. The days screen's
 * toolbar button then opens VideoDownloadedActivity, whose tapped entry starts VideoPlayActivity
 * on the downloaded file. The list helpers come from VideoRemoteJobsTest.
 */
package com.dorderel.gaodeditu.ui.activity.video;

import static com.dorderel.gaodeditu.ui.activity.video.VideoRemoteJobsTest.cell;
import static com.dorderel.gaodeditu.ui.activity.video.VideoRemoteJobsTest.click;
import static com.dorderel.gaodeditu.ui.activity.video.VideoRemoteJobsTest.recordDao;
import static com.dorderel.gaodeditu.ui.activity.video.VideoRemoteJobsTest.text;
import static com.dorderel.gaodeditu.ui.activity.video.VideoRemoteJobsTest.waitForText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.greendao.RecordDao;
import com.dorderel.gaodeditu.ui.activity.account.Screens;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.DeviceServer;

/**
 * The older recording browser (G9): the device's days (FID 2), a day's recordings under their
 * hours, a download to the phone, and the list of what was downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLegacyJobsTest {

    @Before
    public void setUp() throws Exception {
        // The device server is started and reset after login, and the phone joins the device
        // network by the SSID given, so the app can reach the device from its first screen.
        TestSupport.enableClicks();
        TestSupport.login();
        DeviceServer.start().reset();
        TestSupport.joinWifi("Nicigo_0001");
    }

    @After
    public void tearDown() {
        // Closes the screens this test opened so none carry over to the next test.
        Screens.closeAll();
    }

    @Test
    public void dayListDownloadsARecordingWhichTheDownloadedListThenPlays() throws Exception {
        // nothing in the app opens this screen: it is started as the code would
        Activity days = open(VideoMainActivity.class, null);
        // Waiting for one day's label shows the list has loaded before the other day's row is
        // tapped.
        waitForText(days, "2024-05-18");
        // The label is a view inside the row, so itemView climbs to the row itself before
        // clicking.
        click(itemView(text(days, "2024-05-19")));
        Intent dayIntent = shadowOf(days).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), dayIntent.getComponent().getClassName());

        Activity day = open(VideoListActivity.class, dayIntent);
        // the hour drawn above the day's rows
        RecyclerView rows = (RecyclerView) day.findViewById(R.id.recycler_view);
        // The first item decoration is the sticky header one; its header for position 0 is the
        // hour of the first clip, so 09:20:00 falls under 09:00.
        View header = ((StickyRecyclerHeadersDecoration) rows.getItemDecorationAt(0)).getHeaderView(rows, 0);
        assertEquals("09:00", ((TextView) header.findViewById(R.id.tv_video_header)).getText().toString());
        click(cell(text(day, "09:20:00")));
        // the row (bound again on each change) ends with no download state: the clip is on the phone
        TestSupport.waitFor(() -> {
            View row = cell(text(day, "09:20:00"));
            return row.findViewById(R.id.ll_video_download).getVisibility() == View.GONE
                    && row.findViewById(R.id.ll_video_downloading).getVisibility() == View.GONE
                    && row.findViewById(R.id.ll_video_watting).getVisibility() == View.GONE;
        });

        // The download path is the day as yyyyMMdd and the time as HHmmss: 2024-05-19 at 09:20:00
        // becomes 20240519/092000.mp4.
        File file = new File(FileUtils.getUserMediaPath(VideoType.RECORD), "20240519/092000.mp4");
        // The phone's copy must be byte for byte the device's file.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/device/media/record/20240519/092000.mp4")),
                Files.readAllBytes(file.toPath()));
        // Exactly one row for that path means the download was recorded once.
        assertEquals(1, recordDao().queryBuilder().where(RecordDao.Properties.FilePath.eq(file.getPath())).count());

        click(days.findViewById(R.id.toolbar_btn_right_text));
        Activity downloaded = open(VideoDownloadedActivity.class, shadowOf(days).getNextStartedActivity());
        // the folder it names (and opens) is the one the download went to
        String shown = ((TextView) downloaded.findViewById(R.id.video_path)).getText().toString();
        // The shown text is a label, a colon and a folder; the part after the first colon must be
        // a prefix of the downloaded file's path.
        assertTrue(shown, file.getPath().startsWith(shown.substring(shown.indexOf(':') + 1)));
        click(cell(text(downloaded, "09:20:00.mp4")));
        Intent play = shadowOf(downloaded).getNextStartedActivity();
        // The player gets the downloaded file's path inside the VideoBean under intent_video_data.
        assertEquals(file.getPath(), ((VideoBean) play.getSerializableExtra("intent_video_data")).getVideoPath());
        // Opening the player with that intent must run its start-up without error.
        open(VideoPlayActivity.class, play);
    }

    /**
     * Idling after opening runs the work the screen posts while starting, such as loading its
     * list, before the test looks at it.
     */
    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Screens.open(screen, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The list row a label sits in. */
    private static View itemView(View label) {
        View view = label;
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
