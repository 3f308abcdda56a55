package com.dorderel.gaodeditu.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.mvpframe.data.bean.HttpResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/**
 * SMS-code login through the app's own models and RetrofitBuild, against the backend stand-in
 * (its name resolves to this machine through stubs/hosts).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginModelImplTest {

    private static final String PHONE = "13800138000";

    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
    }

    @Test
    public void smsLoginGivesTheSeededUserAndAWrongCodeGives1005() {
        HttpResult<?> sent = new VerificationCodeModelImpl().getVerificationCode(PHONE).blockingFirst();
        assertEquals("1", sent.getStatus());
        String code = BackendServer.verifyCode(PHONE);
        String wrongCode = code.equals("000000") ? "111111" : "000000";
        LoginModelImpl model = new LoginModelImpl();

        HttpResult<UserLoginBean> wrong = model.userLogin(PHONE, wrongCode).blockingFirst();
        assertEquals("0", wrong.getStatus());
        assertEquals("1005", wrong.getErrorCode());
        assertNull(wrong.getData());

        HttpResult<UserLoginBean> ok = model.userLogin(PHONE, code).blockingFirst();
        assertEquals("1", ok.getStatus());
        UserLoginBean bean = ok.getData();
        assertEquals(PHONE, bean.getUserInfo().getPhoneNum());
        assertFalse(bean.getToken().isEmpty());
        assertNotNull(bean.getQNYToken());
        assertEquals(2, bean.getDeviceList().size());
        assertEquals("861000000000001", bean.getDeviceInfo().getSerNum());
        assertFalse(bean.getTravelInfo().isIfSample());
    }
}
