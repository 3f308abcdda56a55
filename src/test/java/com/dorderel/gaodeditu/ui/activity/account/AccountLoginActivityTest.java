/*
 * Tests the password login screen against a freshly reset backend through the Screens helpers. A
 * valid phone and password start MainActivity with the user bean, finish the login screen and mark
 * the user as logged in and not a visitor. Bad input is checked in order, each case with its own
 * toast. The register and forgotten-password links open their screens and leave the login screen
 * open.
 */
package com.dorderel.gaodeditu.ui.activity.account;

import static com.dorderel.gaodeditu.ui.activity.account.Screens.started;
import static com.dorderel.gaodeditu.ui.activity.account.Screens.tap;
import static com.dorderel.gaodeditu.ui.activity.account.Screens.tapExpectingToast;
import static com.dorderel.gaodeditu.ui.activity.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/**
 * B3 password login (the login screen of a non-Chinese locale) and its ways to register and to
 * reset a forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {

    /**
     * Reopened by setUp for each test.
     */
    private AccountLoginActivity activity;

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Before
    public void setUp() {
        TestSupport.enableClicks();
        TestSupport.startStandIns();
        // Resetting the backend before the screen opens gives every test the same server state.
        BackendServer.reset();
        activity = Screens.open(AccountLoginActivity.class);
    }

    @Test
    public void passwordLoginLandsOnTheHomeWithTheUserStored() {
        type(activity, R.id.et_phone_num, TestSupport.PHONE);
        type(activity, R.id.et_password, TestSupport.PASSWORD);
        tap(activity, R.id.btn_login);

        // The home intent carries the logged-in user under the key "intent_index_info".
        Intent home = started(activity, MainActivity.class);
        UserLoginBean bean = (UserLoginBean) home.getSerializableExtra("intent_index_info");
        assertEquals(TestSupport.PHONE, bean.getUserInfo().getPhoneNum());
        assertTrue(activity.isFinishing());
        // The login also sets the global session, as a real account and not a visitor.
        assertTrue(Global.isLogin());
        assertFalse(Global.getVisitor());
        assertEquals(TestSupport.PHONE, Global.getUser().getPhoneNum());
    }

    @Test
    public void emptyFieldsWrongPasswordAndUnknownAccountShowTheirMessages() {
        // The phone is checked first, then the password, and only then the server.
        tapExpectingToast(activity, R.id.btn_login, R.string.input_phone_num);
        type(activity, R.id.et_phone_num, TestSupport.PHONE);
        tapExpectingToast(activity, R.id.btn_login, R.string.input_pwd);
        type(activity, R.id.et_password, "wrong-password");
        tapExpectingToast(activity, R.id.btn_login, R.string.tip_pwd_error);
        // The password field still holds "wrong-password", so the unknown number reports the
        // missing account and not the password.
        type(activity, R.id.et_phone_num, "13700000000");
        tapExpectingToast(activity, R.id.btn_login, R.string.tip_account_not_exit);
        // None of the failed attempts logged anyone in.
        assertFalse(Global.isLogin());
    }

    @Test
    public void registerAndForgottenPasswordOpenTheirScreens() {
        tap(activity, R.id.tv_register);
        started(activity, RegisterActivity.class);
        tap(activity, R.id.tv_forget_pwd);
        started(activity, ForgetPwdActivity.class);
        // Unlike a successful login, opening these screens does not finish the login screen.
        assertFalse(activity.isFinishing());
    }
}
