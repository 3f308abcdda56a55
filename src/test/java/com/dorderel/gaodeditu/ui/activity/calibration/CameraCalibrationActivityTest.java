/*
 * Opens the camera alignment screen with window focus, as a logged-in user on the device's Wi-Fi,
 * and feeds a picture through the gallery pick and crop results that ShadowActivity hands back. A
 * successful upload is found on BackendServer by its file name, and a failed one through the
 * dialog the screen shows. setUp grants the phone-state and storage permissions before any screen
 * opens, and tearDown closes the screen.
 */
package com.dorderel.gaodeditu.ui.activity.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.ui.activity.account.Screens;
import com.dorderel.gaodeditu.utils.NetUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/**
 * Camera alignment (F3): the device's live view, its configuration (FID 10), a picture picked and
 * cropped through TakePhoto, uploaded to the Qiniu host of the backend stand-in and recorded with
 * device/deviceCalibrate; and what the user sees when the upload fails.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCalibrationActivityTest {

    /**
     * This is the serial the screen shows for the joined Wi-Fi device, and it also names the
     * uploaded file.
     */
    private static final String SER = "861000000000001";

    private CameraCalibrationActivity activity;

    @Before
    public void setUp() {
        BackendServer.reset();
        TestSupport.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // on the device's Wi-Fi, the app takes that device as the current one
        TestSupport.joinWifi("Nicigo_0001");
        // With Wi-Fi confirmed here, a later failure cannot come from a missing Wi-Fi connection.
        assertTrue(NetUtil.isConnectWifi(RuntimeEnvironment.getApplication()));
    }

    private void open() {
        // openFocused gives the window focus, so the screen's dialogs are able to show.
        activity = Screens.openFocused(CameraCalibrationActivity.class, null);
    }

    /** Closing the screen closes its socket and player. */
    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** Taps upload until the device's configuration is in and the gallery opens; picks a photo and crops it. */
    private void pickPhoto() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // Each round taps, runs the main looper and looks for a started activity; until the
        // configuration arrives a tap starts nothing, so a single tap could be too few.
        TestSupport.waitFor(() -> {
            activity.findViewById(R.id.btn_upload_image).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return shadow.peekNextStartedActivityForResult() != null;
        });
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(activity.getCacheDir(), "gallery.jpg");
        // The picked photo is a copy of the sample frame, placed in the cache directory so its
        // size can be compared with the upload later.
        Files.copy(Paths.get("stubs/device/media/camera/frame.jpg"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop result is produced by writing the photo to the crop intent's EXTRA_OUTPUT path,
        // so a cropped file exists where the screen asked for one.
        Files.copy(photo.toPath(), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void showsTheHelpAndUploadsTheAlignmentPicture() throws Exception {
        // no upload token kept: the presenter asks device/getQNYToken for one
        Global.remove(RuntimeEnvironment.getApplication(), Global.TEMQNYTOKEN);
        open();
        assertEquals(SER, ((TextView) activity.findViewById(R.id.tv_ser_num)).getText().toString());
        // Advances the looper by 300 ms so the help dialog has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertNotNull(help.findViewById(R.id.tv_calibration_text));
        help.findViewById(R.id.iv_dialog_dismiss).performClick();

        // Upload names start with the Unix second of the upload, so the search starts from the
        // second just before the pick.
        long from = System.currentTimeMillis() / 1000;
        pickPhoto();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("Image uploaded.", ShadowToast.getTextOfLatestToast());
        byte[] uploaded = null;
        // Tries each second from the start up to now; for example, if from is 1000 and the upload
        // happened at 1001, it looks up 1000 plus the serial plus .png, then 1001 plus the serial
        // plus .png.
        for (long s = from; uploaded == null && s <= System.currentTimeMillis() / 1000; s++) {
            uploaded = BackendServer.uploaded(s + SER + ".png");
        }
        assertNotNull(uploaded);
        // The upload has the same byte count as the sample frame, because the crop step copied the
        // file unchanged.
        assertEquals(Files.size(Paths.get("stubs/device/media/camera/frame.jpg")), uploaded.length);
    }

    @Test
    public void aFailedUploadOffersTheNetworkSettingsOrTheHotline() throws Exception {
        // An invalid stored token makes the upload fail, where the first test has a token fetched
        // instead.
        Global.saveQnyToken("not-a-token");
        open();
        pickPhoto();
        // On the device's Wi-Fi, the failure dialog offers the network settings and the screen
        // stays open.
        TestSupport.waitFor(() -> dialogWith(R.id.btn_open_wifi));
        assertTrue(!activity.isFinishing());

        // the same failure off the device's Wi-Fi
        TestSupport.joinWifi("HomeNet");
        // The pick is repeated on the same screen, and this time the failure dialog offers the
        // hotline instead.
        pickPhoto();
        TestSupport.waitFor(() -> dialogWith(R.id.btn_call_hotline));
    }

    private static boolean dialogWith(int id) {
        // Idles 300 ms on each check so that a dialog posted to the main looper can show before it
        // is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog latest = ShadowDialog.getLatestDialog();
        View view = latest == null ? null : latest.findViewById(id);
        // Only a showing dialog that holds the view counts, so an older dismissed dialog with the
        // same view does not.
        return view != null && latest.isShowing();
    }
}
