/*
 * Opens a FragmentActivity through Screens, attaches UserFragment and checks the header nickname.
 * It then changes the name in a separately opened UserInfoActivity by tapping its name row and
 * answering the started request with RESULT_OK and a "name" extra, and waits for the fragment's
 * header to follow. Last, it taps eight views in turn and checks which activity each one starts.
 */
package com.dorderel.gaodeditu.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.ui.activity.account.Screens;
import com.dorderel.gaodeditu.ui.activity.calibration.CalibrationActivity;
import com.dorderel.gaodeditu.ui.activity.device.DeviceNewActivity;
import com.dorderel.gaodeditu.ui.activity.guide.UserGuideActivity;
import com.dorderel.gaodeditu.ui.activity.message.MessageActivity;
import com.dorderel.gaodeditu.ui.activity.more.MoreActivity;
import com.dorderel.gaodeditu.ui.activity.nicigo.NicigoActivity;
import com.dorderel.gaodeditu.ui.activity.user.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** L4 the "me" tab: the user's header, kept up to date after a profile change, and its links. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void showsTheUserFollowsProfileChangesAndOpensEachLink() {
        TestSupport.enableClicks();
        BackendServer.reset();
        TestSupport.login();
        FragmentActivity host = Screens.open(FragmentActivity.class);
        UserFragment fragment = new UserFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView nickname = fragment.getView().findViewById(R.id.tv_user_nickname);
        assertEquals("Li Ming", nickname.getText().toString());

        // a new nickname saved in the profile shows in the header
        Activity profile = Screens.open(UserInfoActivity.class);
        Screens.tap(profile, R.id.rl_name);
        // The intent that the name-row tap started for a result is taken and answered as if the
        // editing screen had returned the new name.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("name", "Wang Fang"));
        TestSupport.waitFor(() -> "Wang Fang".equals(nickname.getText().toString()));

        // Two of the rows, the avatar and tv_user, both lead to UserInfoActivity.
        Object[][] links = {{R.id.iv_user_head, UserInfoActivity.class}, {R.id.tv_user, UserInfoActivity.class},
                {R.id.tv_message, MessageActivity.class}, {R.id.tv_nicigo, NicigoActivity.class},
                {R.id.ll_device, DeviceNewActivity.class}, {R.id.ll_calibration, CalibrationActivity.class},
                {R.id.ll_guide, UserGuideActivity.class}, {R.id.ll_abort, MoreActivity.class}};
        for (Object[] link : links) {
            Screens.tap(host, (Integer) link[0]);
            // getNextStartedActivity consumes the intent, so each pass sees only what its own tap
            // started. If a tap starts nothing, it returns null and getComponent throws.
            assertEquals(((Class<?>) link[1]).getName(),
                    shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
