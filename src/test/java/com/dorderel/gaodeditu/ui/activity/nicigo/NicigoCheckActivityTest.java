/*
 * Runs the device self-check screen against DeviceServer and reads back the results: the screen,
 * the screenshot file, and what reached the backend or was kept in Global for later. Each test
 * first arranges the device with a status string, a card total, an IMEI or a refused FID set by
 * failNext. It then runs a check through check(), which waits for scanning to end. lastUpload asks
 * the backend for the stored check of the current serial number, so an upload can be awaited or
 * shown to be absent. A fault whose upload fails is kept in Global.getCheckInfo, with or without
 * the screenshot path.
 */
package com.dorderel.gaodeditu.ui.activity.nicigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.DeviceCheck;
import com.dorderel.gaodeditu.data.entity.greendao.Message;
import com.dorderel.gaodeditu.greendao.MessageDao;
import com.dorderel.gaodeditu.mvp.model.DeviceModelImpl;
import com.dorderel.gaodeditu.ui.activity.home.PictureActivity;

import cn.sharesdk.framework.Platform;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import standin.device.DeviceServer;

/**
 * E13: the device self-check over the device's socket (FID 13, the screenshot FID 12), the
 * screenshot shown, opened and shared, and a fault uploaded (Qiniu, device/uploadDeviceDetect).
 */
@RunWith(RobolectricTestRunner.class)
public class NicigoCheckActivityTest {

    /**
     * Set in setUp: the device each test arranges, and the current device's serial number, under
     * which checks are uploaded and read back.
     */
    private DeviceServer device;
    private String serNum;

    @Before
    public void setUp() throws Exception {
        device = DeviceScreens.onDeviceWifi(null);
        serNum = Global.getDevice().getSerNum();
        // Storage permissions are granted so the screenshot can be written to a file, which the
        // picture viewer and sharing later read.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Waits for the last-check time to show before pressing start, then for the scanning view to
     * stop, so the results are final when the caller reads them.
     */
    private NicigoCheckActivity check() {
        NicigoCheckActivity activity = Robolectric.buildActivity(NicigoCheckActivity.class).setup().get();
        TestSupport.waitFor(() -> !text(activity, R.id.last_check_datetime).isEmpty());
        activity.findViewById(R.id.btn_nicigo_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.waitFor(() -> !activity.rvNicigoCheck.isScaning());
        return activity;
    }

    private static String text(NicigoCheckActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private DeviceCheck lastUpload() {
        DeviceCheck[] got = new DeviceCheck[1];
        // Asks the backend for the check stored under serNum. The result is whatever the
        // subscriber received before subscribe returned, or null if nothing was delivered.
        new DeviceModelImpl().getDeviceCheck(serNum).subscribe(r -> got[0] = r.getData());
        return got[0];
    }

    @Test
    public void aNormalDeviceShowsItsPartsAndScreenshotWhichOpensAndSharesAndNothingIsUploaded() {
        NicigoCheckActivity activity = check();

        assertEquals("Normal", text(activity, R.id.check_info));
        // Each of the parts named here reads Normal for the device as reset.
        for (int id : new int[]{R.id.fault_code_1, R.id.fault_code_5, R.id.fault_code_8}) {
            assertEquals("Normal", text(activity, id));
        }
        assertEquals("865372030012345", text(activity, R.id.imei_number));
        assertEquals("A-01", text(activity, R.id.obd_type));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_check_img).getVisibility());
        // Picasso hands the decoded picture over after a batch delay on the (fake) clock
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.ivCheckImg.getDrawable() != null;
        });
        // A check with no fault uploads nothing.
        assertNull(lastUpload());

        activity.findViewById(R.id.iv_check_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the screenshot opens PictureActivity with the path of the saved file, which must
        // hold bytes.
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), picture.getComponent().getClassName());
        File shot = new File(picture.getStringExtra("intent_image_path"));
        assertTrue(shot.length() > 0);

        activity.findViewById(R.id.btn_nicigo_img_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share dialog lists platforms in a GridView. Its first cell is built from the adapter
        // and clicked, and the image path recorded in Platform.lastShared must be the same
        // screenshot file.
        GridView platforms = DeviceScreens.find(ShadowDialog.getLatestDialog(), GridView.class);
        platforms.getAdapter().getView(0, null, platforms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shot.getPath(), Platform.lastShared.get("imagePath"));
    }

    @Test
    public void aFaultIsShownAndUploadedWithTheScreenshot() {
        // A 0 in the second place of the FID 13 status makes fault_code_2 and the summary
        // Abnormal, while fault_code_1 stays Normal.
        device.setting(13).addProperty("status", "[1,0,1,1,1,1,1,1]");

        NicigoCheckActivity activity = check();

        assertEquals("Abnormal", text(activity, R.id.check_info));
        assertEquals("Abnormal", text(activity, R.id.fault_code_2));
        assertEquals("Normal", text(activity, R.id.fault_code_1));
        // The upload runs after the scan ends, so the test waits for the backend to have it; the
        // stored breakDownInfo is the status string unchanged.
        TestSupport.waitFor(() -> lastUpload() != null);
        DeviceCheck upload = lastUpload();
        assertEquals("[1,0,1,1,1,1,1,1]", upload.getBreakDownInfo());
        // The picture is stored under a key starting with device_check, and the backend must hold
        // bytes under that key.
        assertTrue(upload.getDeviceImage().startsWith("device_check"));
        assertNotNull(BackendServer.uploaded(upload.getDeviceImage()));
    }

    @Test
    public void anSdCardFaultTakesNoScreenshotAndAFailedUploadIsKeptForLater() {
        // A card total of 0.0 marks the fifth part. The kept status has 0 in the fifth place, and
        // no screenshot is taken, so its container is gone.
        device.setting(28).addProperty("total", 0.0);
        // a device the backend doesn't know by this IMEI refuses the upload
        device.setting(13).addProperty("imei", "865372030099999");

        NicigoCheckActivity activity = check();

        assertEquals("Abnormal", text(activity, R.id.fault_code_5));
        assertEquals(View.GONE, activity.findViewById(R.id.cv_check_img_container).getVisibility());
        // When the backend refuses the upload, the record is kept in Global for a later try, with
        // the device's IMEI as serialNumber and no deviceImage key.
        TestSupport.waitFor(() -> Global.getCheckInfo() != null);
        Map<String, String> kept = Global.getCheckInfo();
        assertEquals("[1,1,1,1,0,1,1,1]", kept.get("breakDownInfo"));
        assertEquals("865372030099999", kept.get("serialNumber"));
        assertFalse(kept.containsKey("deviceImage"));
    }

    @Test
    public void aFaultWhosePictureFailsToUploadIsKeptForLaterWithThePicture() {
        device.setting(13).addProperty("status", "[1,0,1,1,1,1,1,1]");
        // A token that storage never issued makes the picture upload fail. The record is then kept
        // with deviceImage as a local path to a file with bytes, and the backend gets nothing.
        Global.saveQnyToken("a token the storage never issued");

        check();

        TestSupport.waitFor(() -> Global.getCheckInfo() != null);
        Map<String, String> kept = Global.getCheckInfo();
        assertEquals("[1,0,1,1,1,1,1,1]", kept.get("breakDownInfo"));
        assertTrue(new File(kept.get("deviceImage")).length() > 0);
        assertNull(lastUpload());
    }

    @Test
    public void aFaultWithoutAScreenshotIsNotGivenThePreviousChecksPicture() {
        NicigoCheckActivity activity = check();
        assertEquals("Normal", text(activity, R.id.check_info));
        // The first check left a screenshot behind. The second check fails FID 12, so its kept
        // record must have no deviceImage rather than the old picture.
        device.setting(13).addProperty("status", "[1,0,1,1,1,1,1,1]");
        // a device the backend doesn't know by this IMEI refuses the upload, which is then kept
        device.setting(13).addProperty("imei", "865372030099999");
        device.failNext(12, 0);

        activity.findViewById(R.id.btn_nicigo_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TestSupport.waitFor(() -> Global.getCheckInfo() != null);
        assertEquals("[1,0,1,1,1,1,1,1]", Global.getCheckInfo().get("breakDownInfo"));
        assertFalse(Global.getCheckInfo().containsKey("deviceImage"));
    }

    @Test
    public void aRefusedCheckFailsAndAScreenshotNotReadyYetIsAskedForAgain() {
        // Connection threads are counted before the first check, so the end of the test can show
        // that none were left open.
        long open = connections();
        device.failNext(13, 0);
        NicigoCheckActivity activity = check();
        assertEquals("Check failed", text(activity, R.id.check_info));
        // A refused FID 13 makes the summary read Check failed and shows the error toast.
        assertEquals(activity.getString(R.string.tip_nicigo_check_error), ShadowToast.getTextOfLatestToast());

        // This time the screenshot request is refused first, yet the check still ends Normal with
        // the picture shown, so the screenshot was asked for again.
        device.failNext(12, 3);
        activity.findViewById(R.id.btn_nicigo_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.waitFor(() -> !activity.rvNicigoCheck.isScaning());
        assertEquals("Normal", text(activity, R.id.check_info));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_check_img).getVisibility());
        // neither check nor the screenshot keeps its connection to the device
        TestSupport.waitFor(() -> connections() <= open);
    }

    /** The device's open connections (the stand-in serves each on a thread of this name). */
    private static long connections() {
        // Counts live threads by name across all stack traces; a thread that has ended drops out
        // of the count.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("device-connection")).count();
    }

    @Test
    public void openedFromAFaultMessageItMarksThatMessageRead() {
        MessageDao messages = MainApplication.getInstance().getDaoSession().getMessageDao();
        // The inserted row's id is passed as intent_message_id; setting up the screen, with no
        // check run, must set that row's isRead to 1.
        long id = messages.insert(new Message(null, 1L, serNum, 0, 3, "fault", "{}", 0, null, 0));

        Robolectric.buildActivity(NicigoCheckActivity.class, new Intent().putExtra("intent_message_id", id)).setup();

        assertEquals(1, messages.load(id).getIsRead());
    }

    @Test
    public void offTheDevicesWifiTheCheckDoesNotStart() {
        // On another network, the start button neither starts scanning nor changes its label from
        // check_start.
        TestSupport.joinWifi("SomeOtherNetwork");
        NicigoCheckActivity activity = Robolectric.buildActivity(NicigoCheckActivity.class).setup().get();
        activity.findViewById(R.id.btn_nicigo_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.rvNicigoCheck.isScaning());
        assertEquals(activity.getString(R.string.check_start), text(activity, R.id.btn_nicigo_check));
    }
}
