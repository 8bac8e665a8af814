// Stand-in for Alipay sign-in: answers resultStatus 9000 with a user_id made from the device's ANDROID_ID, later on the main thread (not rebuilt).
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Alipay's authV2 blocks and returns this map, with user_id inside its result string rather
     * than its own key.
     */
    public void authV2(String authInfo, final PayTask.OnResultListener listener) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        long number = UUID.nameUUIDFromBytes(("alipay:" + androidId).getBytes()).getMostSignificantBits();
        final Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("user_id", String.format("2088%012d", Math.abs(number % 1000000000000L)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }
}
