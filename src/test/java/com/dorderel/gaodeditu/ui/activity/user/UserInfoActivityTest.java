/*
 * Robolectric tests for the profile screen's logout button and its password row, each after a
 * login against a reset backend. Logout must clear the login, finish the profile screen and start
 * a login screen whose kind depends on the locale: password login by default, SMS login under the
 * zh-rCN qualifiers. The password row must start ChangePwdActivity.
 */
package com.dorderel.gaodeditu.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.ui.activity.account.AccountLoginActivity;
import com.dorderel.gaodeditu.ui.activity.account.ChangePwdActivity;
import com.dorderel.gaodeditu.ui.activity.account.LoginActivity;
import com.dorderel.gaodeditu.ui.activity.account.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;

/**
 * B8 log out by hand from the profile (and B6's way in: the profile's password row).
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Before
    public void setUp() {
        TestSupport.enableClicks();
        BackendServer.reset();
        TestSupport.login();
    }

    @Test
    public void logoutClearsTheLoginAndOpensThePasswordLogin() {
        assertEquals(AccountLoginActivity.class.getName(), logout());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void logoutInAChineseLocaleOpensTheSmsLogin() {
        assertEquals(LoginActivity.class.getName(), logout());
    }

    @Test
    public void passwordRowOpensTheChangePasswordScreen() {
        Activity activity = Screens.open(UserInfoActivity.class);
        Screens.tap(activity, R.id.rl_changepwd);
        assertEquals(ChangePwdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Shared by both logout tests, it returns only the class name of the screen started after
     * logout, so each test just compares which login screen was chosen.
     */
    private static String logout() {
        Activity activity = Screens.open(UserInfoActivity.class);
        Screens.tap(activity, R.id.btn_logout);
        assertFalse(Global.isLogin());
        // The profile screen must be finishing, not just covered by the login screen.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
