/*
 * Stand-in for ShareSDK's entry class (Mob's sharing SDK, not served here): a plain stand-in that
 * offers a fixed set of platforms, none of which reaches an outside service.
 */
package cn.sharesdk.framework;

public class ShareSDK {

    private static final String[] NAMES = {"Wechat", "WechatMoments", "QQ", "SinaWeibo"};

    public static Platform[] getPlatformList() {
        Platform[] platforms = new Platform[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            platforms[i] = new Platform(NAMES[i]);
        }
        return platforms;
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
