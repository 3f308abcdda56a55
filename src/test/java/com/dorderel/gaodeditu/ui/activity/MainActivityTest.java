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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/**
 * A3 the home's start-up duties, A4 leaving it, and B8 the forced logout (error 1014).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Before
    public void setUp() {
        TestSupport.enableClicks();
        TestSupport.startStandIns();
        BackendServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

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
        TestSupport.waitFor(() -> Global.getDeviceList() != null);
        assertEquals(2, Global.getDeviceList().size());
        assertEquals(bean.getUserInfo().getAlias(), ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedPermissionsCloseTheHome() {
        UserLoginBean bean = TestSupport.login();
        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        for (String permission : asked) {
            // refused this time, the system may still ask again
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(permission, true);
        }
        bean.setAppBannerList(null); // the banners ask for storage on their own
        MainActivity activity = start(bean);
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_reject), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newSmsAccountIsOfferedToSetAPassword() {
        String phone = "13711112222";
        new VerificationCodeModelImpl().getVerificationCode(phone).blockingFirst();
        UserLoginBean bean = new LoginModelImpl().userLogin(phone, BackendServer.verifyCode(phone)).blockingFirst().getData();
        assertTrue(bean.getUserInfo().getIfRegister());
        MainActivity activity = start(bean);

        AlertDialog offer = shown(activity, R.string.tip_account_register);
        assertNotNull(offer);
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChangePwdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondPress() {
        MainActivity activity = start(TestSupport.login());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.toolbar_btn_left_img).performClick();
        slide(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        activity.onBackPressed();
        slide(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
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
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && owner != activity) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (owner == activity && dialog.isShowing() && text != null
                    && activity.getString(message).equals(text.getText().toString())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Frames pass: the drawer slides (it moves as the window draws). */
    private static void slide(Activity activity) {
        View decor = activity.getWindow().getDecorView();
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
        MainActivity activity = Screens.open(MainActivity.class);

        TestSupport.waitFor(() -> shown(activity, R.string.tip_login_invalid) != null);
        AlertDialog dialog = shown(activity, R.string.tip_login_invalid);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(Global.isLogin());
        assertTrue(activity.isFinishing());
        assertEquals(AccountLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
