// Replacement of the maker's framework for this app: small helpers for logs, toasts, texts, numbers and screens.
package cn.melvirio.aframework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.activity.AfActivity;

import java.util.Locale;

public class AtyUtils {

    /** Logging through i() only happens while this is true. */
    public static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
    }

    /**
     * A short toast; center puts it in the middle of the screen.
     */
    public static void showShort(Context context, CharSequence text, boolean center) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public static void showShort(Context context, @StringRes int resId, boolean center) {
        showShort(context, context.getText(resId), center);
    }

    /**
     * The trimmed text of the view.
     */
    public static String getText(TextView tv) {
        return tv.getText().toString().trim();
    }

    public static boolean isTextEmpty(TextView tv) {
        return TextUtils.isEmpty(getText(tv));
    }

    public static boolean isSameText(TextView tv1, TextView tv2) {
        return getText(tv1).equals(getText(tv2));
    }

    /**
     * The number with two decimals, e.g. 12.5 gives "12.50".
     */
    public static String get2Point(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * The number in the text with two decimals; a text that is no number gives "0.00".
     */
    public static String get2Point(String value) {
        try {
            return get2Point(Double.parseDouble(value.trim()));
        } catch (Exception e) {
            return get2Point(0);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void openBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(AfActivity aty, String phone) {
        aty.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Gives every tab an equal share of the width with the margins in dp, so the indicator under
     * a tab is as wide as the tab less its margins.
     */
    public static void setTabLayoutIndicator(TabLayout tabs, int leftDp, int rightDp) {
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            params.leftMargin = dip2px(tabs.getContext(), leftDp);
            params.rightMargin = dip2px(tabs.getContext(), rightDp);
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }
}
