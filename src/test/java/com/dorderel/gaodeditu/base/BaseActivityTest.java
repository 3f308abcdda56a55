/*
 * Exercises BaseActivity's forced logout and its runtime permission handling through a minimal
 * subclass. The logout test posts a LogoutEvent with two screens open. It checks that only the
 * front screen asks, and that confirming clears the token and finishes both. The permission tests
 * call requestPermission and feed answers to onRequestPermissionsResult, recording handler calls
 * by name so the callbacks and their order compare as one string.
 */
package com.dorderel.gaodeditu.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.event.LogoutEvent;
import com.dorderel.mvpframe.mvp.IBasePresenter;
import com.dorderel.mvpframe.permission.PermissionHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Smallest concrete screen: a stock platform layout and no presenter, so BaseActivity runs on
     * its own.
     */
    public static class Screen extends BaseActivity<IBasePresenter> {
        @Override
        protected int setLayoutResource() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected IBasePresenter initPresenter() {
            return null;
        }
    }

    @Test
    public void forcedLogoutAsksOnTheScreenInFrontAndConfirmingLogsOutAndClosesEveryScreen() {
        Global.setToken("tok");
        // Paused, so this screen is not the one in front when the event arrives.
        ActivityController<Screen> behind = Robolectric.buildActivity(Screen.class).setup().pause();
        Screen front = Robolectric.buildActivity(Screen.class).setup().get();

        EventBus.getDefault().post(new LogoutEvent());
        // Idling runs whatever the event posted to the main looper before the dialogs are counted.
        shadowOf(Looper.getMainLooper()).idle();

        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Exactly one dialog, since the paused screen shows none.
        assertEquals(1, shown.size());
        AlertDialog dialog = (AlertDialog) shown.get(0);
        assertTrue(dialog.isShowing());
        // Nothing is cleared until the user confirms.
        assertEquals("tok", Global.getToken());

        // The positive button confirms, and the idle after it runs the logout and the finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(Global.getToken());
        assertTrue(front.isFinishing());
        // The paused screen behind is finished too, not only the one that asked.
        assertTrue(behind.get().isFinishing());
    }

    @Test
    public void permissionAnswersReachTheHandler() {
        // Until setShouldShowRequestPermissionRationale is called below, the package manager
        // reports no rationale, and BaseActivity takes that as a refusal for good.
        String[] camera = {Manifest.permission.CAMERA};
        // refused for good (the system will not ask again): never-ask first; denied follows only
        // when the handler did not deal with it
        assertEquals("[neverAsk, denied]", answer(camera, PackageManager.PERMISSION_DENIED, false));
        assertEquals("[neverAsk]", answer(camera, PackageManager.PERMISSION_DENIED, true));
        // granted in the system's dialog
        assertEquals("[granted]", answer(camera, PackageManager.PERMISSION_GRANTED, false));
        // refused while the system may still ask: denied only
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // The rationale flag stays set for the rest of this test.
        assertEquals("[denied]", answer(camera, PackageManager.PERMISSION_DENIED, false));
        // granted before: no request, granted at once
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // grantPermissions applies before the screen exists, so requestPermission finds the
        // permission already held.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        List<String> calls = new ArrayList<>();
        screen.requestPermission(camera, handler(calls, false));
        // Granted at once inside requestPermission, with no onRequestPermissionsResult call.
        assertEquals("[granted]", calls.toString());
        // No system request was made.
        assertNull(shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void aSecondRequestBeforeTheFirstAnswerKeepsEachAnswerWithItsHandler() {
        // With a rationale, a refusal reports denied rather than never ask.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        screen.requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, handler(first, false));
        // Each request is captured right after it is made, because the shadow keeps only the last
        // one.
        ShadowActivity.PermissionsRequest firstRequest = shadowOf(screen).getLastRequestedPermission();
        screen.requestPermission(new String[]{Manifest.permission.CAMERA}, handler(second, false));
        ShadowActivity.PermissionsRequest secondRequest = shadowOf(screen).getLastRequestedPermission();

        // The answers arrive in reverse order, and each must reach the handler of its own request
        // code rather than the latest handler.
        screen.onRequestPermissionsResult(secondRequest.requestCode, secondRequest.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        screen.onRequestPermissionsResult(firstRequest.requestCode, firstRequest.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[granted]", first.toString());
        assertEquals("[denied]", second.toString());
    }

    /**
     * What the handler hears when the user answers a request of a new screen with this result.
     */
    private static String answer(String[] permissions, int result, boolean neverAskDealtWith) {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        List<String> calls = new ArrayList<>();
        screen.requestPermission(permissions, handler(calls, neverAskDealtWith));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Nothing is reported while the request is pending.
        assertTrue(calls.isEmpty());
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        return calls.toString();
    }

    /**
     * Records each callback's name in call order, and dealtWith becomes the return value of
     * onNeverAsk.
     */
    private static PermissionHandler handler(final List<String> calls, final boolean dealtWith) {
        return new PermissionHandler() {
            @Override
            public void onGranted() {
                calls.add("granted");
            }

            @Override
            public void onDenied() {
                calls.add("denied");
            }

            @Override
            public boolean onNeverAsk() {
                calls.add("neverAsk");
                return dealtWith;
            }
        };
    }
}
