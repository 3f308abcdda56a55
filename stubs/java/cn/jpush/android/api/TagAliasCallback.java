/*
 * Stand-in for JPush's TagAliasCallback (JPush push service SDK, not served here).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
