// Stand-in for WeChat Pay: makes the prepay order, then never pays: answers errCode -2 (the user cancelled), later on the main thread (not rebuilt).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class WXPayAPI {

    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    private static volatile boolean paidForTest;

    public interface OnPayListener {
        /**
         * prepayId is null when no order could be made.
         */
        void onPrepay(String prepayId);

        void onResp(int errCode);
    }

    /**
     * For tests only (no app code calls it): true makes the following payments answer ERR_OK (paid).
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public WXPayAPI(Context context) {
    }

    /**
     * An order needs an order number; the payment answers after the prepay answer.
     */
    public void pay(String body, String totalFee, String outTradeNo, String notifyUrl, String attach, final OnPayListener listener) {
        final String prepayId = TextUtils.isEmpty(outTradeNo) ? null : "wx" + outTradeNo;
        final int errCode = paidForTest ? ERR_OK : ERR_USER_CANCEL;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPrepay(prepayId);
                if (prepayId != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResp(errCode);
                        }
                    });
                }
            }
        });
    }
}
