// Stand-in for JPush: pushes nothing; the registration id is made from the device's ANDROID_ID, so it is stable on the device (not rebuilt).
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    /**
     * This does nothing, whereas the real JPushInterface.init starts JPush's push service.
     */
    public static void init(Context context) {
    }

    /**
     * Never null.
     */
    public static String getRegistrationID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(("jpush:" + androidId).getBytes()).toString().replace("-", "");
    }

    /**
     * No push server to tell.
     */
    public static void setAlias(Context context, int sequence, String alias) {
    }
}
