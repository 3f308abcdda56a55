/*
 * Stand-in for JPush's JPushInterface (JPush push service SDK, not served here): a plain stand-in
 * that lets the app's code run. It registers nowhere and receives no pushes; alias and tags are
 * kept in the process and confirmed (code 0) on the main thread; a test may make the next call fail
 * with a code (6002, the SDK's timeout). The action and extra names are the ones a push receiver's
 * intent filter and intents use.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static String alias;
    private static Set<String> tags = new LinkedHashSet<>();
    private static int failNext;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * A null alias or null tags leave that part as it was; an empty one clears it. The callback
     * gets code 0 with the alias and tags of the call.
     */
    public static synchronized void setAliasAndTags(Context context, final String newAlias,
                                                    final Set<String> newTags, final TagAliasCallback callback) {
        final int code = failNext;
        failNext = 0;
        if (newAlias != null && code == 0) {
            alias = newAlias;
        }
        if (newTags != null && code == 0) {
            tags = new LinkedHashSet<>(newTags);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, newAlias, newTags);
                }
            });
        }
    }

    /** For a test: the next setAliasAndTags changes nothing and answers this code (6002: timed out). */
    public static synchronized void failNext(int code) {
        failNext = code;
    }

    /** For a test: the alias and the tags the push service would address this phone by. */
    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized Set<String> getTags() {
        return new LinkedHashSet<>(tags);
    }
}
