package com.dorderel.gaodeditu.ui.activity.nicigo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.TestSupport;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.gaodeditu.ui.activity.account.Screens;
import com.dorderel.gaodeditu.utils.NetUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import standin.device.DeviceServer;

/** What the device screens' tests share: the logged-in phone on the device's Wi-Fi. */
final class DeviceScreens {
    static final String SERIAL = "861000000000001";

    private DeviceScreens() {
    }

    /**
     * The seeded user logged in, both stand-ins as shipped, the phone on the first device's
     * Wi-Fi with that device's apk version replaced (null: as the backend reports it), and that
     * device made the current one, as the device menu's Wi-Fi check does before a screen opens.
     */
    static DeviceServer onDeviceWifi(String apkVersion) throws IOException {
        TestSupport.enableClicks();
        BackendServer.reset();
        TestSupport.login();
        DeviceServer device = DeviceServer.start();
        device.reset();
        List<Device> devices = Global.getValidDeviceList();
        if (apkVersion != null) {
            devices.get(0).setApkVersion(apkVersion);
            Global.setValidDeviceList(devices);
        }
        TestSupport.joinWifi(devices.get(0).getWifiName());
        NetUtil.isConnectWifiNicigo(MainApplication.getContext());
        return device;
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Screens.open(screen, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap by the user: the view is pressed while it is clicked. */
    static void tap(View view) {
        view.setPressed(true);
        click(view);
        view.setPressed(false);
    }

    /** The toolbar's right button (Save). */
    static void save(Activity activity) {
        click(activity.findViewById(R.id.toolbar_btn_right_text));
    }

    /** The dialog shown last (shown dialogs of the support library and the platform alike). */
    static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The first view of this type in the dialog. */
    static <V extends View> V find(Dialog dialog, Class<V> type) {
        List<View> todo = new ArrayList<>();
        todo.add(dialog.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View view = todo.remove(0);
            if (type.isInstance(view)) return type.cast(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) todo.add(((ViewGroup) view).getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits for a toast with this text. */
    static void awaitToast(int text) {
        String expected = MainApplication.getContext().getString(text);
        TestSupport.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }
}
