/*
 * Static helpers: phone validation handed to AtyUtils, decimal arithmetic through BigDecimal, and
 * the choice of a member price by the user level stored in SpUtils.
 */
package cn.melvirio.fenxiang.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;

import java.math.BigDecimal;

/**
 * 工具类
 */
public class MyUtils {

    /**
     * 手机号校验
     */
    public static boolean isMobile(String phone) {
        return AtyUtils.isMobile(phone);
    }

    /**
     * Exact money sums: the values go through BigDecimal, so 0.1 + 0.2 gives 0.3.
     */
    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        // Works like add. BigDecimal.valueOf uses the double's shortest decimal text, so 1.0 - 0.9
        // gives 0.1 rather than 0.09999999999999998.
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * The price of the logged-in user's level, with two decimals: 普通 Price, 白银 Price2, 黄金
     * Price3, 白金 Price4, 钻石 Price5. Logged out counts as 普通.
     */
    public static String setVipPrice(Context context, String price, String price2, String price3, String price4, String price5) {
        String[] prices = {price, price2, price3, price4, price5};
        // The level index picks one of the five prices; for example, a stored level of 2 gives
        // price3.
        return AtyUtils.get2Point(prices[getUserLevel(context)]);
    }

    public static String setVipPrice(Context context, double price, double price2, double price3, double price4, double price5) {
        double[] prices = {price, price2, price3, price4, price5};
        return AtyUtils.get2Point(prices[getUserLevel(context)]);
    }

    /**
     * The stored level (0 普通, 1 白银, 2 黄金, 3 白金, 4 and above 钻石), as an index from 0 to 4.
     */
    private static int getUserLevel(Context context) {
        String level = (String) SpUtils.getData(context, "user_level_enum", "");
        if (TextUtils.isEmpty(level)) {
            return 0;
        }
        // Clamped into 0 to 4 so the array index is always valid: "7" gives 4 and "-1" gives 0.
        // Stored text that is not a number makes Integer.parseInt throw NumberFormatException.
        return Math.min(Math.max(Integer.parseInt(level), 0), 4);
    }
}
