/*
 * Drives DeviceVerifyActivity, which is opened with a "serNum" extra, against BackendServer after
 * a reset and login. One test stores a code through DeviceModelImpl, waits for the screen to show
 * it, edits it, and reads the saved value back through the model once the screen finishes. The
 * other test binds a fresh not-activated device and expects the screen to show its code, then
 * close with a toast.
 */
package com.dorderel.gaodeditu.ui.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.mvp.model.DeviceModelImpl;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** Viewing and changing a device's check code (D6) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceVerifyActivityTest {

    @Before
    public void setUp() {
        // Resetting keeps a check code saved by one test from showing up in another.
        BackendServer.reset();
        TestSupport.login();
    }

    private static DeviceVerifyActivity open(String serNum) {
        // setup() runs create, start and resume, so the screen's request for the code is already
        // under way when the method returns.
        return Robolectric.buildActivity(DeviceVerifyActivity.class, new Intent().putExtra("serNum", serNum)).setup().get();
    }

    @Test
    public void showsTheCodeAndSavesAFourCharacterOne() {
        DeviceModelImpl model = new DeviceModelImpl();
        // blockingFirst() waits for the backend's answer, so the code is stored before the screen
        // asks for it.
        model.setCheckCode("861000000000001", "5151").blockingFirst();
        DeviceVerifyActivity activity = open("861000000000001");
        TextView code = activity.findViewById(R.id.tv_verify_code);
        // The code reaches the view asynchronously, hence the wait instead of a direct read.
        TestSupport.waitFor(() -> "5151".equals(code.getText().toString()));

        activity.findViewById(R.id.iv_code_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_code_edit_container).getVisibility());
        TextView input = activity.findViewById(R.id.et_modify_code);
        View save = activity.findViewById(R.id.btn_refresh_code);
        input.setText("77");
        // Two characters keep save disabled and four enable it.
        assertFalse(save.isEnabled());
        input.setText("7788");
        assertTrue(save.isEnabled());
        save.performClick();

        // The screen finishes once the save is answered. Reading the code back through the model
        // shows it reached the backend, not just the view.
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("7788", model.getCheckCode("861000000000001").blockingFirst().getData().getCheckCode());
    }

    @Test
    public void aDeviceNotStartedYetHasNoCodeAndTheScreenCloses() {
        Map<String, String> bind = new HashMap<>();
        bind.put("carNum", "粤B00004");
        bind.put("serNum", "861000000000004");
        bind.put("ifValid", "0");
        // Status "1" is the backend's success answer to the bind.
        assertEquals("1", new DeviceModelImpl().bindDeviceNew(bind).blockingFirst().getStatus());

        DeviceVerifyActivity activity = open("861000000000004");
        // The code is read right after setup, before the screen closes itself.
        assertEquals("0004", ((TextView) activity.findViewById(R.id.tv_verify_code)).getText().toString());
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("The device has not been started yet.", ShadowToast.getTextOfLatestToast());
    }
}
