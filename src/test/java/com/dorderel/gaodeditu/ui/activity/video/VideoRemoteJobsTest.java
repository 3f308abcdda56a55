/*
 * Drives the media centre, the day list and the preview player through Robolectric against a
 * DeviceServer started for each test, with the app logged in and on the device's Wi-Fi. Screens
 * are opened through open(), which builds VideoDownloadService once and registers its binder, so
 * the screens' bindService calls reach that one instance; tearDown closes the screens and destroys
 * it. The service is not started for the test: deliverDownload takes the queued start intent and
 * feeds it to the service by hand. The static helpers walk the decor view tree to find shown views
 * by exact text or by id, skipping hidden subtrees, and each tap drains the main looper.
 */
package com.dorderel.gaodeditu.ui.activity.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.components.service.VideoDownloadService;
import com.dorderel.gaodeditu.data.bean.VideoBean;
import com.dorderel.gaodeditu.data.entity.greendao.Record;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.greendao.RecordDao;
import com.dorderel.gaodeditu.ui.activity.account.Screens;
import com.dorderel.gaodeditu.utils.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.device.DeviceServer;

/**
 * The device's media (G1–G6): the media centre's device tabs, a day's list, downloads through the
 * download service, deleting on the device and streaming a clip, against the device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRemoteJobsTest {

    /**
     * Built by the first open() and shared by every screen of the test; it stays null in a test
     * that opens no screen, which is why tearDown checks it.
     */
    private ServiceController<VideoDownloadService> service;
    /**
     * The device server the screens reach; it is reset at the start of each test, so every test
     * begins from the same device state.
     */
    private DeviceServer device;

    /**
     * Logs in, resets the device and joins the Wi-Fi named Nicigo_0001; the download test switches
     * to another network to make a download fail, so this name is what the screens accept as the
     * device's.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.enableClicks();
        TestSupport.login();
        device = DeviceServer.start();
        device.reset();
        TestSupport.joinWifi("Nicigo_0001");
    }

    /**
     * Closes every screen opened through Screens, then destroys the download service only if some
     * open() built it.
     */
    @After
    public void tearDown() {
        Screens.closeAll();
        if (service != null) {
            service.destroy();
        }
    }

    /**
     * The right toolbar text enters selection mode and the left one selects the days, since no row
     * is ticked by hand; confirming deletes them on the device, the list is fetched again and both
     * hours are gone.
     */
    @Test
    public void mediaCentreListsTheDevicesRecordingsByDayAndHourAndDeletesSelectedDays() {
        Activity screen = open(VideoActivity.class, null);
        waitForText(screen, "08:00");
        // the newest clip (the one still being written) is left out: 2024-05-19 keeps one of two
        assertEquals("1", sibling(text(screen, "Sunday"), R.id.tv_video_count).getText().toString());
        assertEquals("2", sibling(text(screen, "Saturday"), R.id.tv_video_count).getText().toString());

        // No checkbox is touched in this test, so the left toolbar button is what leaves days
        // selected for the delete below.
        click(screen.findViewById(R.id.toolbar_btn_right_text));
        click(screen.findViewById(R.id.toolbar_btn_left_text));
        View deleteBar = visible(screen, R.id.ll_toolbar_bottom_container);
        // The bar only opens a confirm dialog; its positive button sends the delete.
        click(deleteBar);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        // deleted on the device (FID 22), the list is asked again and only the clip being written
        // is left there, which the list leaves out
        TestSupport.waitFor(() -> find(screen.getWindow().getDecorView(), "08:00") == null
                && find(screen.getWindow().getDecorView(), "09:00") == null);
        // Once the delete finishes the screen leaves selection mode and hides the bar again.
        assertEquals(View.GONE, deleteBar.getVisibility());
    }

    /**
     * Ticks only Sunday and makes the device refuse the delete; the failure toast shows, selection
     * mode ends, and both days keep the counts 1 and 2 seen before any delete.
     */
    @Test
    public void aDeleteTheDeviceRefusesIsReportedAndTheDayStaysListed() {
        Activity screen = open(VideoActivity.class, null);
        waitForText(screen, "09:00");
        click(screen.findViewById(R.id.toolbar_btn_right_text));
        CompoundButton sunday = (CompoundButton) sibling(text(screen, "Sunday"), R.id.cb_video_select);
        sunday.performClick();
        assertTrue(sunday.isChecked());
        // Armed after the tick and before the confirm, so the refused exchange is the delete
        // itself.
        device.failNext(22, 0);
        View deleteBar = visible(screen, R.id.ll_toolbar_bottom_container);
        click(deleteBar);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        TestSupport.waitFor(() -> screen.getString(R.string.video_delete_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, deleteBar.getVisibility());
        // The 09:00 row is still listed after the refusal, so nothing was removed from the screen.
        waitForText(screen, "09:00");
        assertEquals("1", sibling(text(screen, "Sunday"), R.id.tv_video_count).getText().toString());
        assertEquals("2", sibling(text(screen, "Saturday"), R.id.tv_video_count).getText().toString());
    }

    /**
     * With selection mode on and no day ticked, the delete bar shows a toast and opens no confirm
     * dialog.
     */
    @Test
    public void deletingWithNothingSelectedOnlyAsks() {
        Activity screen = open(VideoActivity.class, null);
        waitForText(screen, "08:00");
        click(screen.findViewById(R.id.toolbar_btn_right_text));
        click(visible(screen, R.id.ll_toolbar_bottom_container));
        assertEquals(screen.getString(R.string.tip_video_delete_select), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Opens the alarm day, checks the list's title and its counter of downloaded clips starting at
     * 0, waits for the thumbnail, then downloads: the saved file must equal the device's bytes, be
     * stored in RecordDao as a dangerous video, and the cell's download control hides.
     */
    @Test
    public void alarmDayOpensItsListWithThumbnailsAndDownloadsAVideoToThePhone() throws Exception {
        Activity centre = open(VideoActivity.class, null);
        waitForText(centre, "08:17:12");
        // the alarm day: its video and its folder of pictures
        assertNotNull(text(centre, centre.getString(R.string.video_folder)));
        // The tap only records the started intent in Robolectric; the test opens
        // VideoRemoteListActivity itself with that intent.
        click(cell(text(centre, "08:17:12")));

        Intent dayList = shadowOf(centre).getNextStartedActivity();
        assertEquals(VideoRemoteListActivity.class.getName(), dayList.getComponent().getClassName());
        Activity list = open(VideoRemoteListActivity.class, dayList);
        assertEquals("2024-05-18 Saturday", ((TextView) list.findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals("0", ((TextView) list.findViewById(R.id.tv_video_title_number)).getText().toString());
        View videoCell = cell(text(list, "08:17:12"));
        ImageView thumb = (ImageView) videoCell.findViewById(R.id.iv_video_thumb);
        // the placeholder gives way to the frame the device sent (FID 23), drawn by Glide
        TestSupport.waitFor(() -> thumb.getDrawable() != null && !(thumb.getDrawable() instanceof BitmapDrawable));

        // The tap queues a start of VideoDownloadService; deliverDownload hands that intent to the
        // service, after which the counter goes from 0 to 1.
        click(videoCell);
        deliverDownload();
        TestSupport.waitFor(() -> "1".contentEquals(((TextView) list.findViewById(R.id.tv_video_title_number)).getText()));

        // The saved name joins the clip's date and time: 2024-05-18 and 08:17:12 give
        // 20240518081712.mp4, under the dangerous-video folder.
        File file = new File(FileUtils.getUserMediaPath(VideoType.DANGEROUS_VIDEO), "20240518081712.mp4");
        // Compared with the file the device serves for that day and time, so every byte must
        // arrive unchanged.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/device/media/danger_video/20240518/081712.mp4")),
                Files.readAllBytes(file.toPath()));
        // unique() expects at most one Record for this path, so a second row for the same file
        // would make the query throw.
        Record record = recordDao().queryBuilder().where(RecordDao.Properties.FilePath.eq(file.getPath())).unique();
        assertEquals(VideoType.DANGEROUS_VIDEO.getType(), record.getVideoType().intValue());
        assertEquals(View.GONE, cell(text(list, "08:17:12")).findViewById(R.id.ll_video_download).getVisibility());
    }

    /**
     * A recording row opens a choice dialog instead of downloading at once; picking Preview starts
     * VideoPreviewActivity with the clip as intent_video_data, and the player then plays the short
     * stream to its end.
     */
    @Test
    public void recordingCanBePreviewedFromTheDeviceOrDownloaded() {
        Activity centre = open(VideoActivity.class, null);
        waitForText(centre, "08:00");
        click(cell(text(centre, "08:00")));
        Activity list = open(VideoRemoteListActivity.class, shadowOf(centre).getNextStartedActivity());
        click(cell(text(list, "08:15:30")));

        // a recording offers download or preview
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(list.getString(R.string.preview), choices.getAdapter().getItem(1));
        // Index 1 is the Preview entry checked just above.
        shadowOf(choices).performItemClick(1);
        Intent preview = shadowOf(list).getNextStartedActivity();
        VideoBean clip = (VideoBean) preview.getSerializableExtra("intent_video_data");
        assertEquals("08:15:30.mp4", clip.getVideoName());

        // Opened with the very intent the list started, so the player gets the clip the list
        // passed.
        Activity player = open(VideoPreviewActivity.class, preview);
        View progress = player.findViewById(R.id.progressbar);
        // the device accepts (FID 29) and the player reaches its stream: playing hides the ring
        TestSupport.waitFor(() -> progress.getVisibility() == View.GONE);
        // the stand-in's stream is a few bytes, so the clip soon ends and Play shows again
        TestSupport.waitFor(() -> player.findViewById(R.id.btn_play).getVisibility() == View.VISIBLE);
        assertEquals(player.getString(R.string.play_end), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the clip the way the list passes it, so the player starts without the list; the
     * device refuses the preview, so the ring hides, Play shows and the error toast appears.
     */
    @Test
    public void previewRefusedByTheDeviceShowsPlayAgain() {
        // Armed before the player opens, because the player asks the device as it starts.
        device.failNext(29, 0);
        VideoBean clip = new VideoBean();
        clip.setVideoDate("2024-05-18");
        clip.setVideoName("08:15:30.mp4");
        clip.setVideoType(VideoType.RECORD);
        Activity player = open(VideoPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class).putExtra("intent_video_data", clip));
        TestSupport.waitFor(() -> player.findViewById(R.id.btn_play).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, player.findViewById(R.id.progressbar).getVisibility());
        assertEquals(player.getString(R.string.play_exception), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps download, then leaves the device's Wi-Fi before the service runs the batch: the batch
     * is dropped with a failure toast, the cell shows its download control again and no file is
     * written.
     */
    @Test
    public void downloadOffTheDevicesWifiDropsTheBatchAndTheCellCanBeTappedAgain() {
        Activity centre = open(VideoActivity.class, null);
        waitForText(centre, "08:17:12");
        click(cell(text(centre, "08:17:12")));
        Activity list = open(VideoRemoteListActivity.class, shadowOf(centre).getNextStartedActivity());
        View videoCell = cell(text(list, "08:17:12"));
        click(videoCell);
        // The tapped clip waits in the queue with its waiting view shown, as the service has not
        // run yet.
        assertEquals(View.VISIBLE, videoCell.findViewById(R.id.ll_video_watting).getVisibility());

        // Switched after the tap and before delivery, so the network is checked when the service
        // runs the batch.
        TestSupport.joinWifi("SomeoneElse");
        deliverDownload();
        TestSupport.waitFor(() -> list.getString(R.string.tip_downlod_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, cell(text(list, "08:17:12")).findViewById(R.id.ll_video_download).getVisibility());
        assertFalse(new File(FileUtils.getUserMediaPath(VideoType.DANGEROUS_VIDEO), "20240518081712.mp4").exists());
    }

    /** Hands what the screen asked of the download service to it, as Android would. */
    private void deliverDownload() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Takes started-service intents in order until one carries intent_video_list, the download
        // batch; the others are skipped.
        do {
            // binding the service also shows up here
            started = shadowOf(app).getNextStartedService();
        } while (started.getSerializableExtra("intent_video_list") == null);
        // Runs onStartCommand with flags 0 and start id 1, then drains the main looper so the
        // service's results reach the screen before the caller checks it.
        service.withIntent(started).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

    }

    /**
     * Binds the download service before the first screen opens, so a screen that binds on start
     * already finds it.
     */
    private Activity open(Class<? extends Activity> screen, Intent intent) {
        if (service == null) {
            // bindService reaches this service, as Android would bind the app's own service
            Application app = RuntimeEnvironment.getApplication();
            service = Robolectric.buildService(VideoDownloadService.class).create();
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, VideoDownloadService.class), service.get().onBind(null));
        }
        // Draining the main looper lets the screen's start-up work and first load run before the
        // caller looks at it.
        Activity activity = Screens.open(screen, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The app's own greenDAO session, so the test reads the rows the app wrote.
     */
    static RecordDao recordDao() {
        return MainApplication.getInstance().getDaoSession().getRecordDao();
    }

    /**
     * Asserts the click reached a listener, as performClick returns true only then, and drains the
     * main looper so the click's work is done.
     */
    static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a button of the newest alert dialog; which is one of DialogInterface's BUTTON_
     * constants.
     */
    static void clickDialogButton(int which) {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(which));
    }

    /**
     * Polls until a shown TextView carries exactly this text, as loads from the device end later
     * than the screen opens.
     */
    static void waitForText(Activity screen, String text) {
        TestSupport.waitFor(() -> find(screen.getWindow().getDecorView(), text) != null);
    }

    /**
     * Fails with the searched text as the message when no shown view carries it.
     */
    static TextView text(Activity screen, String text) {
        TextView view = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        return view;
    }

    /** The shown TextView with this text. */
    static TextView find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so its children are never searched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole text, so 08:00 does not match a row reading 08:00:00.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth first in child order, so the first match in layout order is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view with this id. */
    static View visible(Activity screen, int id) {
        View found = findVisible(screen.getWindow().getDecorView(), id);
        assertNotNull(found);
        return found;
    }

    /**
     * Same walk as find, matched by id instead of text, so a hidden bar with the id is not
     * returned.
     */
    private static View findVisible(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findVisible(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The clickable cell a label sits in. */
    static View cell(View label) {
        // Starts at the parent, so a label that is itself clickable is skipped and its row is
        // returned.
        View view = (View) label.getParent();
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Searches only under the label's direct parent, so the count or checkbox found belongs to the
     * label's own row.
     */
    static TextView sibling(View label, int id) {
        return (TextView) ((View) label.getParent()).findViewById(id);
    }
}
