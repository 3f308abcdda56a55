/*
 * Boots the whole app in a Robolectric sandbox and prints what it finds. It starts the device,
 * backend and find-car servers and reports the application's class, version, folders, database
 * tables and login state. It then resolves the launcher activity through the package manager and
 * runs it to its resumed state. Finally it prints every visible text and draws the window into
 * target/start.png.
 */
package com.dorderel.gaodeditu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.http.api.Api;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the app under Robolectric, the Android host here. The
 * application from the manifest starts, then the manifest's launcher activity; the screen's texts
 * are printed and its picture is written to target/start.png. Not part of the test run (its name
 * matches none of surefire's test patterns): `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Asserts nothing, and every result goes to standard output.
     */
    @Test
    public void start() throws Exception {
        // The device server's start result is printed next to Api.DEVICE_HOST, the address the app
        // itself uses.
        System.out.println("device stand-in: " + standin.device.DeviceServer.start() + "; the app's device address: " + Api.DEVICE_HOST);
        BackendServer.start();
        MainApplication app = MainApplication.getInstance();
        // Prints the superclass because the running application is a subclass,
        // MountedStorageApplication under robolectric.properties.
        System.out.println("application: " + app.getClass().getSuperclass().getName() + " " + MainApplication.getVersionName());
        System.out.println("folders: " + MainApplication.DIR + ", " + MainApplication.DIR_CACHE);
        // sqlite_master lists the database's tables, and try-with-resources closes the cursor.
        try (Cursor c = app.getDb().rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"})) {
            StringBuilder tables = new StringBuilder();
            while (c.moveToNext()) tables.append(c.getString(0)).append(' ');
            System.out.println("database tables: " + tables);
        }
        System.out.println("logged in: " + Global.isLogin());
        System.out.println("find-car WebSocket stand-in: ws://findcar.example and ws://push.example " + standin.findcar.FindCarServer.start());

        // Resolving the launcher intent inside the app's own package finds the manifest's launcher
        // activity without naming it in code. get(0) takes the first match and throws when there
        // is none.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup drives create, start, post-create, resume and visible. The idle that follows runs
        // the work those steps posted to the main looper before the screen is read.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + launcher.getName());
        printTexts(root);
        // A window that was never laid out has zero size, which createBitmap rejects, so each side
        // is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // Native graphics mode, set on the class, makes this draw real pixels.
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden or gone view skips its whole subtree, so only what is on screen is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first, in child order.
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
