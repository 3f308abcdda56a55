/*
 * Robolectric tests for the media centre's phone tab, seeded with two downloads per test: a clip
 * and a picture, each a file plus a Record row as store writes them. A shadow Geocoder gives one
 * fixed place name, a registered media store provider deletes nothing, and an EventBus
 * subscription collects VideoLocalDeleteEvent into localDeletes. Each test opens VideoActivity,
 * which lists the phone's downloads by day, and then selects and deletes, plays a clip, or views,
 * shares and deletes a picture. What the tests check afterwards is the Record table, the files and
 * the posted events.
 */
package com.dorderel.gaodeditu.ui.activity.video;

import static com.dorderel.gaodeditu.ui.activity.video.VideoRemoteJobsTest.cell;
import static com.dorderel.gaodeditu.ui.activity.video.VideoRemoteJobsTest.click;
import static com.dorderel.gaodeditu.ui.activity.video.VideoRemoteJobsTest.clickDialogButton;
import static com.dorderel.gaodeditu.ui.activity.video.VideoRemoteJobsTest.find;
import static com.dorderel.gaodeditu.ui.activity.video.VideoRemoteJobsTest.recordDao;
import static com.dorderel.gaodeditu.ui.activity.video.VideoRemoteJobsTest.sibling;
import static com.dorderel.gaodeditu.ui.activity.video.VideoRemoteJobsTest.text;
import static com.dorderel.gaodeditu.ui.activity.video.VideoRemoteJobsTest.visible;
import static com.dorderel.gaodeditu.ui.activity.video.VideoRemoteJobsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.greendao.Record;
import com.dorderel.gaodeditu.data.enums.FileType;
import com.dorderel.gaodeditu.data.enums.VideoType;
import com.dorderel.gaodeditu.event.VideoLocalDeleteEvent;
import com.dorderel.gaodeditu.greendao.UserInfoDao;
import com.dorderel.gaodeditu.ui.activity.account.Screens;
import com.dorderel.gaodeditu.ui.widget.UniversalVideoView.UniversalVideoView;
import com.dorderel.gaodeditu.utils.FileUtils;
import com.dorderel.gaodeditu.utils.TimeUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The phone's media (G7, G8): what downloads left on the phone, listed by day, played, viewed,
 * shared and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoLocalJobsTest.PlaceGeocoder.class)
public class VideoLocalJobsTest {

    /**
     * The single place name returned for every point; the player test expects it on screen and
     * stored in the clip's Record.
     */
    static final String PLACE = "People's Square, Huangpu, Shanghai";

    /** The phone's place name for any point (the Geocoder the AMap stand-in asks). */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, PLACE);
            return Collections.singletonList(address);
        }
    }

    /** The phone's media store as the scanner stand-in leaves it: a delete matches no row. */
    public static class MediaStoreProvider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Filled by localDelete; JUnit builds a fresh test instance per test, so each test starts with
     * it empty.
     */
    private final List<VideoLocalDeleteEvent> localDeletes = new ArrayList<>();
    private File clip;
    private File picture;

    @Before
    public void setUp() throws Exception {
        TestSupport.enableClicks();
        TestSupport.login();
        // what two downloads leave: the files, and their rows as VideoDownloadPresenterImpl writes them
        clip = store("record/20240518/081530.mp4", FileUtils.getUserMediaPath(VideoType.RECORD) + "/20240518081530.mp4",
                VideoType.RECORD, FileType.VIDEO, "2024-05-18", "08:15:30.mp4");
        picture = store("one_key_picture/20240519/091640.jpg", FileUtils.getUserMediaPath(VideoType.ONEKEY_PICTURE) + "/20240519091640.jpg",
                VideoType.ONEKEY_PICTURE, FileType.IMAGE, "2024-05-19", "09:16:40.jpg");
        // Registered after seeding and unregistered in tearDown, so the bus does not keep
        // delivering to earlier test instances.
        EventBus.getDefault().register(this);
        // Puts MediaStoreProvider in place of the media store for every resolver call during the
        // test.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreProvider());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        Screens.closeAll();
    }

    @Subscribe
    public void localDelete(VideoLocalDeleteEvent event) {
        localDeletes.add(event);
    }

    @Test
    public void phoneTabListsDownloadsByDayAndDeletesTheSelected() {
        // off the device's Wi-Fi the media centre opens on the phone's tab
        Activity screen = open(VideoActivity.class, null);
        waitForText(screen, "2024-05-19");
        // The count shown beside the 2024-05-18 header is the number of items that day, here the
        // one seeded clip.
        assertEquals("1", sibling(text(screen, "2024-05-18"), R.id.tv_video_count).getText().toString());
        assertTrue(find(screen.getWindow().getDecorView(), "08:15:30") != null);

        // The toolbar buttons, then the visible bottom bar, then the dialog's positive button are
        // clicked in turn.
        click(screen.findViewById(R.id.toolbar_btn_right_text));
        click(screen.findViewById(R.id.toolbar_btn_left_text));
        click(visible(screen, R.id.ll_toolbar_bottom_container));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        // the rows go and the phone's tab, listed again, is empty (the clip's cell is only there)
        TestSupport.waitFor(() -> find(screen.getWindow().getDecorView(), "08:15:30") == null);
        // An empty Record table shows both seeded downloads, the clip and the picture, were
        // deleted.
        assertEquals(0, recordDao().count());
    }

    @Test
    public void aTappedClipIsTickedAndOnlyItIsDeleted() throws Exception {
        // A second clip on the same day, so selection can be checked against a neighbour; the
        // day's count becomes 2.
        File other = store("record/20240518/082030.mp4", FileUtils.getUserMediaPath(VideoType.RECORD) + "/20240518082030.mp4",
                VideoType.RECORD, FileType.VIDEO, "2024-05-18", "08:20:30.mp4");
        long tappedId = recordId(clip);
        long otherId = recordId(other);
        Activity screen = open(VideoActivity.class, null);
        waitForText(screen, "08:20:30");
        assertEquals("2", sibling(text(screen, "2024-05-18"), R.id.tv_video_count).getText().toString());

        click(screen.findViewById(R.id.toolbar_btn_right_text));
        View tapped = cell(text(screen, "08:15:30"));
        // cell returns the card, and in edit mode clicking it ticks only that card's checkbox.
        assertEquals(R.id.card_view, tapped.getId());
        click(tapped);
        assertTrue(((CompoundButton) tapped.findViewById(R.id.cb_video_select)).isChecked());
        assertFalse(((CompoundButton) cell(text(screen, "08:20:30")).findViewById(R.id.cb_video_select)).isChecked());

        click(visible(screen, R.id.ll_toolbar_bottom_container));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> find(screen.getWindow().getDecorView(), "08:15:30") == null);
        // Only the ticked clip's row goes; the other row stays and its cell is listed again.
        assertNull(recordDao().load(tappedId));
        assertNotNull(recordDao().load(otherId));
        waitForText(screen, "08:20:30");
    }

    @Test
    public void videoPlaysWithWhenWhereAndHeading() {
        // Gives the clip's path a duration of 300000 ms and no preparation delay, so the shadow
        // player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(300_000, 0));
        Activity centre = open(VideoActivity.class, null);
        waitForText(centre, "08:15:30");
        click(cell(text(centre, "08:15:30")));
        Intent play = shadowOf(centre).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());

        Activity player = open(VideoPlayActivity.class, play);
        UniversalVideoView video = (UniversalVideoView) player.findViewById(R.id.videoView);
        // Waits until the player is playing before reading the labels.
        TestSupport.waitFor(video::isPlaying);
        // Date and time come from the Record's date and the first eight characters of its name.
        assertEquals("2024-05-18 08:15:30", ((TextView) player.findViewById(R.id.tv_date)).getText().toString());
        // The stored heading of 90 is shown as direction_east.
        assertEquals(player.getString(R.string.direction_east), ((TextView) player.findViewById(R.id.tv_direction)).getText().toString());
        // the address is looked up once and kept with the download
        TestSupport.waitFor(() -> PLACE.contentEquals(((TextView) player.findViewById(R.id.tv_address)).getText()));
        // The looked-up address is written to the clip's Record.
        assertEquals(PLACE, recordDao().load(recordId(clip)).getAddress());
    }

    @Test
    public void pictureIsViewedSharedAndDeleted() {
        Activity centre = open(VideoActivity.class, null);
        waitForText(centre, "09:16:40");
        click(cell(text(centre, "09:16:40")));
        Intent view = shadowOf(centre).getNextStartedActivity();
        assertEquals(VideoImageActivity.class.getName(), view.getComponent().getClassName());

        Activity viewer = open(VideoImageActivity.class, view);
        // One picture is stored, so the viewer shows it as first of one.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.vpg_indicator)).getText().toString());
        // Share opens a dialog, which is dismissed without a choice before the delete step.
        click(viewer.findViewById(R.id.imgb_shared));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        long id = recordId(picture);
        // Confirming delete removes the file and the Record row, posts an event of type ONEKEY and
        // finishes the viewer.
        click(viewer.findViewById(R.id.imgb_delete));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(picture.exists());
        assertNull(recordDao().load(id));
        assertEquals(VideoType.ONEKEY, localDeletes.get(0).getVideoType());
        assertTrue(viewer.isFinishing());
    }

    /**
     * Same as the helper in the older browser test: idle after opening so the screen's start-up
     * work has run.
     */
    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Screens.open(screen, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * unique() expects exactly one row for the path; the tests call it only for files that store
     * wrote once.
     */
    private static long recordId(File file) {
        return recordDao().queryBuilder().where(com.dorderel.gaodeditu.greendao.RecordDao.Properties.FilePath.eq(file.getPath()))
                .unique().getId();
    }

    /**
     * Copies the sample from stubs/device/media to the target path, replacing any earlier copy,
     * and inserts a Record for the logged-in user, so login must come first.
     */
    private static File store(String shipped, String path, VideoType videoType, FileType fileType, String date, String name)
            throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/device/media", shipped), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The user id is found by NicigoName equal to the current user name from Global.
        long userId = MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder()
                .where(UserInfoDao.Properties.NicigoName.eq(Global.getUserName())).unique().getId();
        // The time is the first eight characters of the name: "2024-05-18" and "08:15:30.mp4"
        // parse as "2024-05-18 08:15:30".
        long dateTime = TimeUtils.stringToLong(date + " " + name.substring(0, 8), "yyyy-MM-dd HH:mm:ss");
        Record record = new Record();
        record.setUId(userId);
        record.setFileName(name);
        record.setFileDate(date);
        record.setFilePath(path);
        record.setVideoType(videoType.getType());
        record.setFileType(fileType.getType());
        record.setFileSize(0f);
        record.setVideoNode("[]");
        // Every seeded row gets the same point, and direction 90 is what the player shows as east.
        record.setLatitude(31.230416);
        record.setLongitude(121.473701);
        record.setDirection(90f);
        // The timestamp is dateTime multiplied by 1000, while dateTime keeps the parsed value as
        // is.
        record.setTimestamp(dateTime * 1000);
        record.setDateTime(dateTime);
        recordDao().insert(record);
        return file;
    }
}
