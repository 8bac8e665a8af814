// Stand-in for Tencent Bugly crash reports: sends nothing (not rebuilt).
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    /**
     * Empty in this stub; Bugly's call starts catching and reporting crashes.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
