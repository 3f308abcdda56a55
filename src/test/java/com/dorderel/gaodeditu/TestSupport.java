package com.dorderel.gaodeditu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.dorderel.gaodeditu.data.bean.UserLoginBean;
import com.dorderel.gaodeditu.mvp.presenter.AccountLoginPresenter;
import com.dorderel.gaodeditu.mvp.view.IAccountLoginView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.backend.BackendServer;
import standin.device.DeviceServer;

/**
 * What the tests of many screens share: the stand-ins, a logged-in user, the phone on the device's
 * Wi-Fi, and waiting for work that ends on another thread.
 */
public final class TestSupport {

    /** The seeded account with two devices (stubs/backend/data.json). */
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "nicigo123";

    private TestSupport() {
    }

    public static void startStandIns() {
        BackendServer.start();
        try {
            DeviceServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in as the seeded user the way the app's password login does. */
    public static UserLoginBean login() {
        return login(PHONE, PASSWORD);
    }

    public static UserLoginBean login(String phone, String password) {
        startStandIns();
        final UserLoginBean[] result = new UserLoginBean[1];
        final String[] error = new String[1];
        AccountLoginPresenter presenter = new AccountLoginPresenter(
                Robolectric.buildActivity(android.app.Activity.class).setup().get());
        presenter.onCreate();
        presenter.onAttach(new IAccountLoginView() {
            public void showProgressBar() {
            }

            public void dissProgressBar() {
            }

            public void showResult(UserLoginBean bean) {
                result[0] = bean;
            }

            public void showError(String e) {
                error[0] = e;
            }
        });
        presenter.accountLogin(phone, password);
        waitFor(() -> result[0] != null || error[0] != null);
        assertTrue("login failed: " + error[0], result[0] != null);
        waitFor(() -> MainApplication.getUid() != null);
        return result[0];
    }

    /** Puts the phone on the Wi-Fi network with this name (a device's wifiName). */
    public static void joinWifi(String ssid) {
        Context context = MainApplication.getContext();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        ShadowWifiInfo shadowInfo = shadowOf(info);
        shadowInfo.setSSID("\"" + ssid + "\"");
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    /**
     * ButterKnife takes a click only after the post that its previous click left has run: a test
     * that ended before that leaves clicks off for the later tests of its sandbox.
     */
    public static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until the condition holds (at most 30 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
