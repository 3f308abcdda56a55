package com.dorderel.gaodeditu.ui.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.ReportInfo;
import com.dorderel.gaodeditu.ui.activity.MainActivity;
import com.dorderel.gaodeditu.ui.activity.account.Screens;

import java.io.File;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import standin.device.DeviceServer;

/**
 * J1 a one-key report sent to the device from the screen the home's report button opens (FID 26
 * type 3), J2 my reports from the report host, J3 a report's video played and downloaded to the
 * phone, then deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /**
     * Set fresh in setUp, so each test starts from a reset device.
     */
    private DeviceServer device;

    @Before
    public void setUp() throws Exception {
        TestSupport.enableClicks();
        BackendServer.reset();
        device = DeviceServer.start();
        device.reset();
        TestSupport.login();
        // Joining the Wi-Fi named by the first valid device puts the phone on that device's
        // network for every test.
        TestSupport.joinWifi(Global.getValidDeviceList().get(0).getWifiName());
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs the work the click posted before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void aReportIsStoredByTheDeviceAndARefusedOneSaysItFailed() throws Exception {
        MainActivity home = Screens.open(MainActivity.class);
        Screens.tap(home, R.id.btn_report);
        ReportActivity activity = Screens.open(ReportActivity.class, Screens.started(home, ReportActivity.class));
        // The media folder is taken from the device's toString by dropping everything up to "media
        // in ". If that marker were absent, replaceFirst would leave the text unchanged.
        File today = Paths.get(device.toString().replaceFirst(".*media in ", ""), "one_key_video").toFile();
        // Files are counted before and after, so files left from earlier runs do not matter.
        int before = count(today);

        ShadowToast.reset();
        click(activity.findViewById(R.id.btn_report));
        TestSupport.waitFor(() -> count(today) > before);
        // The toast is awaited separately because the file can appear before the screen reports
        // success.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.tip_report_success), ShadowToast.getTextOfLatestToast());

        device.failNext(26, 0);
        ShadowToast.reset();
        click(activity.findViewById(R.id.btn_report));
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.tip_report_failed), ShadowToast.getTextOfLatestToast());
        // After the refusal the count is still one more than before: only the first report was
        // stored.
        assertEquals(before + 1, count(today));
    }

    private static int count(File dir) {
        int n = 0;
        // listFiles gives null for a missing folder, which counts as 0; subfolders are counted
        // recursively, file by file.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                n += f.isDirectory() ? count(f) : 1;
            }
        }
        return n;
    }

    @Test
    public void myReportsListTheDevicesReportsNewestFirstAndOpenTheVideo() {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        click(report.findViewById(R.id.ll_record));
        Intent open = shadowOf(report).getNextStartedActivity();
        assertEquals(ReportListActivity.class.getName(), open.getComponent().getClassName());

        ReportListActivity list = Robolectric.buildActivity(ReportListActivity.class, open).setup().get();
        TestSupport.waitFor(() -> list.reportList.size() > 0);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(3, list.reportList.size());
        // The first report's date is greater than the second's, so the list is newest first.
        assertTrue(list.reportList.get(0).getIlrRptdate() > list.reportList.get(1).getIlrRptdate());
        View first = rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_report_item);
        assertEquals(list.reportList.get(0).getIlrRptlocation(),
                ((TextView) first.findViewById(R.id.tv_report_address)).getText().toString());

        click(first);
        Intent video = shadowOf(list).getNextStartedActivity();
        assertEquals(ReportVideoActivity.class.getName(), video.getComponent().getClassName());
        // The report goes to the video screen as a Serializable extra under "intent_report_data".
        ReportInfo info = (ReportInfo) video.getSerializableExtra("intent_report_data");
        assertEquals(list.reportList.get(0).getIlrRptvideo(), info.getIlrRptvideo());
    }

    @Test
    public void aReportVideoDownloadsToThePhoneAndIsDeletedAgain() throws Exception {
        // A current device is set before the list opens, since this test does not go through the
        // home screen.
        Global.setDevice(Global.getValidDeviceList().get(0));
        ReportListActivity list = Robolectric.buildActivity(ReportListActivity.class).setup().get();
        TestSupport.waitFor(() -> list.reportList.size() > 0);
        ReportInfo info = list.reportList.get(0);
        File local = new File(info.getIlrRptvideoPath());
        assertFalse(local.exists());
        for (String source : new String[]{info.getIlrRptvideo(), local.getPath()}) {
            // Both the remote video and the local path get 8000 ms media info with no preparation
            // delay, so the shadow player can prepare either.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(8000, 0));
        }

        ReportVideoActivity activity = Robolectric.buildActivity(ReportVideoActivity.class,
                new Intent().putExtra("intent_report_data", info)).setup().get();
        click(activity.findViewById(R.id.iv_download));
        TestSupport.waitFor(() -> activity.getString(R.string.tip_downlod_success).equals(ShadowToast.getTextOfLatestToast()));
        // A non-empty local file shows the download wrote data.
        assertTrue(local.length() > 0);

        // With the file already on the phone, the same button opens a confirm dialog, and its
        // positive button deletes the file.
        click(activity.findViewById(R.id.iv_download));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(local.exists());
    }
}
