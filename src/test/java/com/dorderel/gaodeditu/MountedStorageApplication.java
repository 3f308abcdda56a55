package com.dorderel.gaodeditu;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as it starts on a phone with its storage mounted: Robolectric's phone has none by
 * default. robolectric.properties makes it the application of every test and of the start.
 */
public class MountedStorageApplication extends MainApplication {

    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
