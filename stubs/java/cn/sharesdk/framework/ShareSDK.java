// Stand-in for ShareSDK (QQ and WeChat sign-in and sharing): hands out one platform object per name (not rebuilt).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    static Context context;
    private static final Map<String, Platform> platforms = new HashMap<>();

    /**
     * Only keeps the context; ShareSDK also loads its app key and platform settings.
     */
    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /**
     * There are no web sign-in cookies to remove.
     */
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
