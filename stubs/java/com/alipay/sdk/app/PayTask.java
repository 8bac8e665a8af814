// Stand-in for Alipay payment: never pays; answers resultStatus 6001 (the user cancelled), later on the main thread (not rebuilt).
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paidForTest;

    public interface OnResultListener {
        void onResult(Map<String, String> result);
    }

    /**
     * For tests only (no app code calls it): true makes the following payments answer 9000 (paid).
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Alipay's payV2 blocks and returns this map; here orderInfo is ignored and a listener
     * receives it.
     */
    public void payV2(String orderInfo, final OnResultListener listener) {
        final Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTest ? "9000" : "6001");
        result.put("memo", paidForTest ? "" : "用户中途取消");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }
}
