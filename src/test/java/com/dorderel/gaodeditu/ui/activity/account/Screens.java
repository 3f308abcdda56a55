package com.dorderel.gaodeditu.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorderel.gaodeditu.TestSupport;

import org.robolectric.shadows.ShadowToast;

/** Typing, tapping and reading what the account screens show. */
final class Screens {

    private Screens() {
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps and waits for the toast (a request's answer comes on another thread). */
    static void tapExpectingToast(Activity activity, int id, int message) {
        ShadowToast.reset();
        tap(activity, id);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the screen starts another one and returns its intent. */
    static Intent started(Activity activity, Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
