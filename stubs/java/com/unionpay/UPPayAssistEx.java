// Stand-in for the UnionPay payment plug-in: never pays; the payment screen answers pay_result=cancel (not rebuilt).
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

    /**
     * The plug-in app is not installed.
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        // Always -1 (plug-in not found) in this stub, even where UnionPay's plug-in is installed.
        return -1;
    }

    /**
     * Opens the payment screen, which answers to the activity's onActivityResult with request code 10.
     */
    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, payActivity).putExtra("tn", tn).putExtra("mode", mode), 10);
    }

    /**
     * There is no plug-in to install.
     */
    public static void installUPPayPlugin(Context context) {
    }
}
