/*
 * Stand-in for JPush's JPushInterface (JPush push service SDK, not served here): a plain stand-in
 * that lets the app's code run. It registers nowhere and receives no pushes.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean debugMode;
    private static boolean initialized;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }
}
