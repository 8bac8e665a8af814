/*
 * Sets up the app's third-party services when the application starts: the Hyphenate EaseUI chat
 * kit, JPush, ShareSDK, the JSON response keys and Bugly crash reporting. The static userProvider
 * is shared app-wide once chat init succeeds. HTML_PREFIX is a style prefix that caps images at
 * full width and adds side margins to HTML fragments.
 */
package cn.melvirio.fenxiang.app;

import android.content.Context;
import android.support.multidex.MultiDex;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.fenxiang.chat.MyEaseImageLoader;
import cn.melvirio.fenxiang.chat.MyEaseUserProfileProvider;
import cn.melvirio.fenxiang.jpush.JPushUtils;
import cn.sharesdk.framework.ShareSDK;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends AfApplication {

    public static boolean isTestPay = false;

    public static boolean isDebug = true;
    public static MyEaseUserProfileProvider userProvider;

    public static final String HTML_PREFIX = "<style> img { max-width:100% ; height:auto;} </style><div style=\"margin:0 10px;\">";

    @Override
    public void initApplication() {
        MultiDex.install(this);

        AtyUtils.isDebug = false;
        // 环信初始化
        if (EaseUI.getInstance().init(this, null)) {
            userProvider = new MyEaseUserProfileProvider(this);
            EaseUI.getInstance().setUserProfileProvider(userProvider);
            EaseAvatarOptions options = new EaseAvatarOptions();
            options.setAvatarShape(1);
            EaseUI.getInstance().setAvatarOptions(options);
            EaseUI.getInstance().setImageLoader(new MyEaseImageLoader(this));
        }
        // Jpush初始化
        JPushUtils.getInstance().init(getApplicationContext(), false);
        // ShareSdk初始化
        ShareSDK.initSDK(this);

        // Passes Code, Message and Data to JsonUtils as the key names of server responses.
        JsonUtils.init("Code", "Message", "Data");

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before the application's onCreate, so secondary dex files are
        // loaded before classes stored in them are first used.
        super.attachBaseContext(base);
        // android多个dex需要添加该代码
        MultiDex.install(base);
    }
}
