/*
 * Checks what the application's start leaves behind. With storage mounted, every folder exists and
 * the database holds the expected tables. With storage removed, only the cache folder is made,
 * while the DAO session still opens.
 */
package com.dorderel.gaodeditu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startMakesFoldersAndOpensDatabase() {
        MainApplication app = MainApplication.getInstance();
        assertNotNull(app);
        // Pins the version name that the start reports.
        assertEquals("1.0.0", MainApplication.getVersionName());
        // Each path must be set and must exist as a directory, and the path itself is the failure
        // message.
        for (String dir : new String[]{MainApplication.DIR, MainApplication.DIR_IMAGE, MainApplication.DIR_VIDEO,
                MainApplication.DIR_NICIGO, MainApplication.DIR_IMAGE_DANGER, MainApplication.DIR_VIDEO_DANGER,
                MainApplication.DIR_IMAGE_ONEKEY, MainApplication.DIR_VIDEO_ONEKEY, MainApplication.DIR_VIDEO_REPORT,
                MainApplication.DIR_BREAK_POINT, MainApplication.DIR_FILE, MainApplication.DIR_CACHE}) {
            assertNotNull(dir);
            assertTrue(dir, new File(dir).isDirectory());
        }
        Set<String> tables = new HashSet<>();
        // Table names come from sqlite_master, and containsAll lets the database hold more tables
        // than the five listed.
        try (Cursor c = app.getDb().rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"})) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        assertTrue(tables.toString(), tables.containsAll(java.util.Arrays.asList(
                "USER_INFO", "RECORD", "FIND_HISTORY", "MESSAGE", "SESSION")));
    }

    /**
     * Replaces the default application (MountedStorageApplication under robolectric.properties)
     * with MainApplication, so storage is not forced to mounted before this start.
     */
    @Test
    @Config(application = MainApplication.class)
    public void withoutStorageOnlyTheCacheFolderIsMade() {
        // Robolectric's phone has no storage mounted; folders an earlier start set stay set, so
        // this start begins from none
        MainApplication.ROOT = MainApplication.CACHE = MainApplication.DIR = MainApplication.DIR_IMAGE = null;
        MainApplication.DIR_FILE = MainApplication.DIR_CACHE = null;
        // Set before onCreate, which reads the storage state to choose its folders.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // A second onCreate on the same instance, this time with no storage.
        MainApplication.getInstance().onCreate();
        assertNull(MainApplication.DIR);
        assertNull(MainApplication.DIR_IMAGE);
        assertNull(MainApplication.DIR_FILE);
        // DIR_CACHE is the one folder set without storage, and it is created on disk.
        assertNotNull(MainApplication.DIR_CACHE);
        assertTrue(new File(MainApplication.DIR_CACHE).isDirectory());
        // The database opens without external storage too.
        assertNotNull(MainApplication.getInstance().getDaoSession());
    }
}
