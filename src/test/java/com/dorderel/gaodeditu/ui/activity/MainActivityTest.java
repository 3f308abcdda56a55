/*
 * Opens MainActivity through the Screens helper or a Robolectric controller, with the local
 * backend and push library started by TestSupport, and checks what the home does on start, on
 * resume, on back and on app events. Most tests log in with TestSupport.login, pass the returned
 * bean as the "intent_index_info" extra, then wait on the main looper through TestSupport.waitFor
 * until asynchronous calls land. Server state is changed directly, through model classes or
 * BackendServer, to act as another phone would. Results are read from Global, views, toasts, shown
 * dialogs and the next started activity; tearDown closes every screen opened through Screens.
 */
package com.dorderel.gaodeditu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.data.entity.greendao.Message;
import com.dorderel.gaodeditu.event.LogoutEvent;
import com.dorderel.gaodeditu.event.MessagePushEvent;
import com.dorderel.gaodeditu.greendao.DaoSession;
import com.dorderel.gaodeditu.greendao.UserInfoDao;
import com.dorderel.gaodeditu.mvp.model.DeviceModelImpl;
import com.dorderel.gaodeditu.ui.activity.device.DeviceAddNewActivity;
import com.dorderel.gaodeditu.ui.activity.home.BrowserActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.time.Duration;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.mvp.model.LoginModelImpl;
import com.dorderel.gaodeditu.mvp.model.VerificationCodeModelImpl;
import com.dorderel.gaodeditu.ui.activity.account.AccountLoginActivity;
import com.dorderel.gaodeditu.ui.activity.account.ChangePwdActivity;
import com.dorderel.gaodeditu.ui.activity.account.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/**
 * A3 the home's start-up duties, A4 leaving it, and B8 the forced logout (error 1014); the home's
 * own jobs: C1 the latest trip, C2 banners, C3 the device switch, C4 pending uploads, C5 the
 * message badge, C6 the first-use tour, P1 the update check, M2 the push alias and tags, and a
 * visitor kept from the members' buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        // Closing all screens keeps one test's activities from reacting to the next test's events.
        Screens.closeAll();
    }

    @Before
    public void setUp() {
        TestSupport.enableClicks();
        TestSupport.startStandIns();
        // BackendServer.reset returns server data to its starting state, which the tests that
        // change devices or releases rely on.
        BackendServer.reset();
        // These are the three permissions the home asks for; granting them lets start-up proceed,
        // and refusedPermissionsCloseTheHome denies them again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Opens the home with the login bean as the "intent_index_info" extra.
     */
    private static MainActivity start(UserLoginBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("intent_index_info", bean);
        return Screens.open(MainActivity.class, intent);
    }

    @Test
    public void startLoadsTheDevicesAndShowsTheUser() {
        UserLoginBean bean = TestSupport.login();
        Global.setDeviceList(null);
        MainActivity activity = start(bean);
        // The device list was set to null above, so the wait ends only once the home has loaded
        // it; this account has two devices on the server.
        TestSupport.waitFor(() -> Global.getDeviceList() != null);
        assertEquals(2, Global.getDeviceList().size());
        // The name shown is the alias from the login bean's user info.
        assertEquals(bean.getUserInfo().getAlias(), ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedPermissionsCloseTheHome() {
        UserLoginBean bean = TestSupport.login();
        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // All three permissions are denied, and each has the rationale flag set, so the request is
        // answered as a plain refusal.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        for (String permission : asked) {
            // refused this time, the system may still ask again
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(permission, true);
        }
        bean.setAppBannerList(null); // the banners ask for storage on their own
        MainActivity activity = start(bean);
        // The request code is taken from the activity's last permission request and answered with
        // all three denied; the home is expected to toast and finish.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_reject), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newSmsAccountIsOfferedToSetAPassword() {
        String phone = "13711112222";
        // The code is requested first so the server has one to check; BackendServer.verifyCode
        // reads it back.
        new VerificationCodeModelImpl().getVerificationCode(phone).blockingFirst();
        UserLoginBean bean = new LoginModelImpl().userLogin(phone, BackendServer.verifyCode(phone)).blockingFirst().getData();
        // Logging in by SMS with a phone the server does not know registers it, flagged by
        // ifRegister, and the home turns that flag into the offer dialog.
        assertTrue(bean.getUserInfo().getIfRegister());
        MainActivity activity = start(bean);

        AlertDialog offer = shown(activity, R.string.tip_account_register);
        assertNotNull(offer);
        // Idling the looper after the click lets its work finish before the started activity is
        // read.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChangePwdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondPress() {
        MainActivity activity = start(TestSupport.login());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The left toolbar button opens the drawer, and slide draws frames until the animation has
        // run.
        activity.findViewById(R.id.toolbar_btn_left_img).performClick();
        slide(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        activity.onBackPressed();
        slide(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        // With the drawer closed, the first back only toasts and the second finishes the home.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.tip_press_again_backrun), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The activity's dialog on screen that shows this message, if any (screens of earlier tests
     * still hear the app's events and may show their own).
     */
    private static AlertDialog shown(Activity activity, int message) {
        return shown(activity, activity.getString(message));
    }

    /**
     * Matches a showing dialog by its message text and by its owner: the dialog's context is
     * unwrapped through ContextWrapper layers until it is the activity or no longer a wrapper. It
     * returns the first match, or null.
     */
    private static AlertDialog shown(Activity activity, String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && owner != activity) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (owner == activity && dialog.isShowing() && text != null
                    && message.equals(text.getText().toString())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Frames pass: the drawer slides (it moves as the window draws). */
    private static void slide(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view; each of the 50 rounds advances the clock 20 ms,
        // one second in all, and draws a frame into it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(new Canvas(bitmap));
        }
    }

    @Test
    public void loginEndedElsewhereAsksToLogInAgainAndOpensTheLoginScreen() {
        TestSupport.login();
        // the same account logs in on another phone: the server ends this phone's token
        new LoginModelImpl().accountLogin(TestSupport.PHONE, TestSupport.PASSWORD).blockingFirst();
        // The home is opened here without the login bean extra.
        MainActivity activity = Screens.open(MainActivity.class);

        // The dialog comes only after an asynchronous request fails, so the test waits for it.
        TestSupport.waitFor(() -> shown(activity, R.string.tip_login_invalid) != null);
        AlertDialog dialog = shown(activity, R.string.tip_login_invalid);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After OK, login is cleared, the home finishes and the login screen is started.
        assertFalse(Global.isLogin());
        assertTrue(activity.isFinishing());
        assertEquals(AccountLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheLatestTripAndFetchesItAgainOnPullOrWhenOld() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("intent_index_info", TestSupport.login());
        // A controller of its own, instead of Screens, lets the test pause and resume this same
        // activity; the finally block takes it down even when an assertion fails.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        try {
            showsTheLatestTripAndFetchesItAgainOnPullOrWhenOld(controller);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    private static void showsTheLatestTripAndFetchesItAgainOnPullOrWhenOld(ActivityController<MainActivity> controller) {
        MainActivity home = controller.get();
        assertTrue(text(home, R.id.track_start).startsWith("Tiananmen East"));
        assertEquals("88", text(home, R.id.track_score));
        // A score of 88 is expected in the high-score colour.
        assertEquals(home.getResources().getColor(R.color.color_track_high), ((TextView) home.findViewById(R.id.track_score)).getCurrentTextColor());
        // trip 101: one headway warning, one lane departure, one harsh acceleration
        assertEquals("1", text(home, R.id.track_hwt_num));
        assertEquals("0", text(home, R.id.track_ttc_num));
        assertEquals("1", text(home, R.id.track_ldw_num));
        assertEquals("1", text(home, R.id.track_jijiasu_num));
        // the map and the avatar come from their URLs (Picasso's drawable, not the placeholder)
        TestSupport.waitFor(() -> loaded(home, R.id.track_image) && loaded(home, R.id.user_head));

        // the account's main device changes elsewhere: fresh data is not fetched again on resume
        new DeviceModelImpl().setDefaultDevice("861000000000002").blockingFirst();
        // Pausing and resuming right after a fetch keeps the old trip: the data is recent, so
        // nothing is fetched.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(home, R.id.track_start).startsWith("Tiananmen East"));
        // A pull to refresh fetches anyway and shows the new main device's trip.
        home.onRefresh();
        TestSupport.waitFor(() -> text(home, R.id.track_start).startsWith("Xizhimen"));

        new DeviceModelImpl().setDefaultDevice("861000000000001").blockingFirst();
        // Moving lastDatetime back by 6 * 60 = 360 makes the data old enough that the next resume
        // fetches again and shows the first device's trip.
        home.lastDatetime -= 6 * 60;
        controller.pause().resume();
        TestSupport.waitFor(() -> text(home, R.id.track_start).startsWith("Tiananmen East"));
    }

    /** Glide's picture is shown, at once or faded in over the placeholder. */
    private static boolean decoded(ImageView view) {
        // While fading in, Glide shows a TransitionDrawable, and the loaded picture is layer 1, on
        // top of the placeholder.
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        return shown instanceof GlideBitmapDrawable;
    }

    private static boolean loaded(Activity activity, int id) {
        Drawable picture = ((ImageView) activity.findViewById(id)).getDrawable();
        // Picasso's drawable is recognised by its simple class name, compared as a string.
        return picture != null && picture.getClass().getSimpleName().equals("PicassoDrawable");
    }

    @Test
    public void anAccountWithoutDevicesIsOfferedToAddOne() {
        // This account has no devices on the server, so the empty panel shows and the trip panel
        // is hidden but keeps its place (INVISIBLE).
        MainActivity home = start(TestSupport.login("13900139000", "nicigo456"));
        TestSupport.waitFor(() -> Global.getDeviceList() != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_device).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ll_track_container).getVisibility());
        Screens.tap(home, R.id.btn_device_add);
        assertEquals(DeviceAddNewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannersAreKeptOnThePhoneAndATapOpensTheirPage() throws Exception {
        // the second banner was kept by an earlier start: its page is decoded from that file
        Files.copy(Paths.get("stubs/backend/files/banner_2.png"), new File(MainApplication.CACHE, "banner_2.png").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        MainActivity home = start(TestSupport.login());
        File cached = new File(MainApplication.CACHE, "banner_1.png");
        // The first banner's file appearing in the cache shows that the banners have loaded.
        TestSupport.waitFor(cached::exists);
        ConvenientBanner<?> banner = home.findViewById(R.id.convenient_banner);
        assertEquals(0, banner.getCurrentItem());
        ((View) home.findViewById(R.id.iv_home_banner).getParent()).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Safe driving week", page.getStringExtra("intent_activity_title"));
        assertTrue(page.getStringExtra("intent_activity_url").endsWith("/files/banner_1.html"));

        // the banners turn every 10 s; the second one has no page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, banner.getCurrentItem());
        // Frames are drawn so the pager's scroll settles on the second page before its children
        // are searched.
        slide(home);
        ViewPager pager = (ViewPager) home.findViewById(R.id.iv_home_banner).getParent().getParent();
        View second = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll position is the page on screen;
            // if several match, the last one wins.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) { // the page on screen
                second = pager.getChildAt(i);
            }
        }
        second.performClick();
        // No activity is started, because this banner has no page.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        ImageView picture = second.findViewById(R.id.iv_home_banner);
        TestSupport.waitFor(() -> decoded(picture));
    }

    @Test
    public void switchingTheDeviceMakesItTheMainOneAndShowsItsTrip() {
        UserLoginBean bean = TestSupport.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("intent_index_info", bean);
        // Opened through Screens.openFocused rather than start, with the same extra.
        MainActivity home = Screens.openFocused(MainActivity.class, intent);
        TestSupport.waitFor(() -> Global.getDeviceList() != null);
        Screens.tap(home, R.id.toolbar_btn_switch);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_device_list);
        // The dialog's RecyclerView is measured and laid out by hand at 1000 by 1000 so that its
        // rows exist as children to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Toasts are reset so the success toast checked below comes from this switch.
        ShadowToast.reset();
        list.getChildAt(1).findViewById(R.id.item_main).performClick();
        TestSupport.waitFor(() -> text(home, R.id.track_start).startsWith("Xizhimen"));
        assertFalse(dialog.isShowing());
        assertEquals(home.getString(R.string.tip_default_device_success), ShadowToast.getTextOfLatestToast());
        // Only the chosen device ends with isDefault 1; every other device has 0.
        for (Device device : Global.getDeviceList()) {
            assertEquals(device.getSerNum().equals("861000000000002") ? 1 : 0, device.getIsDefault());
        }

        // a device released on another phone is still listed here: the server refuses it
        new DeviceModelImpl().deleteDevice("861000000000001").blockingFirst();
        Screens.tap(home, R.id.toolbar_btn_switch);
        list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_device_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Row 0 is the device just deleted on the server: the tap ends in the request-error toast,
        // and the home keeps the second device's trip.
        list.getChildAt(0).findViewById(R.id.item_main).performClick();
        TestSupport.waitFor(() -> home.getString(R.string.tip_request_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(home, R.id.track_start).startsWith("Xizhimen"));
    }

    @Test
    public void pendingSelfCheckDriveModeAndWifiPasswordAreSentOnResume() throws Exception {
        UserLoginBean bean = TestSupport.login();
        // A 64 by 48 PNG is written to the cache so that deviceImage points to a real file to
        // upload.
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "check_shot.png");
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // what the self-check, warning-mode and Wi-Fi screens keep when their upload failed
        Map<String, String> check = new HashMap<>();
        check.put("serialNumber", "865372030012345");
        check.put("breakDownInfo", "[\"1\"]");
        check.put("deviceImage", shot.getPath());
        Global.setCheckInfo(check);
        Map<String, String> mode = new HashMap<>();
        mode.put("serialNumber", "861000000000001");
        mode.put("dmName", "City");
        mode.put("dmType", "1");
        mode.put("adasData", "{\"fcwSpeed\":30,\"fcwLevel\":1,\"ldwSpeed\":60,\"ldwLevel\":1,\"pcwSpeed\":0,\"pcwLevel\":1}");
        Global.setModelInfo(mode);
        Map<String, String> wifi = new HashMap<>();
        wifi.put("serNum", "861000000000001");
        wifi.put("pwd", "newpass99");
        // upTime is the current time in seconds.
        wifi.put("upTime", String.valueOf(System.currentTimeMillis() / 1000));
        Global.setWifiInfo(wifi);

        start(bean);
        // Each pending entry is cleared from Global once it has been sent, so all three being null
        // means all three uploads finished.
        TestSupport.waitFor(() -> Global.getCheckInfo() == null && Global.getModelInfo() == null
                && Global.getWifiInfo() == null);
        assertEquals("City", BackendServer.driveMode("861000000000001").get("dmName"));
        // The check record's image key is read back from the server, and it must name a file the
        // server received.
        String key = new DeviceModelImpl().getDeviceCheck("861000000000001").blockingFirst().getData().getDeviceImage();
        assertTrue(key, key.startsWith("device_check"));
        assertNotNull(BackendServer.uploaded(key));
        for (Device device : new DeviceModelImpl().getDeviceList().blockingFirst().getData()) {
            if (device.getSerNum().equals("861000000000001")) {
                assertEquals("newpass99", device.getWifiPwd());
            }
        }
    }

    @Test
    public void anUploadTheServerRefusesStaysPending() {
        UserLoginBean bean = TestSupport.login();
        Map<String, String> wifi = new HashMap<>();
        wifi.put("serNum", "861000000000003"); // a device of no one's
        wifi.put("pwd", "newpass99");
        wifi.put("upTime", "1");
        Global.setWifiInfo(wifi);
        Map<String, String> check = new HashMap<>();
        check.put("serialNumber", "861000000000003");
        Global.setCheckInfo(check);
        start(bean);
        // The loaded device list marks the end of start-up; the refused uploads must leave both
        // maps in Global unchanged.
        TestSupport.waitFor(() -> Global.getDeviceList() != null);
        assertEquals(wifi, Global.getWifiInfo());
        assertEquals(check, Global.getCheckInfo());
    }

    @Test
    public void unreadActivitiesAndNoticesOfTheUserLightTheMessageBadge() {
        UserLoginBean bean = TestSupport.login();
        DaoSession dao = MainApplication.getInstance().getDaoSession();
        // The logged-in user's row id in UserInfo; each message row is tied to it.
        long me = dao.getUserInfoDao().queryBuilder()
                .where(UserInfoDao.Properties.NicigoName.eq(TestSupport.PHONE)).unique().getId();
        // a fault, a read notice and another user's activity leave it off
        dao.getMessageDao().insert(new Message(null, me, "861000000000001", 0, 3, "fault", "{}", 1L, null, 0));
        dao.getMessageDao().insert(new Message(null, me, null, 0, 6, "notice", "{}", 1L, null, 1));
        dao.getMessageDao().insert(new Message(null, me + 1, null, 0, 4, "activity", "{}", 1L, null, 0));
        MainActivity home = start(bean);
        assertEquals(View.GONE, home.findViewById(R.id.toolbar_msg_tip).getVisibility());

        // An unread activity of this user; posting MessagePushEvent makes the home count again,
        // and the badge shows.
        dao.getMessageDao().insert(new Message(null, me, null, 0, 4, "activity", "{}", 2L, null, 0));
        EventBus.getDefault().post(new MessagePushEvent());
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbar_msg_tip).getVisibility());
    }

    @Test
    public void theFirstHomeShowsTheTourOfItsButtonsOnce() {
        UserLoginBean bean = TestSupport.login();
        MainActivity home = start(bean);
        // The clock is moved on a second before the tour is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tour shows the message tip first, then the device tip, each closed with its got-it
        // button; after both, no got-it button is left on screen.
        tapGotIt(home, R.string.highlight_message);
        tapGotIt(home, R.string.highlight_nicigo);
        assertEquals(0, views(home, home.getString(R.string.dialog_got_it)).size());

        // A second home for the same login shows no tour, even two seconds later.
        MainActivity again = start(bean);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, views(again, again.getString(R.string.highlight_message)).size());
    }

    private static ArrayList<View> views(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static void tapGotIt(Activity activity, int tip) {
        shadowOf(Looper.getMainLooper()).idle();
        // Each tip must be on screen exactly once before its got-it button is clicked.
        assertEquals(1, views(activity, activity.getString(tip)).size());
        views(activity, activity.getString(R.string.dialog_got_it)).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOptionalUpdateOpensItsPageAndAForcedOneStaysOnBackAndClosesTheHomeOnEitherButton() {
        UserLoginBean bean = TestSupport.login();
        // The release notes of the optional update; the dialog is found by this message.
        String content = "1.1.0: trips load faster; new warning sounds.";
        MainActivity home = start(bean);
        TestSupport.waitFor(() -> shown(home, content) != null);
        shown(home, content).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The positive button opens the release page with ACTION_VIEW and keeps the home open.
        assertTrue(page.getDataString().endsWith("/files/release_1.1.0.html"));
        assertFalse(home.isFinishing());

        // After release("2") the update check is expected to answer with a forced update.
        BackendServer.release("2");
        // Each button is tried on a fresh home, and either one finishes it.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            MainActivity forced = start(bean);
            TestSupport.waitFor(() -> shown(forced, R.string.tip_should_update) != null);
            AlertDialog dialog = shown(forced, R.string.tip_should_update);
            dialog.onBackPressed(); // Back leaves it on screen
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(forced.isFinishing());
        }
    }

    @Test
    public void pushKnowsThePhoneAndVersionRetriesATimeoutAndForgetsTheUserOnLogout() {
        UserLoginBean bean = TestSupport.login();
        // Alias and tags are cleared so the values checked below come from this home.
        JPushInterface.setAliasAndTags(RuntimeEnvironment.getApplication(), "", null, null);
        JPushInterface.failNext(6002); // the alias is asked first and times out
        MainActivity home = start(bean);
        // The version-name tag is already set while the alias call has failed.
        assertEquals(Collections.singleton(MainApplication.getVersionName()), JPushInterface.getTags());
        assertEquals("", JPushInterface.getAlias());
        // The alias is still empty at 59 s and set to the phone at 60 s, so the retry comes a
        // minute after the timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("", JPushInterface.getAlias());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(TestSupport.PHONE, JPushInterface.getAlias());

        // A LogoutEvent clears the alias again.
        EventBus.getDefault().post(new LogoutEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", JPushInterface.getAlias());
    }

    @Test
    public void aVisitorIsKeptFromTheMembersButtons() {
        // The visitor path starts at the login screen's visitor button; the home is opened with
        // the intent that screen started.
        AccountLoginActivity login = Screens.open(AccountLoginActivity.class);
        Screens.tap(login, R.id.btn_visitor_login);
        MainActivity home = Screens.open(MainActivity.class, Screens.started(login, MainActivity.class));
        assertEquals(home.getString(R.string.visitor), text(home, R.id.user_name));
        // Each members' button, tapped by a visitor, toasts the rights tip and opens nothing;
        // toasts are reset per button so each check sees its own toast.
        for (int id : new int[]{R.id.toolbar_btn_right_img, R.id.btn_report, R.id.btn_find_car, R.id.ll_calibration,
                R.id.btn_nicigo_info, R.id.btn_nicigo_video, R.id.btn_onekey}) {
            ShadowToast.reset();
            Screens.tap(home, id);
            assertEquals(home.getString(R.string.tip_visitor_rights), ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(home).getNextStartedActivity());
        }
    }
}
