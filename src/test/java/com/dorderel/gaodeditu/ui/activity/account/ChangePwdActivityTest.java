/*
 * Tests the password change screen for a user who is already logged in. The helpers fill the old,
 * new and confirmation fields and tap the change button, either just tapping or also checking the
 * expected toast. A successful change finishes the screen with a success toast, and logging in
 * with the new password then works. Each rejected attempt leaves the screen open and the old
 * password still valid.
 */
package com.dorderel.gaodeditu.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/**
 * B6: a logged-in user changes the password through user/updatePwd; the server checks the old one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Before
    public void setUp() {
        TestSupport.enableClicks();
        // The backend is reset before logging in, so the account starts with the default password.
        BackendServer.reset();
        TestSupport.login();
    }

    @Test
    public void changedPasswordLogsInAfterwards() {
        ChangePwdActivity activity = Screens.open(ChangePwdActivity.class);
        submit(activity, TestSupport.PASSWORD, "newpass1", "newpass1");
        // The success toast is read only once the activity is finishing.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.tip_pwd_change_success), ShadowToast.getTextOfLatestToast());

        // Logging in with the new password shows that the server stored it.
        TestSupport.login(TestSupport.PHONE, "newpass1");
    }

    @Test
    public void shortNewPasswordWrongOldPasswordAndDifferingConfirmationShowTheMessages() {
        ChangePwdActivity activity = Screens.open(ChangePwdActivity.class);

        // "12345" has five characters, one short of the six the message asks for.
        submit(activity, TestSupport.PASSWORD, "12345", "12345");
        assertEquals(activity.getString(R.string.tip_input_six_to_new_pwd), ShadowToast.getTextOfLatestToast());

        // The old password is checked by the server, after the local checks pass.
        expectToast(activity, "wrong-old", "newpass1", "newpass1", R.string.tip_old_pwd_error);
        expectToast(activity, TestSupport.PASSWORD, "newpass1", "newpass2", R.string.tip_pwd_different);
        // An empty old password is rejected even when both new fields are valid and equal.
        expectToast(activity, "", "newpass1", "newpass1", R.string.input_old_pwd);
        assertFalse(activity.isFinishing());
        // After all the rejections the original password still logs in.
        TestSupport.login(TestSupport.PHONE, TestSupport.PASSWORD);
    }

    /**
     * Fills all three fields, taps change and expects the given message as a toast.
     */
    private static void expectToast(Activity activity, String old, String pwd, String confirm, int message) {
        fill(activity, old, pwd, confirm);
        Screens.tapExpectingToast(activity, R.id.btn_change_pwd, message);
    }

    /**
     * Like expectToast but without a toast check, for callers that read the result themselves.
     */
    private static void submit(Activity activity, String old, String pwd, String confirm) {
        fill(activity, old, pwd, confirm);
        Screens.tap(activity, R.id.btn_change_pwd);
    }

    private static void fill(Activity activity, String old, String pwd, String confirm) {
        Screens.type(activity, R.id.et_old_pwd, old);
        Screens.type(activity, R.id.et_new_pwd, pwd);
        Screens.type(activity, R.id.et_confirm_pwd, confirm);
    }
}
