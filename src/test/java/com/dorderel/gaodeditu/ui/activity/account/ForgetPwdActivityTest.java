/*
 * Tests the forgotten-password screen against a reset backend. A verification code is requested
 * for the phone and read back from the server, then entered with a new password. Confirming starts
 * MainActivity, finishes the screen and logs the user in, and the new password works afterwards.
 * The failure test shows the order of the checks: phone, password, code, then the server.
 */
package com.dorderel.gaodeditu.ui.activity.account;

import static com.dorderel.gaodeditu.ui.activity.account.Screens.started;
import static com.dorderel.gaodeditu.ui.activity.account.Screens.tap;
import static com.dorderel.gaodeditu.ui.activity.account.Screens.tapExpectingToast;
import static com.dorderel.gaodeditu.ui.activity.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/**
 * B5 forgotten password: a code, a new password, and the user is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    /**
     * Reopened by setUp for each test.
     */
    private ForgetPwdActivity activity;

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Before
    public void setUp() {
        TestSupport.enableClicks();
        TestSupport.startStandIns();
        BackendServer.reset();
        activity = Screens.open(ForgetPwdActivity.class);
    }

    @Test
    public void newPasswordLogsTheUserInAndWorksAfterwards() {
        type(activity, R.id.et_phone_num, TestSupport.PHONE);
        // The code can be requested once the phone is typed, and a success toast confirms it was
        // sent.
        tapExpectingToast(activity, R.id.btn_get_code, R.string.tip_send_validate_success);
        // The expected code is read from the server for this phone, so the test needs no fixed
        // value.
        type(activity, R.id.et_verifi_code, BackendServer.verifyCode(TestSupport.PHONE));
        type(activity, R.id.et_password, "renewed9");
        tap(activity, R.id.btn_confirm);

        // The reset ends the same way as a login, on the home, with the screen finishing.
        started(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals(TestSupport.PHONE, Global.getUser().getPhoneNum());
        // Logging in with "renewed9" shows the server kept the new password.
        TestSupport.login(TestSupport.PHONE, "renewed9");
    }

    @Test
    public void emptyFieldsWrongCodeAndUnknownAccountShowTheirMessages() {
        tapExpectingToast(activity, R.id.btn_confirm, R.string.input_phone_num);
        type(activity, R.id.et_phone_num, "13700000000");
        tapExpectingToast(activity, R.id.btn_confirm, R.string.input_pwd);
        type(activity, R.id.et_password, "renewed9");
        tapExpectingToast(activity, R.id.btn_confirm, R.string.input_validate_num);
        type(activity, R.id.et_verifi_code, "123456");
        // With every field filled, an unknown phone is reported before the code is judged.
        tapExpectingToast(activity, R.id.btn_confirm, R.string.tip_account_not_exit);
        type(activity, R.id.et_phone_num, TestSupport.PHONE);
        // For the registered phone, "123456" is rejected as the wrong code.
        tapExpectingToast(activity, R.id.btn_confirm, R.string.tip_validate_error);
        // No failed attempt logs the user in.
        assertFalse(Global.isLogin());
    }
}
