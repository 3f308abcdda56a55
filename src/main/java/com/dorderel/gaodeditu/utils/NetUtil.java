/*
 * Answers network questions for the app: whether any network is connected, whether the active one
 * is Wi-Fi, and whether the current Wi-Fi belongs to a known device. Several checks show a toast
 * on failure as a side effect. The device-matching checks also record the matched device through
 * Global.setDevice, so they change shared state. SSIDs are compared after removing quotes and
 * trimming, ignoring case.
 */
package com.dorderel.gaodeditu.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.R;
import com.dorderel.gaodeditu.common.Global;
import com.dorderel.gaodeditu.data.entity.Device;
import com.dorderel.mvpframe.utils.T;

import java.util.List;

public class NetUtil {

    /**
     * Throwing here keeps the class static-only, even when instantiated through reflection.
     */
    private NetUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isConnected(Context context) {
        boolean connected = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] infos = cm.getAllNetworkInfo();
                if (infos != null) {
                    for (int i = 0; i < infos.length; i++) {
                        // Any network in CONNECTED state counts, not only the active one.
                        if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                            connected = true;
                            break;
                        }
                    }
                }
            }

            // The toast appears only for a non-null context that found no connection; a null
            // context returns false silently.
            if (!connected) {
                T.showShort(context,context.getString(R.string.tip_net_error));
            }
        }

        return connected;
    }

    /**
     * Whether is using WiFi netWork
     *
     * @param context context
     * @return boolean
     */
    public static boolean isWifi(Context context) {
        boolean isWifi = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network means false; unlike isConnected, this never shows a toast.
            if (cm != null && cm.getActiveNetworkInfo() != null) {
                isWifi = cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
            }
        }
        return isWifi;
    }

    public static void openSetting(Context activity) {
        Intent intent;
        // SDK levels above 10 open Wi-Fi settings directly, older ones the general settings;
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
        if (Build.VERSION.SDK_INT > 10) {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    public static boolean isConnectWifi(Context context) {
        boolean result = false;
        if (context != null) {
            // This variant shows no toast in any branch; with no valid devices it returns false
            // without querying Wi-Fi.
            List<Device> deviceList = Global.getValidDeviceList();
            if(deviceList != null&&deviceList.size()>0){
                WifiManager wifiMngr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiMngr.getConnectionInfo();
                // "<unknown ssid>" is what the platform reports when the SSID cannot be read, so
                // such a connection never matches.
                if (wifiInfo != null && !wifiInfo.getSSID().toString().equals("<unknown ssid>")) {
                    // getSSID returns the name wrapped in double quotes; after stripping, a
                    // reported SSID of Cam01 in quotes matches a device whose wifi name is cam01.
                    String currentSSID = wifiInfo.getSSID().toString().replace("\"", "").trim();
                    for (Device device : deviceList) {
                        // Devices without a wifi name are skipped; the first match wins and
                        // becomes the global device.
                        if (!StringUtils.isNullOrEmpty(device.getWifiName()) && device.getWifiName().equalsIgnoreCase(currentSSID)) {
                            Global.setDevice(device);
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 用户已经选择设备
     * @param context
     * @param wifiname
     * @return
     */
    @SuppressLint("WifiManagerLeak")
    public static boolean isConnectWifiNicigo(Context context,String wifiname) {

        boolean ret = false;
        if (context != null) {
            // The WifiManager comes from the application context, which the lint suppression
            // covers; the passed context is used only for toasts.
            WifiManager wifiMngr = (WifiManager) MainApplication.getContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMngr.getConnectionInfo();
            // A null name, missing info or unreadable SSID shows the connect-to-Wi-Fi tip, and a
            // readable but different SSID shows the connect-to-correct-Wi-Fi tip. This overload
            // never touches Global.
            if (wifiInfo == null ||
                    wifiname == null ||wifiInfo.getSSID().toString().equals("<unknown ssid>")) {
                T.showShort(context,context.getResources().getString(R.string.tip_connect_nicigo_wifi));
            } else {
                String currentSSID = wifiInfo.getSSID().toString().replace("\"", "").trim();
                if (wifiname.equalsIgnoreCase(currentSSID)) {
                    ret = true;
                } else {
                    T.showShort(context,context.getResources().getString(R.string.tip_connect_correct_nicigo_wifi));
                }
            }
        }

        return ret;
    }

    public static boolean isConnectWifiNicigo(Context context) {

        boolean ret = false;
        if (context != null) {
            // Not being on Wi-Fi is reported first, so the device list is consulted only while on
            // Wi-Fi.
            if(!isWifi(context))
                T.showShort(context,context.getResources().getString(R.string.tip_connect_nicigo_wifi));
            else {
                List<Device> deviceList = Global.getValidDeviceList();
                if (deviceList != null && deviceList.size() > 0) {
                    WifiManager wifiMngr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiMngr.getConnectionInfo();
                    if (wifiInfo == null) {
                        T.showShort(context, context.getResources().getString(R.string.tip_connect_nicigo_wifi));
                    } else {
                        if (!wifiInfo.getSSID().toString().equals("<unknown ssid>")) {
                            String currentSSID = wifiInfo.getSSID().toString().replace("\"", "").trim();
                            for (Device device : deviceList) {
                                if (!StringUtils.isNullOrEmpty(device.getWifiName()) && device.getWifiName().equalsIgnoreCase(currentSSID)) {
                                    Global.setDevice(device);
                                    ret = true;
                                    break;
                                }
                            }
                            // Reached with a readable SSID that matches no device's wifi name.
                            if (!ret) {
                                T.showShort(context, context.getResources().getString(R.string.tip_connect_correct_nicigo_wifi));
                            }
                        } else {
                            T.showShort(context, context.getResources().getString(R.string.tip_connect_nicigo_wifi));
                        }
                    }
                } else {
                    // A missing or empty device list gets its own hard-coded toast.
                    T.showShort(context, "设备未启用");
                }
            }
        }
        return ret;
    }
}
