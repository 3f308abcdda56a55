/*
 * Opens the agreement screen and checks that its text view holds the agreement text, from its
 * first line to a phrase further in.
 */
package com.dorderel.gaodeditu.ui.activity.account;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dorderel.gaodeditu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * B7: the user agreement is read from res/raw and shown whole.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProtocolActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void showsTheAgreement() {
        // The text is already in the view as soon as open returns, because setup runs the screen
        // through its creation.
        UserProtocolActivity activity = Screens.open(UserProtocolActivity.class);
        String text = ((TextView) activity.findViewById(R.id.tv_protocol_content)).getText().toString();
        assertTrue(text.startsWith("Nicigo User Agreement\n"));
        assertTrue(text.contains("in line with traffic law"));
    }
}
