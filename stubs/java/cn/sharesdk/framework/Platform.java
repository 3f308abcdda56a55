/*
 * Stand-in for ShareSDK's Platform (Mob's sharing SDK, not served here): a plain stand-in for the
 * outside sharing service. A platform "shares" by keeping what it was given (lastShared, for the
 * tests) and reporting completion to its listener; nothing leaves the phone.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_SHARE = 9;

    /** The parameters of the last share, for the tests. */
    public static ShareParams lastShared;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        lastShared = params;
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** What is shared to one platform. */
    public static class ShareParams {

        private final HashMap<String, Object> params;

        public ShareParams(HashMap<String, Object> params) {
            this.params = new HashMap<>(params);
        }

        public Object get(String key) {
            return params.get(key);
        }
    }
}
