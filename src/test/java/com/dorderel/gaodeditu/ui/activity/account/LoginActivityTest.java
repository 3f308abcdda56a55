/*
 * Drives the login screen under a Chinese locale through the Screens helpers, then checks the
 * results in Global, in the local database and in the intent that opens MainActivity. In setUp,
 * each test gets a reset BackendServer and a freshly opened screen, and tearDown closes that
 * screen again. In the SMS flow a phone number is typed before the code is requested, and the code
 * to enter is then read back from BackendServer.verifyCode.
 */
package com.dorderel.gaodeditu.ui.activity.account;

import static com.dorderel.gaodeditu.ui.activity.account.Screens.started;
import static com.dorderel.gaodeditu.ui.activity.account.Screens.tap;
import static com.dorderel.gaodeditu.ui.activity.account.Screens.tapExpectingToast;
import static com.dorderel.gaodeditu.ui.activity.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.greendao.UserInfoDao;
import com.dorderel.gaodeditu.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;

/**
 * B1 SMS-code login and B2 visitor login from the login screen a Chinese locale opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LoginActivityTest {

    private LoginActivity activity;

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Before
    public void setUp() {
        TestSupport.enableClicks();
        TestSupport.startStandIns();
        // The servers are started and reset before the screen opens, so the screen's first
        // requests meet a fresh backend.
        BackendServer.reset();
        activity = Screens.open(LoginActivity.class);
    }

    @Test
    public void smsCodeLoginLandsOnTheHomeWithTheUserStored() {
        type(activity, R.id.et_phone_num, TestSupport.PHONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_get_code).getVisibility());
        tapExpectingToast(activity, R.id.tv_get_code, R.string.tip_send_validate_success);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_verifi_code).getVisibility());

        // Types the code BackendServer issued for this phone on the get-code tap, so the login
        // uses a valid code.
        type(activity, R.id.et_verifi_code, BackendServer.verifyCode(TestSupport.PHONE));
        tap(activity, R.id.btn_login);

        Intent home = started(activity, MainActivity.class);
        // The home screen receives the login answer as a serializable extra, and its user must
        // carry the phone number that logged in.
        UserLoginBean bean = (UserLoginBean) home.getSerializableExtra("intent_index_info");
        assertEquals(TestSupport.PHONE, bean.getUserInfo().getPhoneNum());
        assertTrue(activity.isFinishing());
        assertTrue(Global.isLogin());
        assertFalse(Global.getVisitor());
        assertEquals(bean.getToken(), Global.getToken());
        assertEquals(TestSupport.PHONE, Global.getUserName());
        // The two valid devices come from the account that the reset BackendServer holds for
        // TestSupport.PHONE.
        assertEquals(2, Global.getValidDeviceList().size());
        // unique() returns the single stored user whose NicigoName equals the phone number; null
        // would mean the login was not saved locally.
        assertNotNull(MainApplication.getInstance().getDaoSession().getUserInfoDao().queryBuilder()
                .where(UserInfoDao.Properties.NicigoName.eq(TestSupport.PHONE)).unique());
    }

    @Test
    public void emptyOrWrongFieldsShowTheirMessages() {
        // Each tap checks one rule, in the order the screen applies them: empty phone, then a
        // malformed phone such as the five digits below, then a missing code.
        tapExpectingToast(activity, R.id.btn_login, R.string.input_phone_num);
        type(activity, R.id.et_phone_num, "12345");
        tapExpectingToast(activity, R.id.btn_login, R.string.tip_input_correct_phone);
        // Requesting a code checks the phone format too, so no code is sent for 12345.
        tapExpectingToast(activity, R.id.tv_get_code, R.string.tip_input_correct_phone);
        type(activity, R.id.et_phone_num, TestSupport.PHONE);
        tapExpectingToast(activity, R.id.btn_login, R.string.input_validate_num);

        tapExpectingToast(activity, R.id.tv_get_code, R.string.tip_send_validate_success);
        String code = BackendServer.verifyCode(TestSupport.PHONE);
        // Picks a code that cannot match: if the issued code is 000000 it types 111111, otherwise
        // it types 000000.
        type(activity, R.id.et_verifi_code, code.equals("000000") ? "111111" : "000000");
        tapExpectingToast(activity, R.id.btn_login, R.string.tip_validate_error);
        // A refused code leaves the user logged out and the screen still open.
        assertFalse(Global.isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void visitorLoginLandsOnTheHomeAsVisitor() {
        tap(activity, R.id.btn_visitor_login);
        started(activity, MainActivity.class);
        assertTrue(Global.isLogin());
        assertTrue(Global.getVisitor());
        // A visitor login stores the fixed phone number the test expects for visitors, not
        // TestSupport.PHONE.
        assertEquals("10000000000", Global.getUser().getPhoneNum());
    }

    @Test
    public void passwordLoginAndAgreementOpenTheirScreens() {
        // started consumes intents in order, so the agreement's intent has to be read before the
        // password login's intent.
        tap(activity, R.id.tv_user_protocol);
        started(activity, UserProtocolActivity.class);
        tap(activity, R.id.btn_password_login);
        started(activity, AccountLoginActivity.class);
        // Only the password login is followed by this check, which shows that the login screen
        // finishes once the password screen starts.
        assertTrue(activity.isFinishing());
    }
}
