/*
 * Registers a new number on the screen shown outside a Chinese locale, where the code field
 * acv_authcode appears once a code is sent, and checks the input rules in the order the screen
 * applies them. setUp resets BackendServer before opening the screen, and tearDown closes it.
 */
package com.dorderel.gaodeditu.ui.activity.account;

import static com.dorderel.gaodeditu.ui.activity.account.Screens.started;
import static com.dorderel.gaodeditu.ui.activity.account.Screens.tap;
import static com.dorderel.gaodeditu.ui.activity.account.Screens.tapExpectingToast;
import static com.dorderel.gaodeditu.ui.activity.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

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
 * B4 register, outside a Chinese locale: the code the server returns shows on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * This number has to be unknown to the reset BackendServer, or registration would stop at the
     * registered-number message that the second test shows.
     */
    private static final String NEW_PHONE = "4915112345678";

    private RegisterActivity activity;

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Before
    public void setUp() {
        TestSupport.enableClicks();
        TestSupport.startStandIns();
        BackendServer.reset();
        activity = Screens.open(RegisterActivity.class);
    }

    @Test
    public void registeredAccountLandsOnTheHomeAndLogsInWithItsPassword() {
        type(activity, R.id.et_phone_num, NEW_PHONE);
        tapExpectingToast(activity, R.id.tv_get_code, R.string.tip_send_validate_success);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.acv_authcode).getVisibility());

        type(activity, R.id.et_verifi_code, BackendServer.verifyCode(NEW_PHONE));
        // letters and digits, j and J among them, are taken as they are typed
        typeOnKeyboard(R.id.et_password, "Jakob2024");
        typeOnKeyboard(R.id.et_password_confirm, "Jakob2024");
        // setText would bypass the field's key listener, so reading the text back shows that the
        // listener kept every character as typed.
        assertEquals("Jakob2024", ((TextView) activity.findViewById(R.id.et_password)).getText().toString());
        tap(activity, R.id.btn_register);

        started(activity, MainActivity.class);
        assertTrue(Global.isLogin());
        assertEquals(NEW_PHONE, Global.getUser().getPhoneNum());
        // Logging in with the new number and password shows that the backend stored the account,
        // not just the client state.
        TestSupport.login(NEW_PHONE, "Jakob2024");
    }

    /** Types as the phone's keyboard does: its text goes through the field's key listener. */
    private void typeOnKeyboard(int id, String text) {
        // commitText with a new cursor position of 1 sends the text through the field's input
        // connection, the same path a soft keyboard uses.
        activity.findViewById(id).onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    @Test
    public void passwordRulesAndARegisteredNumberShowTheirMessages() {
        type(activity, R.id.et_phone_num, TestSupport.PHONE);
        // The checks run in this order: empty password, fewer than six characters (12345 has
        // five), a different confirmation, an empty code, and then the backend's answer.
        tapExpectingToast(activity, R.id.btn_register, R.string.input_pwd);
        type(activity, R.id.et_password, "12345");
        tapExpectingToast(activity, R.id.btn_register, R.string.tip_input_six_to_new_pwd);
        type(activity, R.id.et_password, "secret77");
        type(activity, R.id.et_password_confirm, "secret78");
        tapExpectingToast(activity, R.id.btn_register, R.string.tip_pwd_different);
        type(activity, R.id.et_password_confirm, "secret77");
        tapExpectingToast(activity, R.id.btn_register, R.string.input_validate_num);
        type(activity, R.id.et_verifi_code, "123456");
        // TestSupport.PHONE is already registered, so the backend refuses the registration and
        // nobody is logged in.
        tapExpectingToast(activity, R.id.btn_register, R.string.tip_phone_registed);
        assertFalse(Global.isLogin());
    }
}
