/*
 * Stand-in for the Bugtags crash and feedback SDK (not served here): a plain stand-in that lets the
 * app's code run. It reports nothing anywhere.
 */
package com.bugtags.library;

import android.app.Application;

public class Bugtags {

    public static void start(String appKey, Application application, int invocationEvent) {
    }
}
