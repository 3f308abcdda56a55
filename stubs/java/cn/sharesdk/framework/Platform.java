/*
 * Stand-in for ShareSDK's Platform (Mob's sharing SDK, not served here): a plain stand-in with the
 * types the onekeyshare callbacks name. It shares nothing anywhere.
 */
package cn.sharesdk.framework;

public abstract class Platform {

    /** What is shared to one platform. */
    public static class ShareParams {
    }
}
