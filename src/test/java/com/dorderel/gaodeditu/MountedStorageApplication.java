package com.dorderel.gaodeditu;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Environment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The app as it starts on a phone with its storage mounted: Robolectric's phone has none by
 * default. robolectric.properties makes it the application of every test and of the start.
 * Robolectric ends it (onTerminate) when a test ends: the screens the test left open are closed
 * then, so that none of them hears the events, keeps the sockets or shows the toasts of a later
 * test.
 */
public class MountedStorageApplication extends MainApplication {

    /** The screens not destroyed yet: 1 created, 2 started, 3 resumed. */
    private final Map<Activity, Integer> open = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                open.put(activity, 1);
            }

            public void onActivityStarted(Activity activity) {
                open.put(activity, 2);
            }

            public void onActivityResumed(Activity activity) {
                open.put(activity, 3);
            }

            public void onActivityPaused(Activity activity) {
                open.put(activity, 2);
            }

            public void onActivityStopped(Activity activity) {
                open.put(activity, 1);
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
                open.remove(activity);
            }
        });
    }

    @Override
    public void onTerminate() {
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        for (Map.Entry<Activity, Integer> screen : new ArrayList<>(open.entrySet())) {
            if (screen.getValue() == 3) {
                instrumentation.callActivityOnPause(screen.getKey());
            }
            if (screen.getValue() >= 2) {
                instrumentation.callActivityOnStop(screen.getKey());
            }
            instrumentation.callActivityOnDestroy(screen.getKey());
        }
        super.onTerminate();
    }
}
