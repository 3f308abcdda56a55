package com.dorderel.gaodeditu.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorderel.gaodeditu.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowToast;

/**
 * Starting, typing, tapping and reading what the account screens show. The screens a test opens
 * are closed after it (closeAll), so that they hear no event of a later test.
 */
public final class Screens {

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** Opens the screen with the window focus a shown screen has (a BaseDialog shows only then). */
    public static <T extends Activity> T openFocused(Class<T> screen, Intent intent) {
        T activity = open(screen, intent);
        OPEN.get(OPEN.size() - 1).windowFocusChanged(true);
        return activity;
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    public static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        OPEN.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps and waits for the toast (a request's answer comes on another thread). */
    public static void tapExpectingToast(Activity activity, int id, int message) {
        ShadowToast.reset();
        tap(activity, id);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the screen starts another one and returns its intent. */
    public static Intent started(Activity activity, Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
