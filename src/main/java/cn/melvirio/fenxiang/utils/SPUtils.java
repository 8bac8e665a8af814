/*
 * Static wrapper over the private SharedPreferences file fenxiang_login. put writes any value as
 * its text, and get reads it back as a String.
 */
package cn.melvirio.fenxiang.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembered login phone and password. They live in a file of their own, so logging out, which
 * clears SpUtils, keeps them. Values are kept as text.
 */
public class SPUtils {

    private static final String FILE_NAME = "fenxiang_login";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        // String.valueOf turns the number 5 into "5" and null into "null", so readers always get
        // text back.
        getSp(context).edit().putString(key, String.valueOf(value)).apply();
    }

    /**
     * defValue must be a String; it is returned while the key is absent.
     */
    public static Object get(Context context, String key, Object defValue) {
        return getSp(context).getString(key, (String) defValue);
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
