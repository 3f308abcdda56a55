/*
 * Robolectric tests of MoreActivity. One test opens it the way a user does, by logging in, opening
 * MainActivity and tapping the drawer's settings row. It then checks the shown version and the
 * update offer, whose positive button starts an ACTION_VIEW for the release page. The other test
 * opens it directly and sends feedback: a blank entry only toasts and sends nothing, while trimmed
 * text is sent with the phone number and the field is cleared. Before each test, the helper
 * servers are started and backend state is reset; afterwards, every screen is closed.
 */
package com.dorderel.gaodeditu.ui.activity.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.ui.activity.MainActivity;
import com.dorderel.gaodeditu.ui.activity.account.Screens;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** Q2 the settings and about page, opened from the home's drawer; P2 the update check by hand; Q1 feedback. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Before
    public void setUp() {
        TestSupport.enableClicks();
        TestSupport.startStandIns();
        BackendServer.reset();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Storage and location permissions are granted before MainActivity opens, and login's result
     * is passed to it as intent_index_info. The drawer tap makes home start MoreActivity, and the
     * intent it started is used to open that screen.
     */
    private static MoreActivity openFromTheDrawer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent home = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("intent_index_info", TestSupport.login());
        MainActivity main = Screens.open(MainActivity.class, home);
        Screens.tap(main, R.id.ll_set);
        return Screens.open(MoreActivity.class, Screens.started(main, MoreActivity.class));
    }

    /** The dialog this screen shows (the home below may show its own). */
    private static AlertDialog dialogOf(Activity activity) {
        // Each shown dialog's context is unwrapped through ContextWrapper base contexts until it
        // reaches this activity or stops. The method returns the first one that is still showing,
        // is an AlertDialog and belongs to this activity, or null if none does.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && owner != activity) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (owner == activity && dialog.isShowing() && dialog instanceof AlertDialog) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void theUpdateOnOfferIsShownAndOpensItsPage() {
        MoreActivity more = openFromTheDrawer();
        assertEquals("1.0.0", ((TextView) more.findViewById(R.id.tv_version_name)).getText().toString());
        Screens.tap(more, R.id.ll_version_update);
        // The update check answers asynchronously, so the test waits for the offer dialog instead
        // of reading it right after the tap.
        TestSupport.waitFor(() -> dialogOf(more) != null);
        AlertDialog offer = dialogOf(more);
        assertEquals("1.1.0: trips load faster; new warning sounds.",
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // The positive button of the offer starts an ACTION_VIEW intent carrying the release
        // page's URL as its data.
        offer.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://msapp.carmaker.example:9099/files/release_1.1.0.html", page.getDataString());
    }

    @Test
    public void feedbackIsSentWithThePhoneNumber() {
        TestSupport.login();
        // Opened directly after login, without home below it.
        MoreActivity more = Screens.open(MoreActivity.class);
        // Whitespace only counts as empty: the screen shows input_feedback and the backend
        // receives nothing.
        Screens.type(more, R.id.et_feedback, "   ");
        Screens.tap(more, R.id.btn_feedback);
        assertEquals(more.getString(R.string.input_feedback), ShadowToast.getTextOfLatestToast());
        assertEquals(0, BackendServer.feedback().size());

        Screens.type(more, R.id.et_feedback, " The trip map loads slowly. ");
        Screens.tapExpectingToast(more, R.id.btn_feedback, R.string.tip_submit_success);
        Map<String, String> sent = BackendServer.feedback().get(0);
        // The text arrives trimmed of its surrounding spaces, under the key "feekback" exactly as
        // the backend records it.
        assertEquals("The trip map loads slowly.", sent.get("feekback"));
        assertEquals(TestSupport.PHONE, sent.get("phoneNum"));
        assertEquals("", ((TextView) more.findViewById(R.id.et_feedback)).getText().toString());
    }
}
