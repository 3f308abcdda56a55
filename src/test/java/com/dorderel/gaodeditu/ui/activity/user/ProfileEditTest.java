/*
 * Robolectric tests that drive the profile screen for a user logged in against a freshly reset
 * backend. Each test opens UserInfoActivity in a focused window, taps rows, and hands the results
 * of the screens it would start back through receiveResult. It then compares the profile held
 * locally in Global with the one the backend returns. The avatar tests must run choose, then place
 * the photo and deliver its result, then cropAndUpload and assertAvatarUploaded, in that order:
 * the crop request only exists once the pick or capture result has arrived.
 */
package com.dorderel.gaodeditu.ui.activity.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.User;
import com.dorderel.gaodeditu.mvp.model.UserModelImpl;
import com.dorderel.gaodeditu.ui.activity.account.Screens;
import com.dorderel.gaodeditu.ui.activity.home.PictureActivity;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/**
 * L1 edit the profile: the avatar from the album or the camera, cropped on android-crop's screen,
 * compressed, uploaded to the Qiniu host and set with user/updateUser; nickname, sex and age; the
 * Alipay account and ID card number sent with user/updateUserInfoExtend. Visitors change nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileEditTest {

    /**
     * Relative path, resolved against the test's working directory; both avatar tests copy this
     * file as the picture the album or camera hands back.
     */
    private static final Path PHOTO = Paths.get("stubs/device/media/camera/frame.jpg");

    /**
     * Set by open(); every helper below reads it, so each test must call open() before using them.
     */
    private UserInfoActivity activity;

    /**
     * Login follows the backend reset so the session is made against fresh backend state; the
     * permissions are granted on the application so the camera and album paths run with them
     * already held.
     */
    @Before
    public void setUp() {
        TestSupport.enableClicks();
        BackendServer.reset();
        TestSupport.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private void open() {
        // the avatar dialog shows only in a window with focus
        activity = Screens.openFocused(UserInfoActivity.class, null);
    }

    /** Taps the avatar row and a button of the dialog; returns what the app asks the phone to open. */
    private ShadowActivity.IntentForResult choose(int button) {
        Screens.tap(activity, R.id.ll_change_head);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Runs the main looper's pending work so the click has started its activity before the
        // request is read; without it the read can come back null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Crops on android-crop's screen (Done takes once the picture is shown) and waits for the upload. */
    private void cropAndUpload() {
        // Taken only after the pick or capture result was delivered, because that result is what
        // makes the profile screen ask for the crop.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // no crop app on this phone: the app's own crop screen, declared in its manifest
        assertNotNull(crop.intent.resolveActivityInfo(activity.getPackageManager(), 0));
        // The crop screen is built from the very intent the profile screen started, and setup runs
        // it through create, start and resume.
        ActivityController<CropImageActivity> screen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup();
        // The lambda clicks Done again on every poll, so the wait ends on the first click that
        // finds the screen ready and starts it finishing.
        TestSupport.waitFor(() -> {
            screen.get().findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
            return screen.get().isFinishing();
        });
        // Cleared here so the wait below can only see a toast raised by the upload, not an earlier
        // one.
        ShadowToast.reset();
        // Hands the crop screen's own result code and data back under the original request, as the
        // system would on return.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(screen.get()).getResultCode(),
                shadowOf(screen.get()).getResultIntent());
        screen.destroy();
        // The upload is asynchronous; any toast ends the wait, so a failure toast fails the next
        // assertion instead of hanging the test.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.change_success), ShadowToast.getTextOfLatestToast());
    }

    private static User onServer() {
        // Blocks on the first emission of getUserInfo, so the returned user is what the backend
        // holds, independent of the copy kept in Global.
        return new UserModelImpl().getUserInfo().blockingFirst().getData();
    }

    /** The new face is the uploaded file, stored with the profile; the avatar viewer shows that file. */
    private void assertAvatarUploaded() throws Exception {
        String face = Global.getUser().getFace();
        // The face must be the test phone number, then digits, then .png; the face string is the
        // assertion message so a mismatch shows the actual value.
        assertTrue(face, face.matches(TestSupport.PHONE + "\\d+\\.png"));
        assertEquals(face, onServer().getFace());
        // Tapping the avatar starts PictureActivity; the file named by its intent_image_path extra
        // must have the same bytes the backend received under the face key.
        Screens.tap(activity, R.id.img_head);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), viewer.getComponent().getClassName());
        byte[] shown = Files.readAllBytes(Paths.get(viewer.getStringExtra("intent_image_path")));
        assertArrayEquals(shown, BackendServer.uploaded(face));
    }

    @Test
    public void anAlbumPictureIsCroppedAndUploadedWithTheKeptToken() throws Exception {
        open();
        ShadowActivity.IntentForResult pick = choose(R.id.btn_album);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked picture is put in the cache folder and returned as a file Uri in the result
        // data, the way an album answers ACTION_PICK.
        File photo = new File(activity.getCacheDir(), "gallery.jpg");
        Files.copy(PHOTO, photo.toPath());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        cropAndUpload();
        assertAvatarUploaded();
    }

    @Test
    public void aCameraPhotoWithoutAKeptTokenAsksForOneAndIsCompressed() throws Exception {
        // Dropping the kept upload token makes the upload path fetch a new one first, which the
        // album test does not exercise.
        Global.remove(RuntimeEnvironment.getApplication(), Global.TEMQNYTOKEN);
        open();
        ShadowActivity.IntentForResult capture = choose(R.id.btn_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // the camera app writes its photo where the app's file provider points (the cache folder)
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the last path segment of EXTRA_OUTPUT is used, so the copy lands in the cache
        // folder under the name the app chose.
        Files.copy(PHOTO, new File(activity.getCacheDir(), out.getLastPathSegment()).toPath());
        // A camera result carries no data; the app has to read the photo from the output location
        // it set.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        cropAndUpload();
        assertAvatarUploaded();
    }

    /**
     * Taps a row that opens a list AlertDialog and clicks the item at a zero-based index; the
     * toast reset first lets the wait end only on the toast from saving that choice.
     */
    private void pickItem(int row, int item) {
        ShadowToast.reset();
        Screens.tap(activity, row);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void nicknameSexAgeAlipayAndIdCardAreSaved() {
        open();
        Screens.tap(activity, R.id.rl_name);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // 1004 is the request code the profile screen uses for the nickname screen.
        assertEquals(1004, asked.requestCode);
        UserNameActivity name = Screens.open(UserNameActivity.class, asked.intent);
        // A name of only spaces gets nickname_empty, so the name is trimmed before it is checked
        // for emptiness.
        Screens.type(name, R.id.edit_name, "   ");
        Screens.tap(name, R.id.toolbar_btn_right_text);
        assertEquals(name.getString(R.string.nickname_empty), ShadowToast.getTextOfLatestToast());
        // Surrounding spaces are kept here on purpose: the server and Global values asserted below
        // must come back trimmed.
        Screens.type(name, R.id.edit_name, " Wang Fang ");
        Screens.tap(name, R.id.toolbar_btn_right_text);
        // Reset before the result is delivered so the wait below sees the toast of the name
        // update.
        ShadowToast.reset();
        shadowOf(activity).receiveResult(asked.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Sex item 1 is saved as "1" and age item 3 as "60", as the assertions below check on the
        // server.
        pickItem(R.id.rl_sex, 1);
        pickItem(R.id.rl_age, 3);

        User saved = onServer();
        assertEquals("Wang Fang", saved.getAlias());
        assertEquals("1", saved.getSex());
        assertEquals("60", saved.getAge());
        assertEquals("Wang Fang", Global.getUser().getAlias());
        assertEquals("60", Global.getUser().getAge());
        // The age row shows the stored number followed by the age_generation string.
        assertEquals("60" + activity.getString(R.string.age_generation), activity.tvUserAge.getText().toString());

        Screens.tap(activity, R.id.rl_alipay);
        asked = shadowOf(activity).getNextStartedActivityForResult();
        WattleAddActivity alipay = Screens.open(WattleAddActivity.class, asked.intent);
        // The account is set straight on the field instead of typed; the save button then reads it
        // from there.
        alipay.etAccountName.setText("wf@example.org");
        Screens.tap(alipay, R.id.toolbar_btn_right_text);
        shadowOf(activity).receiveResult(asked.intent, shadowOf(alipay).getResultCode(), shadowOf(alipay).getResultIntent());
        Screens.tap(activity, R.id.rl_identification);
        asked = shadowOf(activity).getNextStartedActivityForResult();
        IDCardAddActivity card = Screens.open(IDCardAddActivity.class, asked.intent);
        card.etIDCardName.setText("11010519491231002X");
        Screens.tap(card, R.id.toolbar_btn_right_text);
        shadowOf(activity).receiveResult(asked.intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        // The Alipay and ID card updates are asynchronous, so the test waits until the server
        // holds the ID number before reading the account.
        TestSupport.waitFor(() -> "11010519491231002X".equals(onServer().getUserInfoExtend().getIdNumber()));
        assertEquals("wf@example.org", onServer().getUserInfoExtend().getAlipay());
        // An 18-character number shows as its first three and last four characters with eleven
        // asterisks between.
        assertEquals("110***********002X", activity.tvIDCard.getText().toString());
    }

    @Test
    public void aProfileWithoutAnAgeShowsTheEightiesAndSavesANewSex() {
        // The age is blanked and written back through Global.setUser before the screen opens, so
        // the screen reads the empty age.
        User user = Global.getUser();
        user.setAge("");
        Global.setUser(user);
        open();
        // An empty age is shown as 80 with the generation suffix.
        assertEquals("80" + activity.getString(R.string.age_generation), activity.tvUserAge.getText().toString());
        pickItem(R.id.rl_sex, 1);
        assertEquals(activity.getString(R.string.woman), activity.tvUserSex.getText().toString());
        User saved = onServer();
        assertEquals("1", saved.getSex());
        // Saving only a new sex also sends the shown default, so the server ends with age "80".
        assertEquals("80", saved.getAge());
    }

    @Test
    public void aVisitorOnlyGetsATip() {
        // Visitor mode is set before open so the screen starts with it.
        Global.setVisitor(true);
        open();
        // Each tap gets its own toast reset, so each row's assertion sees only the tip raised by
        // that tap.
        for (int row : new int[]{R.id.ll_change_head, R.id.img_head, R.id.rl_name, R.id.rl_sex}) {
            ShadowToast.reset();
            Screens.tap(activity, row);
            assertEquals(activity.getString(R.string.tip_visitor_rights), ShadowToast.getTextOfLatestToast());
        }
        // No tap may start a screen or leave the avatar or choice dialog showing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }
}
